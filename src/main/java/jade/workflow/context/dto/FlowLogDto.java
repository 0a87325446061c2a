package jade.workflow.context.dto;

import jade.workflow.engine.bo.FlowInstance;
import jade.workflow.engine.bo.FlowLog;
import jade.workflow.engine.bo.FlowNode;

/**
 * A log entry with the node and the instance it belongs to.
 */
public class FlowLogDto extends FlowLog {
	/**
	 * 流程节点
	 */
	private FlowNode flowNode;
	/**
	 * 流程实例
	 */
	private FlowInstance flowInstance;

	/**
	 * This is set beside the inherited flowNodeOid. The example reads its node code for every log
	 * line, so a null here fails there.
	 */
	public FlowNode getFlowNode() {
		return flowNode;
	}

	public void setFlowNode(FlowNode flowNode) {
		this.flowNode = flowNode;
	}

	public FlowInstance getFlowInstance() {
		return flowInstance;
	}

	public void setFlowInstance(FlowInstance flowInstance) {
		this.flowInstance = flowInstance;
	}
}
