/*
 * Stores one run of a flow: the item and flow it runs, start and end times, a status and a single
 * current-node id. For a sub-flow, it also stores the parent instance and the parent node that
 * started it. All members are plain accessors, so any rule about which fields must be set together
 * lies with the code that fills them.
 */
package jade.workflow.engine.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * One run of a flow; a sub-flow names its parent flow and the parent node that started it.
 */
public class FlowInstance implements Serializable {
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
	 * 当前节点
	 */
	private Long flowNodeIn;
	/**
	 * 父流程实例
	 */
	private Long parentFlowOid;
	/**
	 * 父流程节点
	 */
	private Long parentFlowNodeOid;
	/**
	 * 创建人
	 */
	private String createdBy;
	/**
	 * 创建时间
	 */
	private Date createdDate;
	/**
	 * 修改人
	 */
	private String updatedBy;
	/**
	 * 修改时间
	 */
	private Date updatedDate;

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

	/**
	 * This field has its own setter, apart from startTime, so setting one leaves the other
	 * unchanged.
	 */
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

	/**
	 * This holds a single node oid, whereas FlowDTO carries a list of current nodes.
	 */
	public Long getFlowNodeIn() {
		return flowNodeIn;
	}

	public void setFlowNodeIn(Long flowNodeIn) {
		this.flowNodeIn = flowNodeIn;
	}

	/**
	 * In WorkFlowExample's run, the review sub-flow appears as a child with its own instance oid.
	 * Such a child instance is the kind that fills this field and parentFlowNodeOid.
	 */
	public Long getParentFlowOid() {
		return parentFlowOid;
	}

	public void setParentFlowOid(Long parentFlowOid) {
		this.parentFlowOid = parentFlowOid;
	}

	/**
	 * This id is a node of the parent instance, not of this one, so it has to be looked up in the
	 * parent's nodes.
	 */
	public Long getParentFlowNodeOid() {
		return parentFlowNodeOid;
	}

	public void setParentFlowNodeOid(Long parentFlowNodeOid) {
		this.parentFlowNodeOid = parentFlowNodeOid;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public Date getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(Date updatedDate) {
		this.updatedDate = updatedDate;
	}
}
