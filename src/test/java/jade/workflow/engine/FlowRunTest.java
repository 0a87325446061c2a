/*
 * Drives items through WorkFlowUtil and checks what the engine stores: instance and node status
 * codes, the order of callbacks, error codes, log entries, stored parameters, and a step completed
 * on another thread. In these assertions a node reads "0" before it starts, "1" while running and
 * "2" when done. An instance reads "1" running, "2" ended, "3" force-stopped and "4" deleted.
 */
package jade.workflow.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import jade.workflow.WorkFlowTestSupport;
import jade.workflow.application.WorkFlowUtil;
import jade.workflow.callback.support.TestCallBack;
import jade.workflow.context.dto.FlowLogDto;
import jade.workflow.engine.bo.FlowInstance;
import jade.workflow.engine.bo.FlowParameters;
import jade.workflow.engine.support.AsynDriveFlow;
import jade.workflow.utils.SpringBeanUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The item "route": begin, a1, then a2, which ends on r=='ok' or x=='1' and goes back to a1 on
 * r=='back'.
 */
public class FlowRunTest extends WorkFlowTestSupport {

	/**
	 * Log entries come back oldest first, so the last one is the newest.
	 */
	private static FlowLogDto last(List<FlowLogDto> log) {
		return log.get(log.size() - 1);
	}

	@Test
	public void startRunsTheBeginNodeAndStopsAtTheFirstActionNode() throws Exception {
		Long oid = WorkFlowUtil.start("route", data("r", "go"), "u");
		assertEquals("1", instance(oid).getFlowStatus());
		assertEquals("2", node(oid, "begin").getNodeStatus());
		assertEquals("1", node(oid, "a1").getNodeStatus());
		assertEquals("0", node(oid, "a2").getNodeStatus());
		// Start runs begin straight through and leaves a1 running, and the instance records a1 as
		// its flowNodeIn.
		assertEquals(node(oid, "a1").getFlowNodeOid(), instance(oid).getFlowNodeIn());
		// An unknown item code fails with JWF_1004.
		assertEquals("JWF_1004", fails(() -> WorkFlowUtil.start("nope", data(), "u")).getErrorCode());
	}

	@Test
	public void completeStepFollowsTheMatchingExpressionAndStartsAnEarlierNodeAgain() throws Exception {
		Long oid = WorkFlowUtil.start("route", data(), "u");
		complete(oid, "a1");
		assertEquals("1", node(oid, "a2").getNodeStatus());
		// r=='back' sends a2 back to a1: a1 runs again and a2 is marked done.
		complete(oid, "a2", "r", "back");
		assertEquals("1", node(oid, "a1").getNodeStatus());
		assertEquals("2", node(oid, "a2").getNodeStatus());
		complete(oid, "a1");
		// The second pass through a1 works like the first, and r=='ok' then reaches end and ends
		// the instance.
		complete(oid, "a2", "r", "ok");
		assertEquals("2", instance(oid).getFlowStatus());
		assertEquals("2", node(oid, "end").getNodeStatus());
	}

	@Test
	public void noOrSeveralMatchingExpressionsFailAndTheStepIsRolledBack() throws Exception {
		Long oid = WorkFlowUtil.start("route", data(), "u");
		complete(oid, "a1");
		// r=none matches no way out of a2 (JWF_1007). r=ok with x=1 matches both end expressions
		// (JWF_1008).
		assertEquals("JWF_1007", fails(() -> complete(oid, "a2", "r", "none")).getErrorCode());
		assertEquals("JWF_1008", fails(() -> complete(oid, "a2", "r", "ok", "x", "1")).getErrorCode());
		// a2 is still running after both failures, so neither failure partly completed the step.
		assertEquals("1", node(oid, "a2").getNodeStatus());
	}

	@Test
	public void callbacksRunAroundAStepAndAThrowingPrecheckStopsIt() throws Exception {
		// calls is static and shared by all tests, so it is cleared before counting.
		TestCallBack.calls.clear();
		Long oid = WorkFlowUtil.start("route", data(), "u");
		assertEquals(Arrays.asList("precheck", "before"), TestCallBack.calls);
		assertEquals("DENY", fails(() -> complete(oid, "a1", "deny", "y")).getErrorCode());
		assertEquals("1", node(oid, "a1").getNodeStatus());
		complete(oid, "a1", "call", "mark");
		// Start adds precheck and before. The refused completion adds after, then the precheck
		// that throws. The accepted one adds after, the mark it asked for, and a precheck. So a
		// finished step's after runs before the next precheck, and calls made before a refusal
		// stay in the list.
		assertEquals(Arrays.asList("precheck", "before", "after", "precheck", "after", "mark " + oid, "precheck"),
				TestCallBack.calls);
		// The accepted completion moves the flow on, and a2 is now running.
		assertEquals("1", node(oid, "a2").getNodeStatus());
	}

	@Test
	public void invokeRefusesUnknownAndBlankNamesAndReportsFailingMethods() throws Exception {
		Long oid = WorkFlowUtil.start("route", data(), "u");
		// call names a method on the callback bean. An unknown name gives JWF_3001 and a blank one
		// JWF_1005. A JadeWorkFlowException from the method keeps its own code, MINE, and any
		// other exception becomes JWF_1006.
		assertEquals("JWF_3001", fails(() -> complete(oid, "a1", "call", "nope")).getErrorCode());
		assertEquals("JWF_1005", fails(() -> complete(oid, "a1", "call", " ")).getErrorCode());
		assertEquals("MINE", fails(() -> complete(oid, "a1", "call", "fail")).getErrorCode());
		assertEquals("JWF_1006", fails(() -> complete(oid, "a1", "call", "crash")).getErrorCode());
	}

