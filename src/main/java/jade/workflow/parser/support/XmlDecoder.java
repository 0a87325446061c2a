/*
 * Builds a map of workflows keyed by item code from two sets of classpath XML files: flow files
 * whose root holds flow elements, and item files whose root holds item elements.
 * getAllWorkFlowInfo drives the whole path. It loads each file set through getDocumentsByPaths and
 * getDocumentByPath and turns flow elements into Flow objects, handing each node element to a
 * Spring bean chosen by node type. It turns item elements into Item objects, then joins each item
 * to the flow its flow attribute names, giving every item its own copies of that flow's nodes. Any
 * broken rule, such as a blank or duplicate code or an item naming an unknown flow or node, ends
 * the whole load with a JadeWorkFlowException and returns nothing partial. Only the two path lists
 * are kept between calls, so each call re-reads every file.
 */
package jade.workflow.parser.support;

import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.AbsDecoder;
import jade.workflow.parser.elements.Flow;
import jade.workflow.parser.elements.Item;
import jade.workflow.parser.elements.Node;
import jade.workflow.parser.elements.WorkFlow;
import jade.workflow.parser.support.node.NodeParser;
import jade.workflow.parser.validation.Validator;
import jade.workflow.utils.MessageUtil;
import jade.workflow.utils.SpringBeanUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.beans.BeanUtils;
import org.springframework.core.io.ClassPathResource;
import org.xml.sax.SAXException;

/**
 * XML处理器
 */
public class XmlDecoder extends AbsDecoder {

	/**
	 * 构造器
	 * @param flowXmls 流程XML
	 * @param itemXmls 事项XML
	 */
	public XmlDecoder(List<String> flowXmls, List<String> itemXmls) {
		// The lists are kept as given and nothing is read here; parsing starts only in
		// getAllWorkFlowInfo.
		this.flowPath = flowXmls;
		this.itemPath = itemXmls;
	}

	@Override
	public HashMap<String, WorkFlow> getAllWorkFlowInfo() throws JadeWorkFlowException {
		// Items are parsed before flows, and both before the emptiness checks, so a malformed file
		// in either set fails first with its own error; a null or empty path list yields a null
		// map here.
		HashMap<String, Item> itemMap = getAllWorkItemInfo();
		HashMap<String, Flow> flowMap = getAllFlowInfo();
		if (itemMap == null || itemMap.isEmpty()) {
			log.error("传入的待解析的业务事项配置信息Map为空。");
			throw new JadeWorkFlowException("传入的待解析的业务事项配置信息为空", "");
		}
		if (flowMap == null || flowMap.isEmpty()) {
			log.error("传入的待解析的工作流配置信息Map为空。");
			throw new JadeWorkFlowException("传入的待解析的工作流配置信息Map为空。", "");
		}
		// Keyed by item code, so several items can share one flow and each still gets its own
		// WorkFlow.
		HashMap<String, WorkFlow> hashMap = new HashMap<String, WorkFlow>();
		for (Map.Entry<String, Item> entry : itemMap.entrySet()) {
			WorkFlow workFlow = new WorkFlow();
			workFlow.setItemCode(entry.getKey());
			Item item = entry.getValue();
			workFlow.setItemName(item.getName());
			workFlow.setFlowCode(item.getFlow());
			Flow flow = flowMap.get(item.getFlow());
			// An item whose flow attribute matches no parsed flow code ends the load, and the
			// items joined so far are discarded with the rest.
			if (flow == null) {
				log.error("未找到对应的工作流配置。ItemCode:[" + entry.getKey() + "],flowCode:[" + item.getFlow() + "]");
				throw new JadeWorkFlowException(
						"未找到对应的工作流配置。ItemCode:[" + entry.getKey() + "],flowCode:[" + item.getFlow() + "]", "");
			}
			workFlow.setFlowName(flow.getName());
			workFlow.setFlowParameters(flow.getParameters());
			// The returned nodes are this item's own copies of the flow's nodes.
			workFlow.setNodes(getWorkFlowNode(item, flow));
			hashMap.put(workFlow.getItemCode(), workFlow);
		}
		// The checks run on the complete joined map, after every item has been matched to its
		// flow.
		Validator.validateWorkFlows(hashMap);
		return hashMap;
	}

