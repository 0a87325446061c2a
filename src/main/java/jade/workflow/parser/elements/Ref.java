package jade.workflow.parser.elements;

/**
 * 子流程引用: the sub-flows a flow node starts, by item code (with times and index) or by exp.
 */
public class Ref {

    /**
     * 子流程业务事项编码
     */
    private String code;

    /**
     * 列出子流程业务事项编码的参数名
     */
    private String exp;

    /**
     * 给出子流程个数的参数名
     */
    private String times;

    /**
     * 子流程序号的参数名
     */
    private String index;

    /**
     * Either code, with times and index, or exp is used. exp, times and index hold parameter
     * names, not values.
     */
    public Ref(String code, String exp, String times, String index) {
        this.code = code;
        this.exp = exp;
        this.times = times;
        this.index = index;
    }

    public String getCode() {
        return code;
    }

    public String getExp() {
        return exp;
    }

    public String getTimes() {
        return times;
    }

    public String getIndex() {
        return index;
    }
}
