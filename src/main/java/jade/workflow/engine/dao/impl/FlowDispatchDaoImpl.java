/*
 * Hibernate DAO for FlowDispatch that adds two lookups to the inherited operations: one by the
 * owning node, and one by flow instance plus target node code.
 */
package jade.workflow.engine.dao.impl;

import jade.workflow.engine.bo.FlowDispatch;
import jade.workflow.engine.dao.FlowDispatchDao;

import java.util.List;

public class FlowDispatchDaoImpl extends BaseDaoImpl<FlowDispatch> implements
		FlowDispatchDao {
	public FlowDispatchDaoImpl() {
		super(FlowDispatch.class);
	}

	public List<FlowDispatch> listByFlowNodeOid(Long flowNodeOid) {
		return this
				.getSession()
				.createQuery(
						"from FlowDispatch flowDispatch where flowDispatch.flowNodeOid=:flowNodeOid")
				.setLong("flowNodeOid", flowNodeOid).list();
	}

	public List<FlowDispatch> listByFlowAndTargetNode(Long flowOid,
			String targetNodeCode) {
		// FlowDispatch stores only a node oid, so the join on flowNodeOid lets the instance filter
		// work through FlowNode; the array binds the two placeholders in order.
		return (List<FlowDispatch>) this
				.getHibernateTemplate()
				.find(
						"select fd from FlowDispatch fd , FlowNode fn where fd.flowNodeOid=fn.flowNodeOid and fn.flowInstanceOid=? and fd.targetNodeCode=?",
						new Object[] { flowOid, targetNodeCode });
	}
}
