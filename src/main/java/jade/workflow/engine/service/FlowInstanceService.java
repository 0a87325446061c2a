package jade.workflow.engine.service;

import jade.workflow.engine.bo.FlowInstance;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.List;

/**
 * 流程实例操作业务接口.
 * 
 */
public interface FlowInstanceService {
	public Long create(FlowInstance flowInstance) throws JadeWorkFlowException;

	public void update(FlowInstance flowInstance) throws JadeWorkFlowException;

	/**
	 * Returns the instance with the given oid.
	 */
	public FlowInstance get(Long oid) throws JadeWorkFlowException;

	/**
	 * 通过父节点和状态查询子流程实例
	 * 
	 * @param parentNodeOid
	 * @param flowStatus
	 * @return
	 * @throws JadeWorkFlowException
	 */
	public List<FlowInstance> findByParentNodeAndStatus(Long parentNodeOid,
			String flowStatus) throws JadeWorkFlowException;

	/**
	 * 通过流程编码创建流程实例
	 * 
	 * @param flowCode
	 * @param flowType
	 * @return
	 * @throws JadeWorkFlowException
	 */
	public Long createFlow(String flowCode, String flowType)
			throws JadeWorkFlowException;

	/**
	 * 通过流程编码和父节点创建流程实例
	 * 
	 * @param flowCode
	 * @param parentNodeOid
	 * @param parentFlowOid
	 * @param flowType
	 * @return
	 * @throws JadeWorkFlowException
	 */
	public Long createFlow(String flowCode, Long parentNodeOid,
			Long parentFlowOid, String flowType) throws JadeWorkFlowException;

	/**
	 * 通过父流程实例查询子流程实例
	 * 
	 * @param flowInstanceOid
	 * @return
	 * @throws JadeWorkFlowException
	 */
	public List<FlowInstance> findSubFlowByParentFlow(Long flowInstanceOid)
			throws JadeWorkFlowException;
}
