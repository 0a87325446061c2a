/*
 * Hibernate DAO for FlowNode whose one extra query builds HQL at run time: each supplied filter
 * appends a named-parameter clause and records its value, and the values are bound after the query
 * is created.
 */
package jade.workflow.engine.dao.impl;

import jade.workflow.engine.bo.FlowNode;
import jade.workflow.engine.dao.FlowNodeDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Query;

public class FlowNodeDaoImpl extends BaseDaoImpl<FlowNode> implements
		FlowNodeDao {
	private static Log log = LogFactory.getLog(FlowNodeDaoImpl.class);

	public FlowNodeDaoImpl() {
		super(FlowNode.class);
	}

	public List<FlowNode> listFlowNodeByCondition(Long flowInstanceOid,
			String nodeCode, String nodeType, String nodeStatus) {

		// The 1=1 clause lets every filter start with "and", so any subset of filters, including
		// none, gives valid HQL; with no filters every FlowNode row is returned.
		StringBuffer hql = new StringBuffer(" from FlowNode flowNode where 1=1 ");
		Map hqlParams = new HashMap();

		// A null or zero instance oid means no instance filter is applied.
		if (flowInstanceOid != null && flowInstanceOid != 0) {
			hql.append(" and flowNode.flowInstanceOid =:flowInstanceOid ");
			hqlParams.put("flowInstanceOid", flowInstanceOid);
		}

		// A blank string counts as absent, but a non-blank value is bound untrimmed, so " A"
		// matches only " A", not "A".
		if (nodeCode != null && nodeCode.trim().length() != 0) {
			hql.append(" and flowNode.nodeCode =:nodeCode ");
			hqlParams.put("nodeCode", nodeCode);
		}

		if (nodeType != null && nodeType.trim().length() != 0) {
			hql.append(" and flowNode.nodeType =:nodeType ");
			hqlParams.put("nodeType", nodeType);
		}

		if (nodeStatus != null && nodeStatus.trim().length() != 0) {
			hql.append(" and flowNode.nodeStatus =:nodeStatus ");
			hqlParams.put("nodeStatus", nodeStatus);
		}

		Query query = this.getSession().createQuery(hql.toString());
		// Each key in the map is the same name used in a :placeholder appended above, because both
		// come from the same if block.
		for (Iterator it = hqlParams.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String name = (String) entry.getKey();
			Object value = entry.getValue();

			if (value instanceof List) {
				query.setParameterList(name, (List) value);
			} else {
				query.setParameter(name, value);
			}
		}

		return query.list();
	}
}
