package jade.workflow.engine.service;

import jade.workflow.engine.bo.FlowNode;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.List;

/**
 * 流程实例节点操作业务接口.
 * 
 */
public interface FlowNodeService {
	/**
	 * Returns the oid of the stored node.
	 */
	public Long create(FlowNode flowNode) throws JadeWorkFlowException;

	public FlowNode get(Long oid) throws JadeWorkFlowException;

	public void update(FlowNode flowNode) throws JadeWorkFlowException;

	/**
	 * 多条件查询
	 * 
	 * @param flowInstanceOid
	 * @param nodeCode
	 * @param nodeType
	 * @param nodeStatus
	 * @return
	 * @throws JadeWorkFlowException
	 */
	public List<FlowNode> listFlowNodeByCondition(Long flowInstanceOid,
			String nodeCode, String nodeType, String nodeStatus)
			throws JadeWorkFlowException;

	/**
	 * 获取开始节点
	 * 
	 * @param flowInstanceOid
	 * @return
	 * @throws JadeWorkFlowException
	 */
	public FlowNode getStartTypeNode(Long flowInstanceOid)
			throws JadeWorkFlowException;
}
