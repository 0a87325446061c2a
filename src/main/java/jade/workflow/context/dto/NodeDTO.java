/*
 * Describes one current node of a running flow so that it can be shown and completed. It pairs the
 * node's ids, code, type and status with the last operator and time, and it links back to the
 * owning FlowDTO.
 */
package jade.workflow.context.dto;

import java.util.Date;

/**
 * A current node of a running flow, linked back to its flow.
 */
public class NodeDTO {
	/**
	 * 流程节点
	 */
	private Long flowNodeOid;
	/**
	 * 流程实例
	 */
	private Long flowInstanceOid;
	/**
	 * 节点编码
	 */
	private String nodeCode;
	/**
	 * 节点名称
	 */
	private String nodeName;
	/**
	 * 节点类型
	 */
	private String nodeType;
	/**
	 * 节点状态
	 */
	private String nodeStatus;
	/**
	 * 操作时间
	 */
	private Date operatorTime;
	/**
	 * 操作人
	 */
	private String operator;
	/**
	 * 所属流程
	 */
	private FlowDTO flowDTO;

	/**
	 * WorkFlowExample passes this id to completeStep, so a step is completed by node rather than
	 * by instance.
	 */
	public Long getFlowNodeOid() {
		return flowNodeOid;
	}

	public void setFlowNodeOid(Long flowNodeOid) {
		this.flowNodeOid = flowNodeOid;
	}

	/**
	 * For a node inside a sub-flow, this is the sub-flow's own instance, not the top-level one
	 * that was started.
	 */
	public Long getFlowInstanceOid() {
		return flowInstanceOid;
	}

	public void setFlowInstanceOid(Long flowInstanceOid) {
		this.flowInstanceOid = flowInstanceOid;
	}

	public String getNodeCode() {
		return nodeCode;
	}

	public void setNodeCode(String nodeCode) {
		this.nodeCode = nodeCode;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getNodeStatus() {
		return nodeStatus;
	}

	public void setNodeStatus(String nodeStatus) {
		this.nodeStatus = nodeStatus;
	}

	public Date getOperatorTime() {
		return operatorTime;
	}

	public void setOperatorTime(Date operatorTime) {
		this.operatorTime = operatorTime;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * The back link to the owning flow; it is a separate field from flowInstanceOid, and neither
	 * setter fills the other.
	 */
	public FlowDTO getFlowDTO() {
		return flowDTO;
	}

	public void setFlowDTO(FlowDTO flowDTO) {
		this.flowDTO = flowDTO;
	}
}
