/*
 * Holds an item joined with its flow: the codes and names of both, the flow's parameter names and
 * a single node list. Item and Flow each carry their own node list, while this class keeps one.
 */
package jade.workflow.parser.elements;

import java.util.List;

/**
 * 一个业务事项及其工作流: the item, its flow and the flow's nodes with the item's beans.
 */
public class WorkFlow {
    /**
     * 业务事项编码
     */
    private String itemCode;
    /**
     * 业务事项名称
     */
    private String itemName;
    /**
     * 流程编码
     */
    private String flowCode;
    /**
     * 流程名称
     */
    private String flowName;
    /**
     * 流程参数
     */
    private List<String> flowParameters;
    /**
     * 节点
     */
    private List<Node> nodes;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * This is the code of the flow the item runs, the same kind of value as Item's flow.
     */
    public String getFlowCode() {
        return flowCode;
    }

    public void setFlowCode(String flowCode) {
        this.flowCode = flowCode;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    /**
     * These are names only, matching the parameters list of Flow.
     */
    public List<String> getFlowParameters() {
        return flowParameters;
    }

    public void setFlowParameters(List<String> flowParameters) {
        this.flowParameters = flowParameters;
    }

    /**
     * By the class comment, these are the flow's nodes with the item's beans on them.
     */
    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }
}
