/*
 * Runs an automatic node through pre-check, the before and after hooks, and completion in one
 * call, with no status check, and always returns true.
 */
package jade.workflow.engine.support.node;

import jade.workflow.engine.bo.FlowNode;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.Map;

public class AutoNodeDriver extends NodeDriverAbstract {

	@Override
	public boolean drive(FlowNode flowNode, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException {
		this.doPreCheck(flowNode, flowData);
		this.doBefore(flowNode, flowData);
		this.doAfter(flowNode, flowData);
		this.completeFlowNode(flowNode, flowData, uCode);
		return true;
	}

}
