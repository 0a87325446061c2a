/*
 * Hibernate DAO for FlowLog that adds a listing of the logs of one flow instance.
 */
package jade.workflow.engine.dao.impl;

import jade.workflow.engine.bo.FlowLog;
import jade.workflow.engine.dao.FlowLogDao;

import java.util.List;

public class FlowLogDaoImpl extends BaseDaoImpl<FlowLog> implements FlowLogDao {
	public FlowLogDaoImpl() {
		super(FlowLog.class);
	}

	public List<FlowLog> listFlowLogByInsOid(Long flowInstanceOid) {
		// Ordering by flowLogOid returns one instance's logs in key order, so the sequence is
		// stable across calls.
		String hql = "from FlowLog flowLog where flowInstanceOid =:flowInstanceOid order by flowLogOid";
		return this.getSession().createQuery(hql).setParameter(
				"flowInstanceOid", flowInstanceOid).list();
	}
}
