/*
 * Drives an action node over two separate calls. On status 0 it pre-checks, starts the node, runs
 * the before hook and returns false, so the flow stops there. On status 1, a later call checks
 * that the flow may complete a step, runs the after hook, completes the node and returns true. Any
 * other status throws.
 */
package jade.workflow.engine.support.node;

import jade.workflow.engine.bo.FlowNode;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.utils.JadeWorkFlowConstants;

import java.util.Map;

public class ActionNodeDriver extends NodeDriverAbstract {

	@Override
	public boolean drive(FlowNode flowNode, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException {
		if (JadeWorkFlowConstants.NODE_STATUS_0.equals(flowNode.getNodeStatus())) {
			doPreCheck(flowNode, flowData);
			this.startFlowNode(flowNode, flowData, uCode);
			this.doBefore(flowNode, flowData);
			log.info(flowNode.getNodeCode() + "[" + flowNode.getFlowNodeOid() + "] is interrupt.");
			// Returning false means the flow did not advance; the node stays in progress until
			// drive is called again with status 1.
			return false;
		} else if (JadeWorkFlowConstants.NODE_STATUS_1.equals(flowNode.getNodeStatus())) {
			checkFlowStatusForCompleteStep(flowNode.getFlowInstanceOid());
			this.doAfter(flowNode, flowData);
			this.completeFlowNode(flowNode, flowData, uCode);
			return true;
		} else {
			throw new JadeWorkFlowException(
					"当前流程节点[" + flowNode.getNodeCode() + ":" + flowNode.getFlowNodeOid() + "]" + "状态[" + flowNode.getNodeStatus() + "]为不正常!");
		}
	}

}
