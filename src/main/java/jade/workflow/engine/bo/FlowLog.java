/*
 * Stores one log entry of a flow instance: which node it concerns, a description, the operator,
 * the time and the step's parameters as one text. FlowLogDto extends it with the node and instance
 * objects, and WorkFlowExample prints entries as node code, description and operator.
 */
package jade.workflow.engine.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * One log entry of a flow instance.
 */
public class FlowLog implements Serializable {
	/**
	 * 流程日志
	 */
	private Long flowLogOid;
	/**
	 * 流程实例
	 */
	private Long flowInstanceOid;
	/**
	 * 流程节点
	 */
	private Long flowNodeOid;
	/**
	 * 说明
	 */
	private String description;
	/**
	 * 操作人
	 */
	private String operator;
	/**
	 * 操作时间
	 */
	private Date operatedTime;
	/**
	 * 环节参数
	 */
	private String nodeParametersDesc;
	/**
	 * 创建人
	 */
	private String createdBy;
	/**
	 * 创建时间
	 */
	private Date createdDate;

	public Long getFlowLogOid() {
		return flowLogOid;
	}

	public void setFlowLogOid(Long flowLogOid) {
		this.flowLogOid = flowLogOid;
	}

	public Long getFlowInstanceOid() {
		return flowInstanceOid;
	}

	public void setFlowInstanceOid(Long flowInstanceOid) {
		this.flowInstanceOid = flowInstanceOid;
	}

	/**
	 * FlowLogDto adds the node object for this id, and WorkFlowExample uses that object for the
	 * node code.
	 */
	public Long getFlowNodeOid() {
		return flowNodeOid;
	}

	public void setFlowNodeOid(Long flowNodeOid) {
		this.flowNodeOid = flowNodeOid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * In WorkFlowExample's run, steps completed through completeStep are passed jerry as the
	 * operator, and the start is passed tom.
	 */
	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * This is the time of the action; createdDate is a separate audit field with its own setter.
	 */
	public Date getOperatedTime() {
		return operatedTime;
	}

	public void setOperatedTime(Date operatedTime) {
		this.operatedTime = operatedTime;
	}

	/**
	 * The step's parameters are held as one string rather than as a map.
	 */
	public String getNodeParametersDesc() {
		return nodeParametersDesc;
	}

	public void setNodeParametersDesc(String nodeParametersDesc) {
		this.nodeParametersDesc = nodeParametersDesc;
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
}
