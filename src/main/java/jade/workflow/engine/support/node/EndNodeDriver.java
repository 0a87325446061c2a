/*
 * Handles the end node: it does the same pre-check, hooks and node completion as an automatic
 * node, then completes the whole flow instance and returns false, since there is no next node.
 */
package jade.workflow.engine.support.node;

import jade.workflow.engine.bo.FlowNode;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.Map;

public class EndNodeDriver extends NodeDriverAbstract {

	@Override
	public boolean drive(FlowNode flowNode, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException {
		this.doPreCheck(flowNode, flowData);
		this.doBefore(flowNode, flowData);
		this.doAfter(flowNode, flowData);
		this.completeFlowNode(flowNode, flowData, uCode);
		this.complateFlow(flowNode.getFlowInstanceOid(), uCode);
		return false;
	}

}
