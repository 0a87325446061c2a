/*
 * Hibernate DAO for FlowInstance that adds two sub-flow lookups to the inherited operations: one
 * by parent node and status, and one by the parent flow instance.
 */
package jade.workflow.engine.dao.impl;

import jade.workflow.engine.bo.FlowInstance;
import jade.workflow.engine.dao.FlowInstanceDao;

import java.util.List;

public class FlowInstanceDaoImpl extends BaseDaoImpl<FlowInstance> implements
		FlowInstanceDao {
	public FlowInstanceDaoImpl() {
		super(FlowInstance.class);
	}

	public List<FlowInstance> findByParentNodeAndStatus(Long parentNodeOid,
			String flowStatus) {
		// A row is returned only when both conditions match; the array binds parentNodeOid and
		// then flowStatus to the placeholders in order.
		return (List<FlowInstance>) this.getHibernateTemplate().find(
				"from FlowInstance where parentFlowNodeOid=? and flowStatus=?",
				new Object[] { parentNodeOid, flowStatus });
	}

	/**
	 * The argument is compared with parentFlowOid, the instance that started the sub-flows.
	 */
	public List<FlowInstance> findSubFlowByParentFlow(Long flowInstanceOid) {
		return (List<FlowInstance>) this.getHibernateTemplate().find(
				"from FlowInstance where parentFlowOid=?", flowInstanceOid);
	}
}