	/**
	 * 获取某个工作流下节点
	 * @param item 业务事项
	 * @param flow 工作流
	 * @return 节点列表
	 * @throws JadeWorkFlowException 工作流异常
	 */
	private List<Node> getWorkFlowNode(Item item, Flow flow) throws JadeWorkFlowException {
		List<Node> itemNodes = item.getNodes();
		List<Node> flowNodes = flow.getNodes();
		List<String> flowNodeCodeList = new ArrayList<String>();
		for (Node node : flowNodes) {
			flowNodeCodeList.add(node.getCode());
		}
		Node itemNode;
		String nodeCode;
		for (int i = 0; i < itemNodes.size(); i++) {
			itemNode = itemNodes.get(i);
			nodeCode = itemNode.getCode();
			// Every node the item configures must exist in its flow; for example, flow nodes A, B
			// and C with an item node D throw, while an item node B alone passes.
			if (!flowNodeCodeList.contains(nodeCode)) {
				log.error("在工作流配置中，未找到对应的节点配置。ItemCode:[" + item.getCode() + "],flowCode:[" + item.getFlow() + "],nodeCode:["
						+ nodeCode + "]");
				throw new JadeWorkFlowException(
						"在工作流配置中，未找到对应的节点配置。ItemCode:[" + item.getCode() + "],flowCode:[" + item.getFlow() + "],nodeCode:["
								+ nodeCode + "]",
						"");
			}
		}
		// Each item gets its own copy of every flow node, so the flow's nodes stay untouched;
		// copies without an item entry keep the flow node's bean fields.
		List<Node> nodes = new ArrayList<Node>();
		Node copy;
		// The result follows the flow's node order, not the item's.
		for (Node node : flowNodes) {
			copy = BeanUtils.instantiateClass(node.getClass());
			// Spring sets each readable property of the original on the fresh instance through its
			// setters, so list fields such as nextList end up shared with the flow node rather
			// than cloned.
			BeanUtils.copyProperties(node, copy);
			itemNode = getItemNode(itemNodes, node.getCode());
			// When the item names the node, all three bean fields are overwritten, even with null;
			// an item node B carrying only precheck leaves the copy of B without before-do and
			// after-do beans.
			if (itemNode != null) {
				copy.setPrecheckBean(itemNode.getPrecheckBean());
				copy.setBeforeDoBean(itemNode.getBeforeDoBean());
				copy.setAfterDoBean(itemNode.getAfterDoBean());
			}
			nodes.add(copy);
		}
		return nodes;
	}

	/**
	 * 获取业务事项节点
	 * @param itemNodes 业务事项节点列表
	 * @param nodeCode 节点code
	 * @return 业务事项节点
	 */
	private Node getItemNode(List<Node> itemNodes, String nodeCode) {
		Node itemNode;
		for (int i = 0; i < itemNodes.size(); i++) {
			itemNode = itemNodes.get(i);
			// Returns the first match, and item node codes are unique after parsing, so at most
			// one can match; a null nodeCode never matches.
			if (itemNode.getCode() != null && itemNode.getCode().equals(nodeCode)) {
				return itemNode;
			}
		}
		return null;
	}

	/**
	 * 取所有工作流信息
	 * @return 工作流
	 * @throws JadeWorkFlowException 工作流异常
	 */
	private HashMap<String, Flow> getAllFlowInfo() throws JadeWorkFlowException {
		HashMap<String, Flow> hashMap = null;
		// With no flow paths the result stays null, which getAllWorkFlowInfo reports as an empty
		// flow configuration.
		if (flowPath != null && flowPath.size() > 0) {
			List<Document> documentList = getDocumentsByPaths(flowPath);
			hashMap = getFlowHashMapByDocuments(documentList);
			// Validation sees the flows of all flow files together, only after every file is
			// parsed.
			Validator.validateFlows(hashMap);
		}
		return hashMap;
	}

	/**
	 * 取所有业务事项信息
	 * @return 业务事项信息
	 * @throws JadeWorkFlowException 工作流异常
	 */
	private HashMap<String, Item> getAllWorkItemInfo() throws JadeWorkFlowException {
		HashMap<String, Item> hashMap = null;
		if (itemPath != null && itemPath.size() > 0) {
			List<Document> documentList = getDocumentsByPaths(itemPath);
			hashMap = getItemHashMapByDocuments(documentList);
			// Like flows, items are validated as one map spanning every item file.
			Validator.validateItems(hashMap);
		}
		return hashMap;
	}

