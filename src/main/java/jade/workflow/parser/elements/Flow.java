/*
 * Holds one flow element parsed from a flow XML: its code, name, parameter names and nodes.
 */
package jade.workflow.parser.elements;

import java.util.List;

/**
 * 工作流: one flow element of a flow XML.
 */
public class Flow {
    /**
     * 编码
     */
    private String code;
    /**
     * 名称
     */
    private String name;
    /**
     * 参数
     */
    private List<String> parameters;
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
     * These are parameter names only; no values are held here.
     */
    public List<String> getParameters() {
        return parameters;
    }

    public void setParameters(List<String> parameters) {
        this.parameters = parameters;
    }

    /**
     * The flow's own nodes.
     */
    public List<Node> getNodes() {
        return nodes;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }
}
