/*
 * Parses a generic node element into a plain Node whose only type-specific data is its list of
 * next transitions.
 */
package jade.workflow.parser.support.node;

import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.elements.Node;

import org.dom4j.Element;

public class CommonNodeParse extends NodeParseAbstract<Node>{

	@Override
	protected Node createNode(String type) {
		return new Node();
	}

	@Override
	protected void parse(Node node, Element element)
			throws JadeWorkFlowException {
		node.setNextList(parseNext(element));
	}

}
