/*
 * Base for the node parsers. The public parse reads the code, name and type attributes, gets an
 * instance from the subclass's createNode and rejects blank values. It then hands the node and
 * element to the subclass hook. Subclasses fill in type-specific data with the final helpers,
 * which read the next, ref and condition child elements. Bad configuration always surfaces as
 * JadeWorkFlowException, so a node is either returned fully parsed or not at all.
 */
package jade.workflow.parser.support.node;

import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.elements.Condition;
import jade.workflow.parser.elements.Node;
import jade.workflow.parser.elements.Ref;
import jade.workflow.parser.elements.Transition;
import jade.workflow.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Element;

public abstract class NodeParseAbstract<T extends Node> implements NodeParser {

	/**
	 * The logger is created for the runtime subclass, so messages name the concrete parser class.
	 */
	protected Logger log = Logger.getLogger(this.getClass());

	@Override
	public final T parse(Element element) throws JadeWorkFlowException {
		String type = element.attributeValue("type");
		T node = createNode(type);
		node.setCode(element.attributeValue("code"));
		node.setName(element.attributeValue("name"));
		node.setType(type);
		// Whitespace-only values count as empty; for example, code="  " fails even though it is
		// non-null.
		if (node.getCode() == null
				|| node.getCode().trim().length() == 0
				|| node.getName() == null
				|| node.getName().trim().length() == 0
				|| node.getType() == null
				|| node.getType().trim().length() == 0) {
			log.error("工作流配置的node中code、name、type的值均不允许为空，发现空的值。" + "节点code：["
					+ node.getCode() + "]，节点name：[" + node.getName() + "]，"
					+ "节点type：[" + node.getType() + "]");
			throw new JadeWorkFlowException(
					"工作流配置的node中code、name、type的值均不允许为空，发现空的值。" + "节点code：["
							+ node.getCode() + "]，节点name：[" + node.getName()
							+ "]，" + "节点type：[" + node.getType() + "]",
					"error.jadeworkflow.nullnodeparamvalue");
		}
		// Runs only after validation, so subclass hooks can rely on non-blank code, name and type.
		parse(node, element);
		return node;
	}

	/**
	 * 创建初始化需要的接点类型.
	 * 
	 * @return the t extends node
	 */
	protected abstract T createNode(String type);

	/**
	 * 解析节点.
	 * 
	 * @param node
	 *            the node
	 * @param element
	 *            the element
	 * @throws JadeWorkFlowException
	 *             the jade work flow exception
	 */
	protected abstract void parse(T node, Element element)
			throws JadeWorkFlowException;

	/**
	 * 解析下一个节点.
	 * 
	 * @param element
	 *            the element
	 * @return the list
	 */
	protected final List<Transition> parseNext(Element element) {
		// Each next child becomes one Transition in document order. Its condition and go-to may
		// still be null here; Validator checks go-to for flow nodes.
		List<Element> nextEleList = element.elements("next");
		if (nextEleList != null && nextEleList.size() > 0) {
			List<Transition> nextList = new ArrayList<Transition>();
			for (Element next : nextEleList) {
				Transition transition = new Transition();
				transition.setCondition(next.attributeValue("condition"));
				transition.setGoTo(next.attributeValue("go-to"));
				nextList.add(transition);
			}
			return nextList;
		}
		// With no next children this returns an immutable empty list, not null, so callers must
		// not add to the result.
		return Collections.emptyList();
	}

	/**
	 * 解析对应子流程定义..
	 * 
	 * @param element
	 *            the element
	 * @return the ref
	 * @throws JadeWorkFlowException
	 *             the jade work flow exception
	 */
	protected final Ref parseRef(Element element) throws JadeWorkFlowException {
		List<Element> elements = element.elements("ref");
		if (elements != null && elements.size() > 0) {
			// More than one ref child is rejected. Zero falls through to the final throw, so a ref
			// is mandatory wherever this helper is called.
			if (elements.size() > 1) {
				throw new JadeWorkFlowException("子流程节点只能定义一个ref子节点!");
			}
			Element ref = elements.get(0);
			String code = ref.attributeValue("code");
			String exp = ref.attributeValue("exp");
			String times = ref.attributeValue("times");
			String index = ref.attributeValue("index");
			// At least one of code or exp must be non-blank; times and index pass through
			// unchecked and may be null.
			if (StringUtil.isBlank(code) && StringUtil.isBlank(exp)) {
				throw new JadeWorkFlowException(
						"子流程节点的ref子节点中code与exp必须有一项要有值!");
			}
			return new Ref(code, exp, times, index);
		}
		throw new JadeWorkFlowException("子流程节点必须定义ref子节点!");
	}

	/**
	 * 解析条件.
	 * 
	 * @param element
	 *            the element
	 * @param isJoinNode
	 *            the is join node
	 * @return the condition
	 * @throws JadeWorkFlowException
	 *             the jade work flow exception
	 */
	protected final Condition parseCondition(Element element, boolean isJoinNode)
			throws JadeWorkFlowException {
		List<Element> conditions = element.elements("condition");
		if (conditions != null && conditions.size() > 0) {
			if (conditions.size() > 1) {
				throw new JadeWorkFlowException("当前节点只能定义一个condition子节点!");
			}
			Element condition = conditions.get(0);
			String conditionValue = condition.attributeValue("value");
			String forNode = condition.attributeValue("for-node");
			// Upper-casing before the check accepts "all" or "Any" and stores them as ALL/ANY; a
			// missing value stays null and passes.
			if (conditionValue != null) {
				conditionValue = conditionValue.toUpperCase();
			}
			if (conditionValue != null && !conditionValue.equals("ALL")
					&& !conditionValue.equals("ANY")) {
				throw new JadeWorkFlowException(
						"当前节点的condition子节点中value值只能为ALL或ANY!");
			}
			// for-node is required only for join nodes.
			if (isJoinNode && StringUtil.isBlank(forNode)) {
				throw new JadeWorkFlowException(
						"当前节点的condition子节点中for-node不能为空!");
			}
			return new Condition(conditionValue, forNode);
		}
		// With no condition child the result is null, not an empty Condition, so callers must
		// handle null.
		return null;
	}
}
