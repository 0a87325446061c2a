package jade.workflow.parser;

import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.elements.WorkFlow;

import java.util.HashMap;

/**
 * 解析器接口
 */
public interface Decoder {

	/**
	 * 解析出所有工作流信息
	 * @return 工作流信息
	 * @throws JadeWorkFlowException 工作流异常
	 */
	HashMap<String, WorkFlow> getAllWorkFlowInfo() throws JadeWorkFlowException;
}
