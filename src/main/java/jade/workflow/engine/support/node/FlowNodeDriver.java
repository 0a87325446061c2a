/*
 * Drives a node that spawns child flow instances. On status 0 it moves the node to status 3,
 * creates the children from the node's ref settings, and completes each child's start node with
 * its own copy of the flow data; the parent then waits. In status 3, isSubFlowComplete decides
 * through anyComplete and allComplete, which read the children's flow status, and the node is
 * completed once it allows. Both services come through setters and must be set before drive runs.
 */
package jade.workflow.engine.support.node;

import jade.workflow.engine.WorkFlowManager;
import jade.workflow.engine.bo.FlowInstance;
import jade.workflow.engine.bo.FlowNode;
import jade.workflow.engine.bo.FlowNodeRef;
import jade.workflow.engine.service.FlowNodeRefService;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.utils.JadeWorkFlowConstants;
import jade.workflow.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class FlowNodeDriver extends NodeDriverAbstract {
	private FlowNodeRefService flowNodeRefService;
	private WorkFlowManager workFlowManager;

	public void setWorkFlowManager(WorkFlowManager workFlowManager) {
		this.workFlowManager = workFlowManager;
	}

	public void setFlowNodeRefService(FlowNodeRefService flowNodeRefService) {
		this.flowNodeRefService = flowNodeRefService;
	}

	@Override
	public boolean drive(FlowNode flowNode, Map<String, Object> flowData, String uCode) throws JadeWorkFlowException {
		if (JadeWorkFlowConstants.NODE_STATUS_0.equals(flowNode.getNodeStatus())) {
			// If no children start, the fall-through to the status 3 check below relies on this
			// call leaving the node in status 3.
			startFlowNode(flowNode, JadeWorkFlowConstants.NODE_STATUS_3, flowData, uCode);
			log.info(flowNode.getNodeCode() + "[" + flowNode.getFlowNodeOid() + "] is interrupt.");
			List<Long> startNodeOids = geneSubFlow(flowNode, flowData, uCode);
			if (CollectionUtils.isNotEmpty(startNodeOids)) {
				FlowNodeRef flowNodeRef = flowNodeRefService.getByNodeOid(flowNode.getFlowNodeOid());
				// When the ref names an index key, each child's copy gets that key set to its
				// position; for example, three children with index "i" see i=0, i=1 and i=2.
				boolean hasIndex = StringUtil.isNotBlank(flowNodeRef.getIndex());
				int index = 0;
				for (Long startNodeOid : startNodeOids) {
					//每个子流程的数据副本
					Map<String, Object> newFlowData = new HashMap<String, Object>(flowData);
					if (hasIndex) {
						newFlowData.put(flowNodeRef.getIndex(), index++);
					}
					// Children are started one after another on this thread; an exception here
					// leaves drive and the remaining children are not started.
					workFlowManager.completeStep(startNodeOid, newFlowData, uCode);
				}
				return false;
			} else {
				// With no children, nothing blocks the node, so control falls through and it can
				// complete at once.
				log.warn(flowNode.getNodeCode() + "[" + flowNode.getFlowNodeOid() + "] 无子流程开启,继续执行.");
			}
		}
		if (JadeWorkFlowConstants.NODE_STATUS_3.equals(flowNode.getNodeStatus())) {
			if (!isSubFlowComplete(flowNode)) {
				return false;
			}
			checkFlowStatusForCompleteStep(flowNode.getFlowInstanceOid());
			this.completeFlowNode(flowNode, flowData, uCode);
			return true;
		}
		// Any status other than 0 or 3 leaves the node untouched.
		return false;
	}

	@Override
	protected boolean anyComplete(FlowNode flowNode) throws JadeWorkFlowException {
		// True once at least one child instance under this node is in flow status 2.
		List<FlowInstance> flowInstances = flowInstanceService.findByParentNodeAndStatus(flowNode.getFlowNodeOid(),
				JadeWorkFlowConstants.PARAM_FLOW_STATUS_2);
		return CollectionUtils.isNotEmpty(flowInstances);
	}

	@Override
	protected boolean allComplete(FlowNode flowNode) throws JadeWorkFlowException {
		// True when no child instance under this node is still in flow status 1, which includes
		// the case of no children at all.
		List<FlowInstance> flowInstances = flowInstanceService.findByParentNodeAndStatus(flowNode.getFlowNodeOid(),
				JadeWorkFlowConstants.PARAM_FLOW_STATUS_1);
		return CollectionUtils.isEmpty(flowInstances);
	}

	/**
	 * The exp setting wins: the flow-data value under that key yields one flow code per element.
	 * Otherwise code is started times times, read from the flow-data key named by the ref and
	 * defaulting to 1. The result holds start node oids in creation order and is empty if neither
	 * setting is present or the exp value is null.
	 */
	private List<Long> geneSubFlow(FlowNode flowNode, Map<String, Object> flowData, String uCode)
			throws JadeWorkFlowException {
		FlowNodeRef flowNodeRef = flowNodeRefService.getByNodeOid(flowNode.getFlowNodeOid());
		if (flowNodeRef == null) {
			throw new JadeWorkFlowException(
					"[" + flowNode.getNodeCode() + ":" + flowNode.getFlowNodeOid() + "] 找不到子流程ref信息.");
		}
		List<Long> startNodeOids = Collections.emptyList();
		if (StringUtil.isNotBlank(flowNodeRef.getExp())) {
			List<String> flowCodes = getValues(flowData.get(flowNodeRef.getExp()));
			startNodeOids = new ArrayList<Long>(flowCodes.size());
			for (String flowCode : flowCodes) {
				startNodeOids.add(getStartNodeOid(createSubFlow(flowNode, flowCode, uCode)));
			}
		} else if (StringUtil.isNotBlank(flowNodeRef.getCode())) {
			int times = 1;
			if (StringUtil.isNotBlank(flowNodeRef.getTimes())) {
				Object tv = flowData.get(flowNodeRef.getTimes());
				if (tv != null) {
					times = getInt(tv);
				}
			}
			// Math.max keeps the capacity non-negative, so a negative times does not make the
			// ArrayList constructor throw; the loop then creates nothing.
			startNodeOids = new ArrayList<Long>(Math.max(times, 0));
			for (int i = 0; i < times; i++) {
				startNodeOids.add(getStartNodeOid(createSubFlow(flowNode, flowNodeRef.getCode(), uCode)));
			}
		}
		return startNodeOids;
	}

	private Long createSubFlow(FlowNode flowNode, String itemCode, String uCode) throws JadeWorkFlowException {
		// 开启子流程
		Long flowInstanceOid = flowInstanceService.createFlow(itemCode, flowNode.getFlowInstanceOid(),
				flowNode.getFlowNodeOid(), uCode);
		log.info("create sub flow[" + flowInstanceOid + "] successful!");
		return flowInstanceOid;
	}

	private Long getStartNodeOid(Long flowInstanceOid) throws JadeWorkFlowException {
		FlowNode flowNode = flowNodeService.getStartTypeNode(flowInstanceOid);
		if (flowNode != null) {
			return flowNode.getFlowNodeOid();
		}
		throw new JadeWorkFlowException("根据流程[" + flowInstanceOid + "]找不到开始节点!");
	}

	/**
	 * A collection or an array gives one code per element; any other value gives a single code.
	 * For example, a List of "A" and "B" yields two codes, and the String "A" yields one.
	 */
	private List<String> getValues(Object v) {
		if (v == null) {
			return Collections.emptyList();
		}
		List<String> flowCodes = new ArrayList<String>();
		if (v instanceof Collection<?>) {
			Collection<?> c = (Collection<?>) v;
			for (Object co : c) {
				flowCodes.add(co.toString());
			}
		} else if (v.getClass().isArray()) {
			Object[] objects = (Object[]) v;
			for (Object o : objects) {
				flowCodes.add(o.toString());
			}
		} else {
			flowCodes.add(v.toString());
		}
		return flowCodes;
	}

	/**
	 * Numbers are truncated by intValue, so 2.7 gives 2; any other value goes through
	 * StringUtil.toInt on its string form.
	 */
	private int getInt(Object v) {
		if (v instanceof Number) {
			return ((Number) v).intValue();
		}
		return StringUtil.toInt(v.toString());
	}

}
