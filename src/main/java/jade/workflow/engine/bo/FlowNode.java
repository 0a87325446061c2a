/*
 * Stores one node of a flow instance: its code, type and status, its join modes, the names of its
 * callback beans, and who completed it and when. It belongs to its instance by flowInstanceOid. A
 * node in a sub-flow therefore carries the sub-flow's instance oid. Every member is a plain
 * accessor.
 */
package jade.workflow.engine.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * One node of a flow instance, with its status and the callback beans of its item.
 */
public class FlowNode implements Serializable {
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
	 * 进入类型
	 */
	private String isInJoinMode;
	/**
	 * 出去类型
	 */
	private String isOutJoinMode;
	/**
	 * 事先检查 bean
	 */
	private String preCheckBean;
	/**
	 * before-do bean
	 */
	private String beforeDoBean;
	/**
	 * after-do bean
	 */
	private String afterDoBean;
	/**
	 * 操作人
	 */
	private String operator;
	/**
	 * 操作时间
	 */
	private Date operatorTime;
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

	public Long getFlowNodeOid() {
		return flowNodeOid;
	}

	public void setFlowNodeOid(Long flowNodeOid) {
		this.flowNodeOid = flowNodeOid;
	}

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

	/**
	 * The type is kept as text; the values it may take are not defined here.
	 */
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

	/**
	 * Both join modes are strings, not booleans, so their values are free text to this class.
	 */
	public String getIsInJoinMode() {
		return isInJoinMode;
	}

	public void setIsInJoinMode(String isInJoinMode) {
		this.isInJoinMode = isInJoinMode;
	}

	/**
	 * This is the outgoing counterpart of isInJoinMode.
	 */
	public String getIsOutJoinMode() {
		return isOutJoinMode;
	}

	public void setIsOutJoinMode(String isOutJoinMode) {
		this.isOutJoinMode = isOutJoinMode;
	}

	/**
	 * This and the two bean fields below hold bean names as text, not callback objects.
	 */
	public String getPreCheckBean() {
		return preCheckBean;
	}

	public void setPreCheckBean(String preCheckBean) {
		this.preCheckBean = preCheckBean;
	}

	public String getBeforeDoBean() {
		return beforeDoBean;
	}

	public void setBeforeDoBean(String beforeDoBean) {
		this.beforeDoBean = beforeDoBean;
	}

	/**
	 * In the example, the approve node has a callback like this. LeaveCallBack's doAfter takes the
	 * step parameter result: with result=back it calls back, and with result=pass it calls pass.
	 */
	public String getAfterDoBean() {
		return afterDoBean;
	}

	public void setAfterDoBean(String afterDoBean) {
		this.afterDoBean = afterDoBean;
	}

	/**
	 * This is the operator the step was completed with, for example jerry in WorkFlowExample;
	 * operatorTime goes with it.
	 */
	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public Date getOperatorTime() {
		return operatorTime;
	}

	public void setOperatorTime(Date operatorTime) {
		this.operatorTime = operatorTime;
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
