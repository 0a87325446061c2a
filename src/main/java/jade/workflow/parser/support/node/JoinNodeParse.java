/*
 * Parses a join node into a JoinNode with its next transitions and a condition. Passing true means
 * any condition element present must have a non-blank for-node.
 */
package jade.workflow.parser.support.node;

import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.elements.JoinNode;

import org.dom4j.Element;

public class JoinNodeParse extends NodeParseAbstract<JoinNode>{

	@Override
	protected JoinNode createNode(String type) {
		return new JoinNode();
	}

	@Override
	protected void parse(JoinNode node, Element element)
			throws JadeWorkFlowException {
		node.setNextList(parseNext(element));
		node.setCondition(parseCondition(element, true));
	}

}
