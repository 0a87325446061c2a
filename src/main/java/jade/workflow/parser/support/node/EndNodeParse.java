/*
 * Builds a plain Node for a terminal element; apart from the shared code, name and type checks,
 * nothing more is read.
 */
package jade.workflow.parser.support.node;

import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.elements.Node;

import org.dom4j.Element;

public class EndNodeParse extends NodeParseAbstract<Node>{

	@Override
	protected Node createNode(String type) {
		return new Node();
	}

	@Override
	protected void parse(Node node, Element element)
			throws JadeWorkFlowException {}

}
