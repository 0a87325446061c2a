/*
 * Drives a join node, which waits on the dispatch records that target its node code within the
 * same flow instance. anyComplete and allComplete read the dispatch status of those records. The
 * base class's isSubFlowComplete uses them to decide when the join may close.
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
 * Join node. The first call moves it to status "3"; that call and each later one complete it once
 * isSubFlowComplete allows.
 */
public class JoinNodeDriver extends NodeDriverAbstract {

	@Override
	public boolean drive(FlowNode flowNode, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException {
		if (JadeWorkFlowConstants.NODE_STATUS_0.equals(flowNode.getNodeStatus())) {
			// There is no return here, so if the incoming dispatches are already done, the join
			// completes in this same call.
			startFlowNode(flowNode, JadeWorkFlowConstants.NODE_STATUS_3, flowData, uCode);
		}
		if (JadeWorkFlowConstants.NODE_STATUS_3.equals(flowNode.getNodeStatus())) {
			if (!isSubFlowComplete(flowNode)) {
				return false;
			}
			checkFlowStatusForCompleteStep(flowNode.getFlowInstanceOid());
			this.completeFlowNode(flowNode, flowData, uCode);
			return true;
		}
		return false;
	}

	@Override
	protected boolean anyComplete(FlowNode flowNode) throws JadeWorkFlowException {
		List<FlowDispatch> flowDispatches = flowDispatchService.listByFlowAndTargetNode(flowNode.getFlowInstanceOid(),
				flowNode.getNodeCode());
		// When no dispatch targets the join, it counts as complete.
		if (CollectionUtils.isEmpty(flowDispatches)) {
			return true;
		}
		for (FlowDispatch flowDispatch : flowDispatches) {
			// A single dispatch in status 1 is enough.
			if (JadeWorkFlowConstants.DISPATCH_STATUS_1.equals(flowDispatch.getDispatchStatus())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean allComplete(FlowNode flowNode) throws JadeWorkFlowException {
		List<FlowDispatch> flowDispatches = flowDispatchService.listByFlowAndTargetNode(flowNode.getFlowInstanceOid(),
				flowNode.getNodeCode());
		if (CollectionUtils.isEmpty(flowDispatches)) {
			return true;
		}
		for (FlowDispatch flowDispatch : flowDispatches) {
			// Any dispatch still in status 0 blocks the join.
			if (JadeWorkFlowConstants.DISPATCH_STATUS_0.equals(flowDispatch.getDispatchStatus())) {
				return false;
			}
		}
		return true;
	}

}
