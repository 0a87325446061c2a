/*
 * Drives a split node: it completes the node, then clears the dispatch marks on every path into
 * the join nodes tied to this split. It finds the join nodes through the condition service by
 * instance and split node code. Each dispatch targeting one of those joins is set back to
 * DISPATCH_STATUS_0, so branches taken in earlier passes no longer show as taken.
 */
package jade.workflow.engine.support.node;

import jade.workflow.engine.bo.FlowDispatch;
import jade.workflow.engine.bo.FlowNode;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.utils.JadeWorkFlowConstants;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * <p>类名称：SplitNodeDriver</p>
 * <p>类描述：流向分支</p>
 */
public class SplitNodeDriver extends NodeDriverAbstract {


    @Override
    public boolean drive(FlowNode flowNode, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException {
        // The split node is marked complete and logged before any dispatch changes are made.
        super.completeFlowNode(flowNode, flowData, uCode);
        List<FlowNode> flowNodes = flowNodeConditionService.findByFlowAndForNode(flowNode.getFlowInstanceOid(), flowNode.getNodeCode());
        if (CollectionUtils.isNotEmpty(flowNodes)) {
            for (FlowNode joinNode : flowNodes) {
                List<FlowDispatch> flowDispatches = flowDispatchService.listByFlowAndTargetNode(flowNode.getFlowInstanceOid(), joinNode.getNodeCode());
                if (CollectionUtils.isNotEmpty(flowDispatches)) {
                    for (FlowDispatch flowDispatch : flowDispatches) {
                        // 将指向聚合节点的流向状态重置为0
                        if (!JadeWorkFlowConstants.DISPATCH_STATUS_0.equals(flowDispatch.getDispatchStatus())) {
                            flowDispatch.setDispatchStatus(JadeWorkFlowConstants.DISPATCH_STATUS_0);
                            flowDispatchService.update(flowDispatch);
                        }
                    }
                }
            }
        }
        // Always returns true once the resets are done; no path through this method returns false.
        return true;
    }

}
