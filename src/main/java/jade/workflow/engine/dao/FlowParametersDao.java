package jade.workflow.engine.dao;

import jade.workflow.engine.bo.FlowParameters;

import java.util.List;

/**
 * Reads named parameters of flow instances; getByParaName returns one record where getByCondition
 * may return several.
 */
public interface FlowParametersDao extends Dao<FlowParameters>{
	/**
	 * 多条件查询
	 * 
	 * @param flowInstanceOid
	 * @param parametersName
	 * @return
	 */
	public List<FlowParameters> getByCondition(Long flowInstanceOid,
			String parametersName);

	/**
	 * 通过参数名称查询
	 * 
	 * @param flowInstanceOid
	 * @param parametersName
	 * @return
	 */
	public FlowParameters getByParaName(Long flowInstanceOid,
			String parametersName);
}
