/*
 * Covers parallel branches and sub-flows. splitAll and splitAny start branches b1 and b2, which
 * meet at join j. times starts a counted number of child instances of item child, and exp starts
 * one child per item code in a list. Meanwhile the waiting parent node shows status "3" until its
 * join or wait rule is met. getAllFlowsWithCurrentNodes is checked for building a DTO tree of
 * these parent and child instances.
 */
package jade.workflow.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import jade.workflow.WorkFlowTestSupport;
import jade.workflow.application.WorkFlowUtil;
import jade.workflow.context.dto.FlowDTO;
import jade.workflow.engine.bo.FlowInstance;
import jade.workflow.utils.DaoUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SplitAndSubFlowTest extends WorkFlowTestSupport {

	@Test
	public void joinAllWaitsForEveryBranch() throws Exception {
		Long oid = WorkFlowUtil.start("splitAll", data(), "u");
		assertEquals("1", node(oid, "b1").getNodeStatus());
		assertEquals("1", node(oid, "b2").getNodeStatus());
		complete(oid, "b1");
		// After one branch the join waits with status 3 and the instance stays open; the second
		// branch releases it.
		assertEquals("3", node(oid, "j").getNodeStatus());
		assertFalse(WorkFlowUtil.isComplete(oid));
		complete(oid, "b2");
		assertEquals("2", node(oid, "j").getNodeStatus());
		assertTrue(WorkFlowUtil.isComplete(oid));
	}

	@Test
	public void joinAnyPassesWithTheFirstBranch() throws Exception {
		Long oid = WorkFlowUtil.start("splitAny", data(), "u");
		complete(oid, "b1");
		assertTrue(WorkFlowUtil.isComplete(oid));
		// With ANY the first branch ends the instance, and the other branch can no longer be
		// completed (JWF_3003).
		assertEquals("JWF_3003", fails(() -> complete(oid, "b2")).getErrorCode());
	}

	@Test
	public void subFlowsByCodeStartTimesWithAnIndexAndAllMustEnd() throws Exception {
		// n is given here as the string "2"; the other tests pass the integer 2.
		Long oid = WorkFlowUtil.start("times", data("n", "2"), "u");
		List<FlowInstance> children = subFlows(oid);
		assertEquals(2, children.size());
		assertEquals("3", node(oid, "f").getNodeStatus());
		for (int i = 0; i < children.size(); i++) {
			Long child = children.get(i).getFlowInstanceOid();
			assertEquals("child", children.get(i).getItemCode());
			// Each child records the parent's node f as its parentFlowNodeOid and holds its number
			// as parameter i, 0 then 1 in creation order.
			assertEquals(node(oid, "f").getFlowNodeOid(), children.get(i).getParentFlowNodeOid());
			assertEquals(Arrays.asList(String.valueOf(i)), DaoUtil.find(
					"select parametersValue from FlowParameters where flowInstanceOid=? and parametersName='i'", child));
		}
		complete(children.get(0).getFlowInstanceOid(), "c");
		// One of two children done is not enough; the parent ends only after both.
		assertFalse(WorkFlowUtil.isComplete(oid));
		complete(children.get(1).getFlowInstanceOid(), "c");
		assertTrue(WorkFlowUtil.isComplete(oid));
	}

	@Test
	public void subFlowsByExpStartEachListedItemAndAnyEndsTheWait() throws Exception {
		// items is a List, and each element starts one child with that item code, in list order.
		Long oid = WorkFlowUtil.start("exp", data("items", Arrays.asList("child", "route")), "u");
		List<FlowInstance> children = subFlows(oid);
		assertEquals("child", children.get(0).getItemCode());
		assertEquals("route", children.get(1).getItemCode());
		complete(children.get(0).getFlowInstanceOid(), "c");
		// Ending only the first child completes the parent.
		assertTrue(WorkFlowUtil.isComplete(oid));
	}

	@Test
	public void currentNodesTreeHoldsTheRunningSubFlows() throws Exception {
		Long oid = WorkFlowUtil.start("times", data("n", 2), "u");
		FlowDTO flow = WorkFlowUtil.getAllFlowsWithCurrentNodes(oid);
		assertEquals(oid, flow.getFlowInstanceOid());
		// While waiting at f the parent has no current node of its own. Its two children nest
		// under it with references back to it, and each current node points at its own child DTO.
		assertTrue(flow.getCurrentNodes().isEmpty());
		assertEquals(2, flow.getChildFlows().size());
		for (FlowDTO child : flow.getChildFlows()) {
			assertSame(flow, child.getParentFlow());
			assertEquals("c", child.getCurrentNodes().get(0).getNodeCode());
			assertSame(child, child.getCurrentNodes().get(0).getFlowDTO());
		}
		Long childOid = flow.getChildFlows().get(0).getFlowInstanceOid();
		// Asked with a child's oid, the call returns that child as the root.
		FlowDTO child = WorkFlowUtil.getAllFlowsWithCurrentNodes(childOid);
		assertEquals(childOid, child.getFlowInstanceOid());
		assertEquals("c", child.getCurrentNodes().get(0).getNodeCode());
		complete(childOid, "c");
		// A finished child drops out of the tree, leaving one.
		assertEquals(1, WorkFlowUtil.getAllFlowsWithCurrentNodes(oid).getChildFlows().size());
	}
}