	/**
	 * 文档Map获取工作流Map
	 * @param documentList 文档列表
	 * @return 工作流Map
	 * @throws JadeWorkFlowException 工作流异常
	 */
	private HashMap<String, Flow> getFlowHashMapByDocuments(List<Document> documentList) throws JadeWorkFlowException {
		HashMap<String, Flow> hashMap = null;
		Flow flow;
		Element root;
		Element flowEle;
		List<Element> flowEleList;

		Element parametersEle; // flow节点下的parameters元素
		List<Element> values; // flow节点下的parameters元素下的值
		Element valueEle;
		String value; // 元素里的值
		List<String> parameters; // flow节点下的parameters元素下的值集合
		Element nodesEle; // flow节点下的nodes元素

		Element nodeEle; // flow节点下的node元素
		List<Element> nodeEleList; // flow节点下的node元素集合
		Node flowNode; // flow节点下的node元素描述的node实体
		List<Node> nodes; // flow节点下的node元素描述的node实体集合
		List<String> nodeCodeList; // flow节点下的node元素code值集

		Document document;
		if (documentList != null && documentList.size() > 0) {
			// One map spans all documents, so flow code uniqueness holds across every flow file,
			// not per file.
			hashMap = new HashMap<String, Flow>();
			Iterator<Document> it = documentList.iterator();
			while (it.hasNext()) {
				document = it.next();
				root = document.getRootElement();
				if (root != null) {
					// Only direct flow children of the root are read; a document whose root has
					// none adds nothing.
					flowEleList = root.elements("flow");
					if (flowEleList != null && flowEleList.size() > 0) {
						Iterator<Element> itf = flowEleList.iterator();
						while (itf.hasNext()) {
							flowEle = itf.next();
							flow = new Flow();
							flow.setCode(flowEle.attributeValue("code"));
							flow.setName(flowEle.attributeValue("name"));
							log.info("Parsing flow config:" + flow.getName());
							// The trim makes a code of only spaces count as blank.
							if (flow.getCode() == null || flow.getCode().trim().length() == 0) {
								log.error("工作流的code不允许为空，发现空的code定义，工作流名称为：[" + flow.getName() + "]");
								throw new JadeWorkFlowException(
										"工作流的code不允许为空，发现空的code定义，工作流名称为：[" + flow.getName() + "]", "error.jadeworkflow.nullflowcode");
							}
							// A missing parameters element leaves the flow's parameters unset,
							// while an empty one yields an empty list.
							parametersEle = flowEle.element("parameters");
							if (parametersEle != null) {
								parameters = new ArrayList<String>();
								values = parametersEle.elements("value");
								if (values != null && values.size() > 0) {
									Iterator<Element> itv = values.iterator();
									while (itv.hasNext()) {
										valueEle = itv.next();
										// getTextTrim trims, so " a " and "a" count as the same
										// value in the duplicate check below.
										value = valueEle.getTextTrim();
										if (value == null || value.length() == 0) {
											log.error("工作流的parameters中value值不允许为空，发现空的value值。流程code：[" + flow.getCode() + "]");
											throw new JadeWorkFlowException("工作流的parameters中value值不允许为空，发现空的value值。流程code："
													+ "[" + flow.getCode() + "]",
													"error.jadeworkflow.nullparamvalue");
										}
										if (parameters.contains(value)) {
											log.error("工作流的parameters中value值不允许重复，发现重复的value值。流程code：[" + flow.getCode() + "]，重复的value"
													+ "值：[" + value + "]");
											throw new JadeWorkFlowException("工作流的parameters中value值不允许重复，发现重复的value值。流程code：["
													+ flow.getCode() + "]，重复的value值：" + "[" + value + "]",
													"error.jadeworkflow.sameparamvalue");
										}
										parameters.add(value);
									}
								}
								flow.setParameters(parameters);
							}
							nodesEle = flowEle.element("nodes");
							// With no nodes element or no node children, setNodes is never called
							// for this flow.
							if (nodesEle != null) {
								nodeEleList = nodesEle.elements("node");
								if (nodeEleList != null && nodeEleList.size() > 0) {
									nodes = new ArrayList<Node>();
									nodeCodeList = new ArrayList<String>();
									Iterator<Element> itn = nodeEleList.iterator();
									while (itn.hasNext()) {
										nodeEle = itn.next();
										// Each node is built by a parser picked by its type, so
										// its fields and transitions come from whichever parser
										// handles that type.
										flowNode = parseNode(nodeEle);
										if (nodeCodeList.contains(flowNode.getCode())) {
											log.error(
													"一个工作流中，每个node的code不允许重复，发现重复的code值。流程code：[" + flow.getCode() + "]，重复的节点code"
															+ ":[" + flowNode.getCode() + "]");
											throw new JadeWorkFlowException(
													"一个工作流中，每个node的code不允许重复，发现重复的code值。流程code：[" + flow.getCode() + "]"
															+ "，重复的节点code:[" + flowNode.getCode() + "]",
													"error.jadeworkflow.samenodecode");
										}
										nodeCodeList.add(flowNode.getCode());
										nodes.add(flowNode);
									}
									flow.setNodes(nodes);
								}
							}
							// Checked only after the flow's parameters and nodes are parsed, so
							// errors inside a flow are reported before a duplicate flow code.
							if (hashMap.get(flow.getCode()) != null) {
								log.error("工作流的code不允许重复，发现重复的code定义：[" + flow.getCode() + "]");
								throw new JadeWorkFlowException(
										"工作流的code不允许重复，发现重复的code定义：[" + flow.getCode() + "]", "error.jadeworkflow.sameflowcode");
							}
							hashMap.put(flow.getCode(), flow);
						}
					}
				}
			}
		}
		return hashMap;
	}

