/*
 * Contract shared by the node-type drivers; each implementation returns true only after it has
 * completed the node.
 */
package jade.workflow.engine.support.node;

import jade.workflow.engine.bo.FlowNode;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.Map;

public interface NodeDriver {

	/**
	 * 推动流程节点运转
	 * 
	 * @return 若已推动至下一节点则返回true;否则返回false;
	 */
	public boolean drive(FlowNode flowNode, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException;
}
