/*
 * Creates running flow instances from parsed workflow definitions and gives simple persistence
 * access to existing instances. createFlow looks up the definition by item code and saves one
 * FlowInstance row. For each defined node it then saves a FlowNode row and one FlowDispatch row
 * per outgoing transition, plus the condition and reference for ordinary and join nodes. Node and
 * dispatch rows go through the injected FlowNodeService and FlowDispatchService, conditions and
 * references through BoFactory, and the instance itself straight through FlowInstanceDao. All
 * three collaborators must be injected through the setters before use.
 */
package jade.workflow.engine.service.impl;

import jade.workflow.context.WorkFlowContext;
import jade.workflow.engine.bo.FlowDispatch;
import jade.workflow.engine.bo.FlowInstance;
import jade.workflow.engine.bo.FlowNode;
import jade.workflow.engine.bo.FlowNodeCondition;
import jade.workflow.engine.bo.FlowNodeRef;
import jade.workflow.engine.dao.FlowInstanceDao;
import jade.workflow.engine.service.FlowDispatchService;
import jade.workflow.engine.service.FlowInstanceService;
import jade.workflow.engine.service.FlowNodeService;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.elements.Condition;
import jade.workflow.parser.elements.JoinNode;
import jade.workflow.parser.elements.Node;
import jade.workflow.parser.elements.Ref;
import jade.workflow.parser.elements.Transition;
import jade.workflow.parser.elements.WorkFlow;
import jade.workflow.utils.BoFactory;
import jade.workflow.utils.DateUtil;
import jade.workflow.utils.JadeWorkFlowConstants;
import jade.workflow.utils.MessageUtil;

import java.util.Date;
import java.util.List;

import org.springframework.dao.DataAccessException;

public class FlowInstanceServiceImpl implements FlowInstanceService{
	
	private FlowInstanceDao flowInstanceDao;
	private FlowNodeService flowNodeService;
	private FlowDispatchService flowDispatchService;
	
	public void setFlowDispatchService(FlowDispatchService flowDispatchService) {
		this.flowDispatchService = flowDispatchService;
	}

	public void setFlowInstanceDao(FlowInstanceDao flowInstanceDao) {
        this.flowInstanceDao = flowInstanceDao;
    }

	public void setFlowNodeService(FlowNodeService flowNodeService) {
		this.flowNodeService = flowNodeService;
	}

	public Long create(FlowInstance flowInstance) throws JadeWorkFlowException {
		try{
			flowInstanceDao.save(flowInstance);
			return flowInstance.getFlowInstanceOid();
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("create flowInstance error.",e.getCause());
	    }
	}


	public void update(FlowInstance flowInstance) throws JadeWorkFlowException {
		try{
			flowInstanceDao.update(flowInstance);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("update flowInstance error.",e.getCause());
	    }
	}

	public FlowInstance get(Long flowInstanceOid) throws JadeWorkFlowException {
		try{
			return flowInstanceDao.get(flowInstanceOid);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("get flowInstance by flowInstanceOid error." +
	    			"flowInstanceOid:["+flowInstanceOid+"]",e.getCause());
	    }
	}

	/**
	 * Passes the DAO result through directly, so a DataAccessException here is not turned into a
	 * JadeWorkFlowException.
	 */
	@Override
	public List<FlowInstance> findByParentNodeAndStatus(Long parentNodeOid, String flowStatus) throws JadeWorkFlowException{
		return flowInstanceDao.findByParentNodeAndStatus(parentNodeOid, flowStatus);
	}
	
