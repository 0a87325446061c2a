/*
 * Reads flow node conditions with HQL queries run through DaoUtil, with no DAO field and no
 * wrapping of data access errors.
 */
package jade.workflow.engine.service.impl;

import jade.workflow.engine.bo.FlowNode;
import jade.workflow.engine.bo.FlowNodeCondition;
import jade.workflow.engine.service.FlowNodeConditionService;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.utils.DaoUtil;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class FlowNodeConditionServiceImpl implements FlowNodeConditionService{
	
	@Override
	public FlowNodeCondition getByNodeOid(Long flowNodeOid) throws JadeWorkFlowException {
		List<FlowNodeCondition> flowNodeConditions = DaoUtil.find("from FlowNodeCondition where flowNodeOid=?"
				, flowNodeOid);
		// Only the first match is returned, or null when no condition row exists for the node.
		return CollectionUtils.isEmpty(flowNodeConditions) ? null : flowNodeConditions.get(0);
	}

	@Override
	public List<FlowNode> findByFlowAndForNode(Long flowInstanceOid,
			String nodeCode) throws JadeWorkFlowException {
		// Joins nodes to their conditions and keeps the nodes of one instance whose condition's
		// forNode equals nodeCode.
		return DaoUtil.find("select fn from FlowNode fn, FlowNodeCondition nc " +
				"where fn.flowNodeOid=nc.flowNodeOid and fn.flowInstanceOid=? and " +
				"nc.forNode=?", new Object[]{flowInstanceOid, nodeCode});
	}

}
