/*
 * Looks up the reference saved for a flow node with an HQL query through DaoUtil.
 */
package jade.workflow.engine.service.impl;

import jade.workflow.engine.bo.FlowNodeRef;
import jade.workflow.engine.service.FlowNodeRefService;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.utils.DaoUtil;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class FlowNodeRefServiceImpl implements FlowNodeRefService{

	@Override
	public FlowNodeRef getByNodeOid(Long flowNodeOid) throws JadeWorkFlowException {
		List<FlowNodeRef> flowNodeRefs = DaoUtil.find("from FlowNodeRef where flowNodeOid=?",
				flowNodeOid);
		// When several rows share the node oid only the first is used, and no rows gives null.
		return CollectionUtils.isEmpty(flowNodeRefs) ? null : flowNodeRefs.get(0);
	}

}
