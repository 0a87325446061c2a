package jade.workflow.engine.service;

import jade.workflow.engine.bo.FlowNode;
import jade.workflow.engine.bo.FlowNodeCondition;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.List;

/**
 * Looks up the conditions of a flow node and the nodes a condition leads to.
 */
public interface FlowNodeConditionService {
	/**
	 * 通过流程节点获取条件
	 * 
	 * @param nodeOid
	 * @return
	 * @throws JadeWorkFlowException
	 */
	public FlowNodeCondition getByNodeOid(Long nodeOid)
			throws JadeWorkFlowException;

	/**
	 * 根据条件获取目标节点
	 * 
	 * @param nodeOid
	 * @param forNode
	 * @return
	 * @throws JadeWorkFlowException
	 */
	public List<FlowNode> findByFlowAndForNode(Long nodeOid, String forNode)
			throws JadeWorkFlowException;
}
