/*
 * Hibernate DAO for FlowParameters. getByCondition builds HQL from whichever of the instance oid
 * and the parameter name are given, and getByParaName reuses it to return the first match or null.
 */
package jade.workflow.engine.dao.impl;

import jade.workflow.engine.bo.FlowParameters;
import jade.workflow.engine.dao.FlowParametersDao;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;

public class FlowParametersDaoImpl extends BaseDaoImpl<FlowParameters> implements FlowParametersDao {
	public FlowParametersDaoImpl() {
		super(FlowParameters.class);
	}

	@SuppressWarnings("unchecked")
	public List<FlowParameters> getByCondition(Long flowInstanceOid,
			String parametersName) {

		// Starting with 1=1 lets each optional filter append an "and" clause; with neither filter
		// given, every FlowParameters row is returned.
		StringBuffer hql = new StringBuffer(
				" from FlowParameters flowParameters where 1=1 ");
		Map<String, Object> hqlParams = new HashMap<String, Object>();

		if (flowInstanceOid != null && flowInstanceOid != 0) {
			hql.append(" and flowParameters.flowInstanceOid =:flowInstanceOid ");
			hqlParams.put("flowInstanceOid", flowInstanceOid);
		}

		if (parametersName != null && parametersName.trim().length() != 0) {
			hql.append(" and flowParameters.parametersName =:parametersName ");
			hqlParams.put("parametersName", parametersName);
		}

		Query query = this.getSession().createQuery(hql.toString());
		for (Iterator<Map.Entry<String, Object>> it = hqlParams.entrySet().iterator(); it
				.hasNext();) {
			Map.Entry<String, Object> entry = it.next();
			query.setParameter(entry.getKey(), entry.getValue());
		}

		return query.list();
	}

	public FlowParameters getByParaName(Long flowInstanceOid,
			String parametersName) {
		List<FlowParameters> list = this.getByCondition(flowInstanceOid,
				parametersName);
		// If several rows share the instance and the name, only the first in query order is
		// returned, and no match gives null. Passing a null oid and a null name returns the first
		// row of the whole table.
		if (list != null && list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}
}
