package jade.workflow.engine.dao;

import jade.workflow.engine.bo.FlowDispatch;

import java.util.List;

/**
 * Reads dispatch records, either by the node that created them or by flow instance and target node
 * code.
 */
public interface FlowDispatchDao extends Dao<FlowDispatch> {
	/**
	 * list by flow nodeoid
	 * 
	 * 
	 * @param flowNodeOid
	 * @return
	 */
	public List<FlowDispatch> listByFlowNodeOid(Long flowNodeOid);

	/**
	 * 通过流程实例和目标节点查询
	 * 
	 * @param flowOid
	 * @param targetNodeCode
	 * @return
	 */
	public List<FlowDispatch> listByFlowAndTargetNode(Long flowOid,
			String targetNodeCode);
}