	/**
	 * 解析XML中的某一个节点项
	 * @param node_ XML中的node
	 * @return 工作流节点
	 * @throws JadeWorkFlowException 工作流异常
	 */
	private Node parseNode(Element node_) throws JadeWorkFlowException {
		String nodeType = node_.attributeValue("type");
		// The bean name is the type attribute plus "NodeParse"; for example, type start looks up
		// startNodeParse, and a missing type attribute gives nullNodeParse.
		NodeParser nodeParser = (NodeParser) SpringBeanUtil.getBean(nodeType + "NodeParse");
		return nodeParser.parse(node_);
	}

	/**
	 * 文档Map获取事项Map
	 * @param documentList 文档列表
	 * @return 业务事项Map
	 * @throws JadeWorkFlowException 工作流异常
	 */
	private HashMap<String, Item> getItemHashMapByDocuments(List<Document> documentList) throws JadeWorkFlowException {
		HashMap<String, Item> hashMap = null;
		Item item;
		Element root;
		Element itemEle;
		List<Element> itemEleList;
		Element nodeEle;
		List<Element> nodeEleList;
		List<String> itemCodeList;
		Element precheckEle;
		Element beforeDoEle;
		Element afterDoEle;
		List<Node> itemNodeList;
		Node itemNode;
		Document document;
		if (documentList != null && documentList.size() > 0) {
			hashMap = new HashMap<String, Item>();
			Iterator<Document> it = documentList.iterator();
			while (it.hasNext()) {
				document = it.next();
				root = document.getRootElement();
				if (root != null) {
					itemEleList = root.elements("item");
					if (itemEleList != null && itemEleList.size() > 0) {
						Iterator<Element> itt = itemEleList.iterator();
						while (itt.hasNext()) {
							itemEle = itt.next();
							item = new Item();
							item.setCode(itemEle.attributeValue("code"));
							item.setName(itemEle.attributeValue("name"));
							item.setFlow(itemEle.attributeValue("flow"));
							log.info("Parsing item config:" + item.getName());
							// Code and flow are required and blank-checked after trimming; name is
							// optional and shows as null in the message when absent.
							if (item.getCode() == null || item.getCode().trim().length() == 0 || item.getFlow() == null
									|| item.getFlow().trim().length() == 0) {
								log.error("Item`s code,flow element`s attribute value must be not null.Find null code or null "
										+ "flow,flow name:[" + item.getName() + "]");
								throw new JadeWorkFlowException(
										"每个事项定义的code、flow不允许为空，发现空的code、flow定义，" + "业务事项名称为：[" + item.getName() + "]",
										"error.jadeworkflow.nullitemcodeorflow");
							}
							nodeEleList = itemEle.elements("node");
							// An item without node children keeps an empty list, so
							// getWorkFlowNode finds no overrides and keeps every flow node's bean
							// fields.
							itemNodeList = Collections.emptyList();
							if (nodeEleList != null && nodeEleList.size() > 0) {
								itemNodeList = new ArrayList<Node>();
								itemCodeList = new ArrayList<String>();
								Iterator<Element> iti = nodeEleList.iterator();
								while (iti.hasNext()) {
									nodeEle = iti.next();
									itemNode = new Node();
									itemNode.setCode(nodeEle.attributeValue("code"));
									// The message names the item by its code.
									if (itemNode.getCode() == null || itemNode.getCode().trim().length() == 0) {
										log.error("业务事项的node中code的值均不允许为空，发现空的node值。业务事项code：" + "[" + item.getCode() + "]");
										throw new JadeWorkFlowException(
												"业务事项的node中code的值均不允许为空，发现空的node值。业务事项code：" + "[" + item.getCode() + "]",
												"error.jadeworkflow.nullitemnodecode");
									}
									// Each hook element is optional; an absent element, or one
									// without a bean attribute, leaves the matching bean null.
									precheckEle = nodeEle.element("precheck");
									if (precheckEle != null) {
										itemNode.setPrecheckBean(precheckEle.attributeValue("bean"));
									}
									beforeDoEle = nodeEle.element("before-do");
									if (beforeDoEle != null) {
										itemNode.setBeforeDoBean(beforeDoEle.attributeValue("bean"));
									}
									afterDoEle = nodeEle.element("after-do");
									if (afterDoEle != null) {
										itemNode.setAfterDoBean(afterDoEle.attributeValue("bean"));
									}
									// Duplicates are checked only within this item and after its
									// hooks are read; two items may configure the same node code.
									if (itemCodeList.contains(itemNode.getCode())) {
										log.error("一个业务事项中，每个node的code不允许重复，发现重复的code值。业务事项名称：[" + item.getName() + "]" + "，重复的节点"
												+ "code:[" + itemNode.getCode() + "]");
										throw new JadeWorkFlowException(
												"一个业务事项中，每个node的code不允许重复，发现重复的code值。业务事项code：[" + item.getCode() + "]，"
														+ "重复的节点code:[" + itemNode.getCode() + "]",
												"error.jadeworkflow.sameitemnodecode");
									}
									itemCodeList.add(itemNode.getCode());
									itemNodeList.add(itemNode);
								}
							}
							item.setNodes(itemNodeList);
							// Item codes must be unique across all item documents, since this map
							// spans them all.
							if (hashMap.get(item.getCode()) != null) {
								log.error("业务事项的code不允许重复，发现重复的code定义：[" + item.getCode() + "]");
								throw new JadeWorkFlowException(
										"业务事项的code不允许重复，发现重复的code定义：[" + item.getCode() + "]", "error.jadeworkflow.sameitemcode");
							}
							hashMap.put(item.getCode(), item);
						}
					}
				}
			}
		}
		return hashMap;
	}

