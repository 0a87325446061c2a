/*
 * Data access contract for FlowLog records, adding a listing of the logs of one flow instance.
 */
package jade.workflow.engine.dao;

import jade.workflow.engine.bo.FlowLog;

import java.util.List;

public interface FlowLogDao extends Dao<FlowLog> {
	/**
	 * 通过流程实例标识查询
	 * 
	 * 
	 * @param flowInstanceOid
	 * @return
	 */
	public List<FlowLog> listFlowLogByInsOid(Long flowInstanceOid);
}
