/*
 * Stores one named parameter of a flow instance, keyed to the instance by flowInstanceOid and held
 * as text, with audit fields. It is a plain Serializable bean with no logic.
 */
package jade.workflow.engine.bo;

import java.io.Serializable;
import java.util.Date;

/**
 * One named parameter of a flow instance, stored as text.
 */
public class FlowParameters implements Serializable {
	/**
	 * 流程参数
	 */
	private Long flowParametersOid;
	/**
	 * 流程实例
	 */
	private Long flowInstanceOid;
	/**
	 * 参数名称
	 */
	private String parametersName;
	/**
	 * 参数值
	 */
	private String parametersValue;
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

	public Long getFlowParametersOid() {
		return flowParametersOid;
	}

	public void setFlowParametersOid(Long flowParametersOid) {
		this.flowParametersOid = flowParametersOid;
	}

	public Long getFlowInstanceOid() {
		return flowInstanceOid;
	}

	public void setFlowInstanceOid(Long flowInstanceOid) {
		this.flowInstanceOid = flowInstanceOid;
	}

	/**
	 * The name is the key that an expression operand is matched against.
	 */
	public String getParametersName() {
		return parametersName;
	}

	public void setParametersName(String parametersName) {
		this.parametersName = parametersName;
	}

	/**
	 * The value is kept as text. ExpParserImpl also compares operands as text through
	 * String.valueOf, so days=3 holds when days is the string "3" and also when it is the integer
	 * 3.
	 */
	public String getParametersValue() {
		return parametersValue;
	}

	public void setParametersValue(String parametersValue) {
		this.parametersValue = parametersValue;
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
