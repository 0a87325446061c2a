/*
 * Contract for turning one node XML element into a parsed Node, failing with
 * JadeWorkFlowException.
 */
package jade.workflow.parser.support.node;

import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.elements.Node;

import org.dom4j.Element;

public interface NodeParser {
	
	public Node parse(Element element) throws JadeWorkFlowException;
}
