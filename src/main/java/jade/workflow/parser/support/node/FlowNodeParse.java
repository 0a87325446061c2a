/*
 * Parses a sub-flow node into a FlowNode with its next transitions, an optional ALL/ANY condition
 * whose for-node may be blank, and exactly one mandatory ref child.
 */
package jade.workflow.parser.support.node;

import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.elements.FlowNode;

import org.dom4j.Element;

public class FlowNodeParse extends NodeParseAbstract<FlowNode>{

	@Override
	protected FlowNode createNode(String type) {
		return new FlowNode();
	}

	@Override
	protected void parse(FlowNode node, Element element)
			throws JadeWorkFlowException {
		node.setNextList(parseNext(element));
		node.setCondition(parseCondition(element, false));
		node.setRef(parseRef(element));
	}

}
