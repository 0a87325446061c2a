package jade.workflow.parser.elements;

import java.util.List;

/**
 * 节点
 */
public class Node {

    /**
     * 节点编码
     */
    private String code;

    /**
     * precheck   事先检查 bean
     */
    private String precheckBean;

    /**
     * before-do
     */
    private String beforeDoBean;

    /**
     * after-do
     */
    private String afterDoBean;

    /**
     * 节点名称
     */
    private String name;

    /**
     * 类型
     */
    private String type;

    /**
     * 进入类型
     */
    private String inJoin;

    /**
     * 出去类型
     */
    private String outJoin;

    /**
     * 下一节点集合
     */
    private List<Transition> nextList;

    /**
     * 取code
     * @return code
     */
    public String getCode() {
        // Unique within one flow and within one item; XmlDecoder rejects duplicates and matches
        // item nodes to flow nodes by this code.
        return code;
    }
    /**
     * 给code赋值
     * @param code code
     */
    public void setCode(String code) {
        this.code = code;
    }
    /**
     * 取precheckBean
     * @return precheckBean 事先检查 bean
     */
    public String getPrecheckBean() {
        // Filled only from an item's precheck element, then set on that item's own copy of the
        // matching flow node.
        return precheckBean;
    }
    /**
     * 给precheckBean赋值
     * @param precheckBean precheckBean 事先检查 bean
     */
    public void setPrecheckBean(String precheckBean) {
        this.precheckBean = precheckBean;
    }
    /**
     * 获取beforeDoBean
     * @return beforeDoBean
     */
    public String getBeforeDoBean() {
        return beforeDoBean;
    }
    /**
     * 给beforeDoBean赋值
     * @param beforeDoBean beforeDoBean
     */
    public void setBeforeDoBean(String beforeDoBean) {
        this.beforeDoBean = beforeDoBean;
    }
    /**
     * 取afterDoBean
     * @return afterDoBean
     */
    public String getAfterDoBean() {
        return afterDoBean;
    }
    /**
     * 给afterDoBean赋值
     * @param afterDoBean afterDoBean
     */
    public void setAfterDoBean(String afterDoBean) {
        this.afterDoBean = afterDoBean;
    }
    /**
     * 取得名称
     * @return 名称
     */
    public String getName() {
        return name;
    }
    /**
     * 赋值名称
     * @param name 名字
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * 取得类型
     * @return 类型
     */
    public String getType() {
        return type;
    }
    /**
     * 给类型赋值
     * @param type 类型
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 取下一步转移
     * @return 下一步转移
     */
    public List<Transition> getNextList() {
        // May be null; this class never initialises the list.
        return nextList;
    }
    /**
     * 给下一步赋值
     * @param nextList 转移
     */
    public void setNextList(List<Transition> nextList) {
        this.nextList = nextList;
    }
    /**
     * 取进入型
     * @return 进入型
     */
    public String getInJoin() {
        return inJoin;
    }
    /**
     * 给进入型赋值
     * @param inJoin 进入型
     */
    public void setInJoin(String inJoin) {
        this.inJoin = inJoin;
    }
    /**
     * 取outJoin
     * @return 出去
     */
    public String getOutJoin() {
        return outJoin;
    }
    /**
     * 给outJoin赋值
     * @param outJoin 出去
     */
    public void setOutJoin(String outJoin) {
        this.outJoin = outJoin;
    }
}
