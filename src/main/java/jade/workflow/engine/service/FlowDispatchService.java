/*
 * Service contract for flow node dispatch records: create, get and update a single record, and
 * list records either by their source node or by flow instance plus target node code. Every method
 * reports failure as JadeWorkFlowException.
 */
package jade.workflow.engine.service;

import jade.workflow.engine.bo.FlowDispatch;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.List;

/**
 * 流程节点派发业务.
 * 
 */
public interface FlowDispatchService {

	public Long create(FlowDispatch flowDispatch) throws JadeWorkFlowException;

	public FlowDispatch get(Long oid) throws JadeWorkFlowException;

	public void update(FlowDispatch flowDispatch) throws JadeWorkFlowException;

	/**
	 * 根据流程节点查询派发信息
	 * 
	 * @param flowNodeOid
	 * @return
	 * @throws JadeWorkFlowException
	 */
	public List<FlowDispatch> listByFlowNodeOid(Long flowNodeOid)
			throws JadeWorkFlowException;

	/**
	 * 通过流程实例和目标节点查询
	 * 
	 * @param flowOid
	 * @param targetNodeCode
	 * @return
	 * @throws JadeWorkFlowException
	 */
	public List<FlowDispatch> listByFlowAndTargetNode(Long flowOid,
			String targetNodeCode) throws JadeWorkFlowException;
}
