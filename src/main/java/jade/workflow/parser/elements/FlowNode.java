package jade.workflow.parser.elements;

/**
 * 子流程节点: a node that starts sub-flows from its ref and joins them by its condition.
 */
public class FlowNode extends Node {
    /**
     * 条件
     */
    private Condition condition;
    /**
     * 引用
     */
    private Ref ref;

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    /**
     * This names the sub-flows to start, while the condition decides when the node goes on after
     * them.
     */
    public Ref getRef() {
        return ref;
    }

    public void setRef(Ref ref) {
        this.ref = ref;
    }
}
