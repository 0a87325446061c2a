/*
 * Serializable value object that records how a flow node refers to a flow code and an expression,
 * with the reference's index and the number of times the variable occurs in that expression. It is
 * exposed only through getters and setters.
 */
package jade.workflow.engine.bo;

import java.io.Serializable;

public class FlowNodeRef implements Serializable {
	/**
	 * 流程节点引用
	 */
	private Long FlowNodeRefOid;
	/**
	 * 流程节点
	 */
	private Long flowNodeOid;
	/**
	 * 流程编码
	 */
	private String code;
	/**
	 * 被引用的表达式
	 */
	private String exp;

	/**
	 * 引用序号
	 */
	private String index;
	/**
	 * 表达式中引用变量出现的次数
	 */
	private String times;

	public Long getFlowNodeRefOid() {
		return FlowNodeRefOid;
	}

	public void setFlowNodeRefOid(Long flowNodeRefOid) {
		// The field is spelled FlowNodeRefOid with a capital F, so the parameter flowNodeRefOid
		// does not shadow it and no this. prefix is needed.
		FlowNodeRefOid = flowNodeRefOid;
	}

	public Long getFlowNodeOid() {
		return flowNodeOid;
	}

	public void setFlowNodeOid(Long flowNodeOid) {
		this.flowNodeOid = flowNodeOid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	/**
	 * index and times are both held as Strings, so any numeric use needs parsing by the caller.
	 */
	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

}
