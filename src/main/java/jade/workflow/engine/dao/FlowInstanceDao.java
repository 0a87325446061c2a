package jade.workflow.engine.dao;

import jade.workflow.engine.bo.FlowInstance;

import java.util.List;

/**
 * Reads flow instances that hang under a parent, either filtered by status or all of them.
 */
public interface FlowInstanceDao extends Dao<FlowInstance> {
	/**
	 * 通过父节点和状态查询子流程实例.
	 * 
	 * @param parentNodeOid
	 * @param flowStatus
	 * @return
	 */
	public List<FlowInstance> findByParentNodeAndStatus(Long parentNodeOid,
			String flowStatus);

	/**
	 * 通过父流程实例查询子流程实例
	 * 
	 * @param flowInstanceOid
	 * @return
	 */
	public List<FlowInstance> findSubFlowByParentFlow(Long flowInstanceOid);
}
