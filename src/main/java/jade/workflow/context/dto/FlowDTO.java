/*
 * Carries a running flow instance for display, together with its current nodes and its sub-flow
 * tree. WorkFlowExample reads the item code, the current nodes and the child flows from it to
 * print the tree and to pick the next node to complete. The children are FlowDTOs themselves, so
 * the tree can nest to any depth. Every member is a plain getter or setter with no checks.
 */
package jade.workflow.context.dto;

import java.util.Date;
import java.util.List;

/**
 * A running flow instance with its current nodes, its parent flow and its running sub-flows.
 */
public class FlowDTO {
	/**
	 * 流程实例
	 */
	private Long flowInstanceOid;
	/**
	 * 业务事项编码
	 */
	private String itemCode;
	/**
	 * 业务事项名称
	 */
	private String itemName;
	/**
	 * 流程编码
	 */
	private String flowCode;
	/**
	 * 流程名称
	 */
	private String flowName;
	/**
	 * 开始时间
	 */
	private Date startTime;
	/**
	 * 结束时间
	 */
	private Date completedTime;
	/**
	 * 流程状态
	 */
	private String flowStatus;
	/**
	 * 父流程实例
	 */
	private Long parentFlowOid;
	/**
	 * 父流程
	 */
	private FlowDTO parentFlow;
	/**
	 * 子流程
	 */
	private List<FlowDTO> childFlows;
	/**
	 * 当前节点
	 */
	private List<NodeDTO> currentNodes;

	public Long getFlowInstanceOid() {
		return flowInstanceOid;
	}

	public void setFlowInstanceOid(Long flowInstanceOid) {
		this.flowInstanceOid = flowInstanceOid;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getFlowCode() {
		return flowCode;
	}

	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getCompletedTime() {
		return completedTime;
	}

	public void setCompletedTime(Date completedTime) {
		this.completedTime = completedTime;
	}

	public String getFlowStatus() {
		return flowStatus;
	}

	public void setFlowStatus(String flowStatus) {
		this.flowStatus = flowStatus;
	}

	public Long getParentFlowOid() {
		return parentFlowOid;
	}

	public void setParentFlowOid(Long parentFlowOid) {
		this.parentFlowOid = parentFlowOid;
	}

	/**
	 * This holds the parent as an object, while parentFlowOid holds only its id; setting one does
	 * not fill the other.
	 */
	public FlowDTO getParentFlow() {
		return parentFlow;
	}

	public void setParentFlow(FlowDTO parentFlow) {
		this.parentFlow = parentFlow;
	}

	/**
	 * This may be null. WorkFlowExample's printFlow treats null as having no sub-flows, but its
	 * currentNode reads the list without a check whenever the flow has no current nodes.
	 */
	public List<FlowDTO> getChildFlows() {
		return childFlows;
	}

	public void setChildFlows(List<FlowDTO> childFlows) {
		this.childFlows = childFlows;
	}

	/**
	 * WorkFlowExample calls isEmpty on this list without a null check and completes its first
	 * element.
	 */
	public List<NodeDTO> getCurrentNodes() {
		return currentNodes;
	}

	public void setCurrentNodes(List<NodeDTO> currentNodes) {
		this.currentNodes = currentNodes;
	}
}
