/*
 * Static checks run over already-parsed flow and item definitions. At the first problem found,
 * each logs a message and then throws JadeWorkFlowException with the same message and an error
 * key. validateFlows checks that every flow has nodes and includes a begin and an end node. It
 * also checks that every non-end node has next transitions whose go-to names an existing node
 * code. validateItems requires each item node to name at least one of the precheck, before-do or
 * after-do beans.
 */
package jade.workflow.parser.validation;

import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.elements.Flow;
import jade.workflow.parser.elements.Item;
import jade.workflow.parser.elements.Node;
import jade.workflow.parser.elements.Transition;
import jade.workflow.parser.elements.WorkFlow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Validator {
	
	private static Log log = LogFactory.getLog(Validator.class);
	
	/**
	 * 校验workflows.
	 * 
	 * @param workFlows
	 *            the work flows
	 * @throws JadeWorkFlowException
	 *             the jade work flow exception
	 */
	public static void validateWorkFlows(HashMap<String, WorkFlow> workFlows) throws JadeWorkFlowException{
		
	}
	
	/**
	 * 校验flows.
	 * 
	 * @param flows
	 *            the flows
	 * @throws JadeWorkFlowException
	 *             the jade work flow exception
	 */
	public static void validateFlows(HashMap<String, Flow> flows) throws JadeWorkFlowException{
		// Flows are checked in HashMap iteration order, so which bad flow is reported first
		// depends on that ordering.
		if(!flows.isEmpty()){
			for(Map.Entry<String, Flow> entry : flows.entrySet()){
				Flow flow = entry.getValue();
				validateFlowNode(flow);
			}
		}
	}
	
	/**
	 * 校验item.
	 * 
	 * @param items
	 *            the items
	 * @throws JadeWorkFlowException
	 *             the jade work flow exception
	 */
	public static void validateItems(HashMap<String, Item> items) throws JadeWorkFlowException{
		if(!items.isEmpty()){
			for(Map.Entry<String, Item> entry : items.entrySet()){
				Item item = entry.getValue();
				validateItemNode(item);
			}
		}
	}

	/**
	 * 校验flow node.
	 * 
	 * @param flow
	 *            the flow
	 * @throws JadeWorkFlowException
	 *             the jade work flow exception
	 */
	private static void validateFlowNode(Flow flow) throws JadeWorkFlowException{
		List<Node> nodes = flow.getNodes();
		// A null list and an empty list are treated alike; a flow with no nodes fails here before
		// any structure checks.
		if(nodes == null || nodes.size() == 0){
			log.error("工作流中nodes下node列表不允许为空，发现空的nodes列表，工作流code为：[" + flow.getCode() + "]");
			throw new JadeWorkFlowException("工作流中nodes下node列表不允许为空，发现空的nodes列表，工作流code为：" +
					"[" + flow.getCode() + "]", "error.jadeworkflow.nullflownodes");
		}else{
			/****验证是否定义了开始节点begin和结束节点end*****/
			boolean haveStartNode = false;
			boolean haveEndNode = false;
			String tempNodeType = null;
			// Only presence is checked: several begin or end nodes still pass, and type matching
			// is case-sensitive.
			for(Node node : nodes){
				tempNodeType = node.getType();
				if("begin".equals(tempNodeType)){
					haveStartNode = true;
				}else if("end".equals(tempNodeType)){
					haveEndNode = true;
				}
			}
			// Both types must occur; for example, nodes typed begin, task, end pass, while begin,
			// task fail.
			if(!haveStartNode || !haveEndNode){
				log.error("工作流中必须有开始节点和结束节点，发现此流程缺少该节点，工作流名称为："
					+"[" + flow.getName() + "]");
				throw new JadeWorkFlowException("工作流中必须有开始节点和结束节点，发现此流程缺少该节点，工作流名称为：" +
						"[" + flow.getName() + "]", "error.jadeworkflow.nullflowstartorendnode");
			}
			/****验证每个节点的next分支是否都有go-to，而且这些go-to是否是存在的节点code****/
			tempNodeType = null;
			List<Transition> transitionList = null;
			String goTo = null;
			for(Node flowNode : nodes){
				tempNodeType = flowNode.getType();
				// End nodes are exempt from transition checks; every other node, begin included,
				// needs at least one next.
				if(!"end".equals(tempNodeType)){
					transitionList = flowNode.getNextList();
					//验证next元素
					if(transitionList == null || transitionList.size() == 0){
						log.error("工作流中如果不是结束节点，则必须有next元素，发现空的next元素，工作流code为：[" + flow.getCode() + "]，" +
								"节点code：[" + flowNode.getCode() + "]");
						throw new JadeWorkFlowException("工作流中如果不是结束节点，则必须有next元素，发现空的next元素，" +
								"工作流code为：[" + flow.getCode() + "]，节点code：[" + flowNode.getCode() + "]",
								"error.jadeworkflow.nullflownodecode");
					}
					for(Transition tran : transitionList){
						goTo = tran.getGoTo();
						//验证go-to属性值不允许为空
						if(goTo == null || goTo.trim().length() == 0){
							log.error("工作流中next元素的go-to值不允许为空，发现空的go-to值，工作流code为：[" + flow.getCode() + "]，" +
									"节点code：[" + flowNode.getCode() + "]");
							throw new JadeWorkFlowException("工作流中next元素的go-to值不允许为空，发现空的go-to值，" +
									"工作流code为：[" + flow.getCode() + "]，节点code：[" + flowNode.getCode() + "]",
									"error.jadeworkflow.nullflownodegoto");
						}
						//验证这些go-to是否是存在的节点code
						if(!contents(goTo, nodes)){
							log.error("工作流中next元素的go-to找不到流程节点，" +
									"工作流code为：[" + flow.getCode() + "]，节点code：[" + flowNode.getCode() + "], 分支goto：[" + goTo + "]");
							throw new JadeWorkFlowException("工作流中next元素的go-to值不允许为空，发现空的go-to值，" +
									"工作流code为：[" + flow.getCode() + "]，节点code：[" + flowNode.getCode() + "], 分支goto：[" + goTo + "]",
									"error.jadeworkflow.nullflownodegoto");
						}
					}
				}
			}
		}
	}
	
	/**
	 * 当前goto，是否包含在节点nodes中.
	 * 
	 * @param goTo
	 *            the go to
	 * @param nodes
	 *            the nodes
	 * @return true, if successful
	 */
	private static boolean contents(String goTo, List<Node> nodes){
		// A linear scan, so checking all transitions costs nodes times transitions. A node with a
		// null code never matches, since equals is called on the non-null goTo.
		for(Node node : nodes){
			if(goTo.equals(node.getCode())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 校验业务事项node.
	 * 
	 * @param item
	 *            the item
	 * @throws JadeWorkFlowException
	 *             the jade work flow exception
	 */
	private static void validateItemNode(Item item) throws JadeWorkFlowException{
		List<Node> nodes = item.getNodes();
		// Items with null or empty node lists pass without error, unlike flows.
		if(nodes != null && nodes.size() > 0){
			String precheckBean = null;
			String beforeDoBean = null;
			String afterDoBean = null;
			for(Node itemNode : nodes){
				precheckBean = itemNode.getPrecheckBean();
				beforeDoBean = itemNode.getBeforeDoBean();
				afterDoBean = itemNode.getAfterDoBean();
				// A node passes if any one of the three bean names is non-blank; for example,
				// setting only after-do is enough.
				if((precheckBean == null || precheckBean.trim().length() == 0) && 
						(beforeDoBean == null || beforeDoBean.trim().length() == 0) &&
						(afterDoBean == null || afterDoBean.trim().length() == 0)){
					log.error("业务事项配置中每个node下precheck、before-do、after-do三者必存其一，发现均为空的node，" +
							"业务事项code为：[" + item.getCode() + "]，节点code：[" + itemNode.getCode() + "]");
					throw new JadeWorkFlowException("业务事项配置中每个node下precheck、before-do、after-do三者必存其一，发现均为空的node，" +
							"业务事项code为：[" + item.getCode() + "]，节点code：[" + itemNode.getCode() + "]", "error.jadeworkflow.nullitemnodedo");
				}
			}
		}
	}

}
