/*
 * Service contract for flow log records that pairs single-record create, get and update with a
 * listing of every log of one flow instance. Each method reports failure as JadeWorkFlowException.
 */
package jade.workflow.engine.service;

import jade.workflow.engine.bo.FlowLog;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.List;

public interface FlowLogService {
	public Long create(FlowLog flowLog) throws JadeWorkFlowException;

	public FlowLog get(Long oid) throws JadeWorkFlowException;

	public void update(FlowLog flowLog) throws JadeWorkFlowException;

	/**
	 * 通过流程实例标识查询.
	 * 
	 * @param flowInstanceOid
	 * @return
	 * @throws JadeWorkFlowException
	 */
	public List<FlowLog> listFlowLogByInsOid(Long flowInstanceOid)
			throws JadeWorkFlowException;
}