	/**
	 * Starts a top-level flow, so no parent flow and no parent node are recorded on the new
	 * instance.
	 */
	public Long createFlow(String itemCode,String uCode) throws JadeWorkFlowException {
		return createFlow(itemCode, null, null, uCode);
	}
	/**
	 * Builds the instance and all of its node, dispatch, condition and reference rows from the
	 * workflow registered under itemCode, and returns the new instance oid. uCode is recorded as
	 * creator and updater on the instance, node and dispatch rows. The parent oids are stored as
	 * given.
	 */
	public Long createFlow(String itemCode, Long parentFlowOid, Long parentFlowNodeOid, 
			String uCode) throws JadeWorkFlowException {
		WorkFlow workFlow = WorkFlowContext.getWorkFlow(itemCode);
		// One timestamp is taken up front so the instance and every node and dispatch row made in
		// this call share the same start, created and updated time.
		Date now = DateUtil.now();
		// An unknown item code stops the call with code JWF_1004 before anything is saved.
		if(workFlow == null){
			throw new JadeWorkFlowException(MessageUtil.getMessage("JWF_1004"),"JWF_1004");
		}
		FlowInstance flowInstance = new FlowInstance();
		flowInstance.setItemCode(workFlow.getItemCode());
		flowInstance.setItemName(workFlow.getItemName());
		flowInstance.setFlowCode(workFlow.getFlowCode());
		flowInstance.setFlowName(workFlow.getFlowName());
		flowInstance.setStartTime(now);
		flowInstance.setFlowStatus(JadeWorkFlowConstants.PARAM_FLOW_STATUS_1);
		flowInstance.setCreatedBy(uCode);
		flowInstance.setCreatedDate(now);
		flowInstance.setUpdatedBy(uCode);
		flowInstance.setUpdatedDate(now);
		flowInstance.setParentFlowNodeOid(parentFlowNodeOid);
		flowInstance.setParentFlowOid(parentFlowOid);
		// Saved directly through the DAO rather than through create(), so the generated oid is
		// read back from the object on the next line and a DataAccessException is not wrapped
		// here.
		flowInstanceDao.save(flowInstance);
		Long flowInstanceOid = flowInstance.getFlowInstanceOid();
		
		List<Node> nodeList = workFlow.getNodes();
		// A definition with no nodes still yields a saved instance, just with no node rows.
		if(nodeList != null && nodeList.size()>0){
			for(Node node:nodeList){
				FlowNode flowNode = new FlowNode();
				flowNode.setFlowInstanceOid(flowInstanceOid);
				flowNode.setNodeCode(node.getCode());
				flowNode.setNodeName(node.getName());
				flowNode.setNodeType(node.getType());
				flowNode.setIsInJoinMode(node.getInJoin());
				flowNode.setIsOutJoinMode(node.getOutJoin());
				flowNode.setPreCheckBean(node.getPrecheckBean());
				flowNode.setBeforeDoBean(node.getBeforeDoBean());
				flowNode.setAfterDoBean(node.getAfterDoBean());
				flowNode.setNodeStatus(JadeWorkFlowConstants.NODE_STATUS_0);
				flowNode.setCreatedBy(uCode);
				flowNode.setCreatedDate(now);
				flowNode.setUpdatedBy(uCode);
				flowNode.setUpdatedDate(now);
				// 保存每一条节点信息获得节点ID，用于保存它的分发转向
				Long flowNodeOid = flowNodeService.create(flowNode);
				// 保存分发转向
				List<Transition> transitionList = node.getNextList();
				if(transitionList != null && transitionList.size()>0){
					for(Transition transition:transitionList){
						FlowDispatch flowDispatch = new FlowDispatch();
						flowDispatch.setFlowNodeOid(flowNodeOid);
						flowDispatch.setExpression(transition.getCondition());
						flowDispatch.setTargetNodeCode(transition.getGoTo());
						// Each dispatch starts in DISPATCH_STATUS_0, with the transition's
						// condition as its expression and the target node's code rather than its
						// oid. Because only the code is used, targets later in the node list need
						// not be saved yet.
						flowDispatch.setDispatchStatus(JadeWorkFlowConstants.DISPATCH_STATUS_0);
						flowDispatch.setCreatedBy(uCode);
						flowDispatch.setCreatedDate(now);
						flowDispatch.setUpdatedBy(uCode);
						flowDispatch.setUpdatedDate(now);
						flowDispatchService.create(flowDispatch);
					}
				}
				
				// 如果是一般流程节点，把条件和引用信息保存下来(FlowNodeCondition,FlowNodeRef)
				if(node instanceof jade.workflow.parser.elements.FlowNode){
					// This runs after flowNodeService.create, because saveCondition and saveRef
					// read the node oid that saving put on flowNode. Other node types get neither
					// a condition nor a reference, and join nodes get only a condition.
					saveCondition(flowNode, ((jade.workflow.parser.elements.FlowNode)node).getCondition()); // 一般流程节点
					saveRef(flowNode,((jade.workflow.parser.elements.FlowNode)node).getRef());
				}else if(node instanceof JoinNode){
					// 汇聚节点
					saveCondition(flowNode, ((JoinNode)node).getCondition());
				}
				
			}
		}
		return flowInstanceOid;
	}
	
	/* 返回它的子流程 */
	public List<FlowInstance> findSubFlowByParentFlow(Long flowInstanceOid) throws JadeWorkFlowException {
		return flowInstanceDao.findSubFlowByParentFlow(flowInstanceOid);
	}
	
	//保存条件
	private void saveCondition(FlowNode flowNode,Condition condition) throws JadeWorkFlowException{
		// A missing condition is skipped, so such a node simply has no FlowNodeCondition row.
		if(condition == null)return;
		FlowNodeCondition flowNodeCondition = new FlowNodeCondition();
		flowNodeCondition.setValue(condition.getValue());
		flowNodeCondition.setForNode(condition.getForNode());
		flowNodeCondition.setFlowNodeOid(flowNode.getFlowNodeOid());
		try{
			BoFactory.save(flowNodeCondition);
		}catch(DataAccessException e){
			// Unlike the DAO-backed methods, the whole DataAccessException is kept as the cause
			// here, not its own cause.
			throw new JadeWorkFlowException("保存FlowNodeCondition出错!",e);
		}
	}
	
	//保存引用
	private void saveRef(FlowNode flowNode, Ref ref) throws JadeWorkFlowException{
		// A node without a reference gets no FlowNodeRef row. Otherwise code, times, expression
		// and index are copied as given and linked by the saved node's oid.
		if(ref == null)return;
		FlowNodeRef flowNodeRef = new FlowNodeRef();
		flowNodeRef.setCode(ref.getCode());
		flowNodeRef.setTimes(ref.getTimes());
		flowNodeRef.setExp(ref.getExp());
		flowNodeRef.setIndex(ref.getIndex());
		flowNodeRef.setFlowNodeOid(flowNode.getFlowNodeOid());
		try{
			BoFactory.save(flowNodeRef);
		}catch(DataAccessException e){
			throw new JadeWorkFlowException("保存FlowNodeRef出错!",e);
		}
	}

}
