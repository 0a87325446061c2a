/*
 * Holds one item element parsed from an item XML: its code, its name, the code of the flow it
 * runs, and its own nodes.
 */
package jade.workflow.parser.elements;

import java.util.List;

/**
 * 业务事项: one item element of an item XML.
 */
public class Item {
    /**
     * 编码
     */
    private String code;
    /**
     * 名称
     */
    private String name;
    /**
     * 流程编码
     */
    private String flow;
    /**
     * 节点
     */
    private List<Node> nodes;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This is a flow code as text, which refers to a Flow by its code.
     */
    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }
}