	/**
	 * 获取文档列表
	 * @param pathList 路径列表
	 * @return 文档列表
	 * @throws JadeWorkFlowException 工作流异常
	 */
	private List<Document> getDocumentsByPaths(List<String> pathList) throws JadeWorkFlowException {
		// Documents come back in path order, and the first unreadable path aborts the whole list.
		List<Document> list = new ArrayList<Document>();
		if (pathList != null && pathList.size() > 0) {
			String path;
			Document document;
			Iterator<String> it = pathList.iterator();
			while (it.hasNext()) {
				path = it.next();
				document = getDocumentByPath(path);
				list.add(document);
			}
		}
		return list;
	}

	/**
	 * 获取文档
	 * @param path_ 路径
	 * @return 文档
	 * @throws JadeWorkFlowException 工作流异常
	 */
	private Document getDocumentByPath(String path_) throws JadeWorkFlowException {
		Document document = null;
		InputStream is = null;
		try {
			log.info("Loading work flow config file from '" + path_ + "'");
			// Spring's ClassPathResource: the path is read from the classpath.
			ClassPathResource classPathResource = new ClassPathResource(path_);
			is = classPathResource.getInputStream();
			SAXReader saxReader = new SAXReader();
			// 禁止解析外部实体
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// read fails with DocumentException for malformed XML, while a missing classpath
			// resource fails earlier in getInputStream with IOException.
			document = saxReader.read(is);
		} catch (DocumentException e) {
			// Each failure logs and throws the message built from key JWF_1003 with the path as
			// its argument, and keeps the original exception as the cause.
			log.error(MessageUtil.getMessage("JWF_1003", new String[]{path_}) + "DocumentException:" + e.getCause());
			throw new JadeWorkFlowException(MessageUtil.getMessage("JWF_1003", new String[]{path_}), e);
		} catch (SAXException e) {
			// setFeature throws SAXException if the parser rejects one of the two features.
			log.error(MessageUtil.getMessage("JWF_1003", new String[]{path_}) + "SAXException:" + e.getCause());
			throw new JadeWorkFlowException(MessageUtil.getMessage("JWF_1003", new String[]{path_}), e);
		} catch (IOException e) {
			log.error(MessageUtil.getMessage("JWF_1003", new String[]{path_}) + "IOException:" + e.getCause());
			throw new JadeWorkFlowException(MessageUtil.getMessage("JWF_1003", new String[]{path_}), e);
		} finally {
			// is stays null when the resource could not be opened, so only an opened stream is
			// closed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// the document is already read, or its error already thrown
				}
			}
		}
		return document;
	}
}
