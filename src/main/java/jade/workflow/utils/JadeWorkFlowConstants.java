/*
 * String constants naming the elements and attributes of the workflow definition XML, the node
 * types, and the status codes for flows, nodes and dispatches. Every status code is a
 * one-character string. transFlowStatus turns a flow status code into display text.
 */
package jade.workflow.utils;

/**
 * 工作流引擎定义语言相关常量类
 * 
 */
public class JadeWorkFlowConstants {
	/**
	 * ELEMENT_FLOW, ATTRIBUTE_FLOW and NODE_TYPE_FLOW all hold "flow", so the parsing context, not
	 * the value, tells which one is meant.
	 */
	public static final String ELEMENT_FLOW = "flow";

	public static final String ATTRIBUTE_CODE = "code";

	public static final String ATTRIBUTE_NAME = "name";

	public static final String ELEMENT_PARAMETERS = "parameters";

	public static final String ELEMENT_VALUE = "value";

	public static final String ELEMENT_NODES = "nodes";

	public static final String ELEMENT_NODE = "node";

	public static final String ATTRIBUTE_TYPE = "type";

	public static final String ATTRIBUTE_IN_JOIN = "in-join";

	public static final String ATTRIBUTE_OUT_JOIN = "out-join";
	
	public static final String ELEMENT_NEXT = "next";

	public static final String ELEMENT_CONDITION = "condition";

	public static final String ELEMENT_TIMES = "times";

	public static final String ELEMENT_REF = "ref";

	public static final String ATTRIBUTE_INDEX = "index";
	
	/**
	 * This has the same value as ELEMENT_CONDITION. ATTRIBUTE_TIMES and ATTRIBUTE_VALUE likewise
	 * repeat the values of ELEMENT_TIMES and ELEMENT_VALUE.
	 */
	public static final String ATTRIBUTE_CONDITION = "condition";
	
	public static final String ATTRIBUTE_EXP = "exp";
	
	public static final String ATTRIBUTE_GO_TO = "go-to";
	
	public static final String ELEMENT_ITEM = "item";
	
	public static final String ATTRIBUTE_FLOW = "flow";
	
	public static final String ELEMENT_PRECHECK = "precheck";
	
	public static final String ATTRIBUTE_BEAN = "bean";
	
	public static final String ATTRIBUTE_VALUE = "value";
	
	public static final String ATTRIBUTE_FOR_NODE = "for-node";
	
	public static final String ATTRIBUTE_TIMES = "times";
	
	public static final String ELEMENT_BEFORE_DO = "before-do";
	
	public static final String ELEMENT_AFTER_DO = "after-do";

	/**
	 * 工作流节点定义类型
	 */
	public static final String NODE_TYPE_BEGIN = "begin";// 开始

	public static final String NODE_TYPE_ACTION = "action";// 执行

	public static final String NODE_TYPE_AUTO = "auto";// 自动

	public static final String NODE_TYPE_END = "end";// 结束

	public static final String NODE_TYPE_SPLIT = "split";// 分支

	public static final String NODE_TYPE_JOIN = "join";// 聚合

	public static final String NODE_TYPE_FLOW = "flow";// 子工作流调用

	/**
	 * 工作流任务状态
	 */
	public static final String PARAM_FLOW_STATUS_1 = "1";// 已开启

	/**
	 * Flow status codes run from "1" to "4". transFlowStatus recognises only these four.
	 */
	public static final String PARAM_FLOW_STATUS_2 = "2";// 正常结束
	
	public static final String PARAM_FLOW_STATUS_3 = "3";// 强制结束
	
	public static final String PARAM_FLOW_STATUS_4 = "4";// 被删除
	/**
	 * 工作流节点状态
	 */
	public static final String NODE_STATUS_0 = "0";// 创建

	/**
	 * Node status codes reuse the digits of the flow status codes, so "1" means a different thing
	 * depending on which status field holds it.
	 */
	public static final String NODE_STATUS_1 = "1";// 开启

	public static final String NODE_STATUS_2 = "2";// 待定

	public static final String NODE_STATUS_3 = "3";// 结束

	/**
	 * 工件分派状态
	 */
	public static final String DISPATCH_STATUS_0 = "0";// 待命

	/**
	 * Dispatch status also uses "0" and "1", overlapping the first node codes.
	 */
	public static final String DISPATCH_STATUS_1 = "1";// 结束

	/**
	 * 是否YES/NO
	 */
	public static final String YES = "Y";

	public static final String NO = "N";

	/**
	 * 节点之间的关系
	 */
	
	public static final String JOIN_CONDITION_VALUE_ALL = "ALL";
	
	/**
	 * The two values a join condition can take, paired with the join node type.
	 */
	public static final String JOIN_CONDITION_VALUE_ANY = "ANY";
	
	/**
	 * Null, empty or unrecognised codes all yield the empty string, so the result can be displayed
	 * without a null check. For example, "3" returns the forced-end text and "9" returns "".
	 */
	public static String transFlowStatus(String flowStatus){
		if(flowStatus != null && flowStatus.length() > 0){
			if(flowStatus.equals(PARAM_FLOW_STATUS_1)){
				return "流程已开启";
			}else if(flowStatus.equals(PARAM_FLOW_STATUS_2)){
				return "流程正常结束";
			}else if(flowStatus.equals(PARAM_FLOW_STATUS_3)){
				return "流程强制结束";
			}else if(flowStatus.equals(PARAM_FLOW_STATUS_4)){
				return "流程被删除";
			}
		}
		return "";
	}
}
