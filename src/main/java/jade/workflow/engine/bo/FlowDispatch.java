/*
 * Stores one outgoing transition of a flow node: the node it leaves, the expression that selects
 * it, the code of the node it leads to, a status and audit fields. It is a plain Serializable bean
 * with no logic.
 */
package jade.workflow.engine.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * One transition of a flow node: the expression that chooses it and the code of the node it leads to.
 */
public class FlowDispatch implements Serializable {
	/**
	 * 流程节点派发
	 */
	private Long flowDispatchOid;
	/**
	 * 流程节点
	 */
	private Long flowNodeOid;
	/**
	 * 流向表达式
	 */
	private String expression;
	/**
	 * 目标节点编码
	 */
	private String targetNodeCode;
	/**
	 * 派发状态
	 */
	private String dispatchStatus;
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

	public Long getFlowDispatchOid() {
		return flowDispatchOid;
	}

	public void setFlowDispatchOid(Long flowDispatchOid) {
		this.flowDispatchOid = flowDispatchOid;
	}

	/**
	 * The oid of the node this transition leaves from.
	 */
	public Long getFlowNodeOid() {
		return flowNodeOid;
	}

	public void setFlowNodeOid(Long flowNodeOid) {
		this.flowNodeOid = flowNodeOid;
	}

	/**
	 * Read the way ExpParserImpl reads text, result=pass gives true when the parameter result is
	 * pass. With result set to back it gives false, and result!pass gives true.
	 */
	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * The target is given by node code, not by node oid.
	 */
	public String getTargetNodeCode() {
		return targetNodeCode;
	}

	public void setTargetNodeCode(String targetNodeCode) {
		this.targetNodeCode = targetNodeCode;
	}

	/**
	 * A status kept as text; no values for it are defined here.
	 */
	public String getDispatchStatus() {
		return dispatchStatus;
	}

	public void setDispatchStatus(String dispatchStatus) {
		this.dispatchStatus = dispatchStatus;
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
