/*
 * Wraps an injected FlowNodeDao for saving, loading, updating and filtered listing of flow nodes.
 * Each DataAccessException is converted into a JadeWorkFlowException with its cause.
 */
package jade.workflow.engine.service.impl;

import jade.workflow.engine.bo.FlowNode;
import jade.workflow.engine.dao.FlowNodeDao;
import jade.workflow.engine.service.FlowNodeService;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.List;

import org.springframework.dao.DataAccessException;

public class FlowNodeServiceImpl implements FlowNodeService{
	private FlowNodeDao flowNodeDao;
    public void setFlowNodeDao(FlowNodeDao flowNodeDao) {
        this.flowNodeDao = flowNodeDao;
    }
    
	/**
	 * Returns the oid the save leaves on flowNode. createFlow in the instance service relies on
	 * this before linking dispatch, condition and reference rows.
	 */
	public Long create(FlowNode flowNode) throws JadeWorkFlowException {
		try{
			flowNodeDao.save(flowNode);
			return flowNode.getFlowNodeOid();
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("create flowNode error.",e.getCause());
	    }
	}

	public FlowNode get(Long flowNodeOid) throws JadeWorkFlowException {
		try{
			return flowNodeDao.get(flowNodeOid);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("get flowNode by flowNodeOid error." +
	    			"flowNodeOid:["+flowNodeOid+"]",e.getCause());
	    }
	}

	public void update(FlowNode flowNode) throws JadeWorkFlowException {
		try{
			flowNodeDao.update(flowNode);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("update flowNode error.",e.getCause());
	    }
	}

	/**
	 * Each filter is passed to the DAO as given, and how null filters are treated is up to the
	 * DAO.
	 */
	public List<FlowNode> listFlowNodeByCondition(Long flowInstanceOid, String nodeCode, 
			String nodeType, String nodeStatus) throws JadeWorkFlowException {
		try{
			return flowNodeDao.listFlowNodeByCondition(flowInstanceOid, nodeCode, 
					nodeType, nodeStatus);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("list flowNode error.",e.getCause());
	    }
	}

	public FlowNode getStartTypeNode(Long flowInstanceOid) throws JadeWorkFlowException {
		// Asks for the instance's nodes of type "begin", passing null for code and status. If
		// several match, the first in DAO order is taken, and null is returned when there are
		// none.
		List<FlowNode> flowNodes = listFlowNodeByCondition(flowInstanceOid, null, "begin", null);
		return (flowNodes!=null&&flowNodes.size()>0)?flowNodes.get(0):null;
	}

}
