/*
 * Drives one leave request through the workflow API inside a Spring context and prints the flow
 * tree after each action. It starts an instance, then completes one step per entry of a results
 * array, and before each step it finds the node to complete by searching the current flow tree. It
 * ends by printing the log and the completion flag.
 */
package jade.workflow.example;

import jade.workflow.application.WorkFlowUtil;
import jade.workflow.context.dto.FlowDTO;
import jade.workflow.context.dto.FlowLogDto;
import jade.workflow.context.dto.NodeDTO;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Runs the item "leave" from start to end: apply, approve (sent back once), apply, approve, then
 * the review sub-flow.
 */
public class WorkFlowExample {

	public static void main(String[] args) throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
		try {
			System.out.println("items: " + WorkFlowUtil.getAllItem());
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("days", "3");
			// The returned oid names the top-level instance for every later query, even after the
			// work has moved into the sub-flow.
			Long flowInstanceOid = WorkFlowUtil.start("leave", data, "tom");
			System.out.println("started instance " + flowInstanceOid);
			printFlows(flowInstanceOid);

			// There is one entry per step, in order. A null entry leaves the key result out of the
			// step's map, so LeaveCallBack is only asked to call pass or back when a value is
			// given.
			String[] results = { null, "back", null, "pass", null };
			for (String result : results) {
				Map<String, Object> stepData = new HashMap<String, Object>();
				if (result != null) {
					stepData.put("result", result);
				}
				// This lookup runs again on each pass because completing a step moves the current
				// nodes. The node found may belong to a sub-flow, so its own instance oid is
				// printed.
				NodeDTO node = currentNode(WorkFlowUtil.getAllFlowsWithCurrentNodes(flowInstanceOid));
				System.out.println("complete " + node.getNodeCode() + " of instance " + node.getFlowInstanceOid()
						+ (result == null ? "" : " with result=" + result));
				WorkFlowUtil.completeStep(node.getFlowNodeOid(), stepData, "jerry");
				printFlows(flowInstanceOid);
			}

			System.out.println("log:");
			for (FlowLogDto flowLog : WorkFlowUtil.getFlowLog(flowInstanceOid)) {
				System.out.println("  " + flowLog.getFlowNode().getNodeCode() + ": " + flowLog.getDescription() + " by "
						+ flowLog.getOperator());
			}
			System.out.println("complete: " + WorkFlowUtil.isComplete(flowInstanceOid));
		} finally {
			context.close();
		}
	}

	private static void printFlows(Long flowInstanceOid) throws Exception {
		FlowDTO flow = WorkFlowUtil.getAllFlowsWithCurrentNodes(flowInstanceOid);
		if (flow == null) {
			System.out.println("  no running flow");
		} else {
			printFlow(flow, "  ");
		}
	}

	/**
	 * Each level of nesting adds two spaces, so a sub-flow of the started instance is printed with
	 * four.
	 */
	private static void printFlow(FlowDTO flow, String indent) {
		StringBuilder nodes = new StringBuilder();
		for (NodeDTO node : flow.getCurrentNodes()) {
			nodes.append(' ').append(node.getNodeCode());
		}
		System.out.println(indent + "instance " + flow.getFlowInstanceOid() + " (" + flow.getItemCode()
				+ "), current nodes:" + nodes);
		if (flow.getChildFlows() != null) {
			for (FlowDTO child : flow.getChildFlows()) {
				printFlow(child, indent + "  ");
			}
		}
	}

	/**
	 * The first current node of the flow or, where it waits for sub-flows, of a sub-flow.
	 */
	private static NodeDTO currentNode(FlowDTO flow) {
		// The flow's own current node wins over any sub-flow's. Children are searched depth-first
		// in list order, and they must be set whenever the flow has no current nodes.
		if (!flow.getCurrentNodes().isEmpty()) {
			return flow.getCurrentNodes().get(0);
		}
		for (FlowDTO child : flow.getChildFlows()) {
			NodeDTO node = currentNode(child);
			if (node != null) {
				return node;
			}
		}
		// This is reached only when no flow in this subtree has a current node.
		return null;
	}
}
