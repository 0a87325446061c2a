/*
 * Service contract for flow parameters: single-record create, get and update, a combined
 * create-or-update entry point, and a listing of one flow instance's parameters. Each method
 * reports failure as JadeWorkFlowException.
 */
package jade.workflow.engine.service;

import jade.workflow.engine.bo.FlowParameters;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.List;

public interface FlowParametersService {
	public Long create(FlowParameters fp) throws JadeWorkFlowException;

	public FlowParameters get(Long oid) throws JadeWorkFlowException;

	public void update(FlowParameters fp) throws JadeWorkFlowException;

	/**
	 * 创建或者更新
	 * 
	 * @param fp
	 * @throws JadeWorkFlowException
	 */
	public void createOrUpdate(FlowParameters fp) throws JadeWorkFlowException;

	/**
	 * 根据流程实例ID查询流程参数
	 * 
	 * @param flowInstanceOid
	 * @throws JadeWorkFlowException
	 */
	public List<FlowParameters> listFlowParametersByInsOid(Long flowInstanceOid)
			throws JadeWorkFlowException;
}
