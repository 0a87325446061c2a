/*
 * Serializable value object that ties a flow node, through flowNodeOid, to a condition value and
 * to the code of the node that the condition leads to. It is exposed only through plain getters
 * and setters.
 */
package jade.workflow.engine.bo;

import java.io.Serializable;

public class FlowNodeCondition implements Serializable {
	/**
	 * 流程节点条件
	 */
	private Long flowNodeConditionOid;
	/**
	 * 流程节点
	 */
	private Long flowNodeOid;
	/**
	 * 条件值
	 */
	private String value;
	/**
	 * 目标节点编码
	 */
	private String forNode;

	public Long getFlowNodeConditionOid() {
		return flowNodeConditionOid;
	}

	public void setFlowNodeConditionOid(Long flowNodeConditionOid) {
		this.flowNodeConditionOid = flowNodeConditionOid;
	}

	public Long getFlowNodeOid() {
		return flowNodeOid;
	}

	public void setFlowNodeOid(Long flowNodeOid) {
		this.flowNodeOid = flowNodeOid;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * forNode holds a node code as a String, not an oid, so it is matched against node codes
	 * rather than primary keys.
	 */
	public String getForNode() {
		return forNode;
	}

	public void setForNode(String forNode) {
		this.forNode = forNode;
	}
}
