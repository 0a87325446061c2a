package jade.workflow.parser.elements;

/**
 * 汇聚节点: a node that joins branches by its condition.
 */
public class JoinNode extends Node {
    /**
     * 条件
     */
    private Condition condition;

    /**
     * This decides when the joined branches let the node go on.
     */
    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }
}
