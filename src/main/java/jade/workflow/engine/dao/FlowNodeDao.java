package jade.workflow.engine.dao;

import jade.workflow.engine.bo.FlowNode;

import java.util.List;

/**
 * Reads flow nodes by any mix of instance, code, type and status.
 */
public interface FlowNodeDao extends Dao<FlowNode> {
	/**
	 * 多条件查询
	 *             
	 * @param flowInstanceOid
	 * @param nodeCode
	 * @param nodeType
	 * @param nodeStatus
	 * @return
	 */
	public List<FlowNode> listFlowNodeByCondition(
			Long flowInstanceOid, String nodeCode, String nodeType, String nodeStatus);
}
