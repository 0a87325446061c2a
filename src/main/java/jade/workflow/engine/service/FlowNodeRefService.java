/*
 * Service contract that looks up a flow node's FlowNodeRef by the node's oid and reports failure
 * as JadeWorkFlowException.
 */
package jade.workflow.engine.service;

import jade.workflow.engine.bo.FlowNodeRef;
import jade.workflow.exception.JadeWorkFlowException;

public interface FlowNodeRefService {
	/**
	 * 通过流程节点oid获取引用的节点
	 * 
	 * @param nodeOid
	 * @return
	 * @throws JadeWorkFlowException
	 */
	public FlowNodeRef getByNodeOid(Long nodeOid) throws JadeWorkFlowException;
}
