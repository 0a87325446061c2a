package jade.workflow.parser.elements;

/**
 * 转移类
 */
public class Transition {

    /**
     * 条件
     */
    private String condition;

    /**
     * 指向/转移到
     */
    private String goTo;

    /**
     * 取条件
     * @return 条件
     */
    public String getCondition() {
        // Stored as given; this class neither parses nor checks the condition text.
        return condition;
    }

    /**
     * 赋条件值
     * @param condition 条件
     */
    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * 取转到
     * @return 去哪
     */
    public String getGoTo() {
        // Stored as given; nothing here checks that a node with this code exists.
        return goTo;
    }

    /**
     * 给转移赋值
     * @param goTo 转移
     */
    public void setGoTo(String goTo) {
        this.goTo = goTo;
    }
}