	@Test
	public void isCompleteAfterTheEndNodeOrForceStop() throws Exception {
		Long ended = WorkFlowUtil.start("route", data(), "u");
		complete(ended, "a1");
		// After a1 only, the instance is not complete. x=1 is the second way from a2 to end.
		assertFalse(WorkFlowUtil.isComplete(ended));
		complete(ended, "a2", "x", "1");
		assertTrue(WorkFlowUtil.isComplete(ended));
		Long stopped = WorkFlowUtil.start("route", data(), "u");
		// A force-stopped instance counts as complete without reaching end.
		WorkFlowUtil.forceStop(stopped, "boss");
		assertTrue(WorkFlowUtil.isComplete(stopped));
	}

	@Test
	public void forceStopStopsTheInstanceAndItsSubFlows() throws Exception {
		// times with n=2 starts two child instances and the parent waits at node f.
		Long oid = WorkFlowUtil.start("times", data("n", 2), "u");
		List<FlowInstance> children = subFlows(oid);
		WorkFlowUtil.forceStop(oid, "boss");
		assertEquals("3", instance(oid).getFlowStatus());
		FlowLogDto entry = last(WorkFlowUtil.getFlowLog(oid));
		// The parent's entry names its current node f and the operator given to forceStop.
		assertEquals("强制结束流程 f boss", entry.getDescription() + " " + entry.getFlowNode().getNodeCode() + " "
				+ entry.getOperator());
		for (FlowInstance child : children) {
			assertEquals("3", instance(child.getFlowInstanceOid()).getFlowStatus());
			assertEquals("强制结束子流程", last(WorkFlowUtil.getFlowLog(child.getFlowInstanceOid())).getDescription());
		}
		Long child = children.get(0).getFlowInstanceOid();
		// A stopped child's node refuses completion with JWF_3003.
		assertEquals("JWF_3003", fails(() -> complete(child, "c")).getErrorCode());
	}

	@Test
	public void deleteFlowMarksTheInstanceDeletedWithALogEntry() throws Exception {
		Long oid = WorkFlowUtil.start("route", data(), "u");
		WorkFlowUtil.deleteFlow(oid, "boss");
		// Deleting keeps the row with status 4 and a completed time, and the log entry is placed
		// on the running node a1.
		assertEquals("4", instance(oid).getFlowStatus());
		assertNotNull(instance(oid).getCompletedTime());
		FlowLogDto entry = last(WorkFlowUtil.getFlowLog(oid));
		assertEquals("删除流程 a1 boss", entry.getDescription() + " " + entry.getFlowNode().getNodeCode() + " "
				+ entry.getOperator());
	}

	@Test
	public void getFlowLogListsTheEntriesInOrderWithTheirNodeAndInstance() throws Exception {
		Long oid = WorkFlowUtil.start("route", data("r", "x"), "u");
		complete(oid, "a1");
		List<FlowLogDto> log = WorkFlowUtil.getFlowLog(oid);
		// One start and one completion give four entries, each pointing at its node and at this
		// instance.
		String[] expected = { "begin 完成该环节:Begin", "a1 开启该环节:A1", "a1 完成该环节:A1", "a2 开启该环节:A2" };
		assertEquals(expected.length, log.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], log.get(i).getFlowNode().getNodeCode() + " " + log.get(i).getDescription());
			assertEquals(oid, log.get(i).getFlowInstance().getFlowInstanceOid());
		}
		// The first entry describes the start data as name=value.
		assertEquals("r=x", log.get(0).getNodeParametersDesc());
	}

	@Test
	public void managerListsTheStoredParametersOneRowAName() throws Exception {
		// The manager bean reads the stored parameter rows directly.
		WorkFlowManager manager = (WorkFlowManager) SpringBeanUtil.getBean("workFlowManager");
		Long oid = WorkFlowUtil.start("route", data("r", "first", "x", null), "u");
		complete(oid, "a1", "r", "second");
		Map<String, String> stored = new HashMap<String, String>();
		for (FlowParameters parameter : manager.listFlowParameters(oid)) {
			assertFalse(stored.containsKey(parameter.getParametersName()));
			stored.put(parameter.getParametersName(), parameter.getParametersValue());
		}
		assertEquals(2, stored.size());
		assertEquals("second", stored.get("r"));
		// r was set at start and again on a1, and x was null. There is one row per name, holding
		// the latest value "second" and a null for x.
		assertNull(stored.get("x"));
	}

	@Test
	public void asynDriveFlowCompletesAStepOnAnotherThread() throws Exception {
		Long oid = WorkFlowUtil.start("route", data(), "u");
		// AsynDriveFlow is a Runnable taking the node oid, the data and the operator. join waits
		// for it so the checks see its result.
		Thread thread = new Thread(new AsynDriveFlow(node(oid, "a1").getFlowNodeOid(), data(), "u"));
		thread.start();
		thread.join();
		assertEquals("2", node(oid, "a1").getNodeStatus());
		assertEquals("1", node(oid, "a2").getNodeStatus());
	}
}
