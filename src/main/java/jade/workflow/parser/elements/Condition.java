package jade.workflow.parser.elements;

/**
 * 条件类
 */
public class Condition {

    /**
     * 值
     */
    private String value;

    /**
     * 对应节点
     */
    private String forNode;

    /**
     * 构造器
     * @param value 值
     * @param forNode 对应节点
     */
    public Condition(String value, String forNode) {
        // Both fields are stored as given, with no null or blank check.
        this.value = value;
        this.forNode = forNode;
    }

    /**
     * 取值
     * @return 值
     */
    public String getValue() {
        return value;
    }

    /**
     * 赋值
     * @param value 值
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * 取对应节点
     * @return 对应节点
     */
    public String getForNode() {
        return forNode;
    }

    /**
     * 赋对应节点
     * @param forNode 对应节点
     */
    public void setForNode(String forNode) {
        this.forNode = forNode;
    }
}
