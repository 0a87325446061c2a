/*
 * Persists and queries dispatch rows, the outgoing transitions saved per flow node, by handing
 * each call to an injected FlowDispatchDao. Every DAO call runs in a try block that turns a
 * DataAccessException into a JadeWorkFlowException. That exception carries the original
 * exception's cause and, for lookups, the key that was asked for. The DAO must be set through the
 * setter before any method is called.
 */
package jade.workflow.engine.service.impl;

import jade.workflow.engine.bo.FlowDispatch;
import jade.workflow.engine.dao.FlowDispatchDao;
import jade.workflow.engine.service.FlowDispatchService;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.List;

import org.springframework.dao.DataAccessException;

public class FlowDispatchServiceImpl implements FlowDispatchService{
	private FlowDispatchDao flowDispatchDao;
    public void setFlowDispatchDao(FlowDispatchDao flowDispatchDao) {
        this.flowDispatchDao = flowDispatchDao;
    }

	/**
	 * Returns the oid read back from the object after save, so the DAO's save is expected to fill
	 * it in on the passed instance.
	 */
	public Long create(FlowDispatch flowDispatch) throws JadeWorkFlowException {
		try{
			flowDispatchDao.save(flowDispatch);
			return flowDispatch.getFlowDispatchOid();
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("create flowDispatch error.",e.getCause());
	    }
	}

	public FlowDispatch get(Long flowDispatchOid) throws JadeWorkFlowException {
		try{
			return flowDispatchDao.get(flowDispatchOid);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("get flowDispatch by flowDispatchOid error." +
	    			"flowDispatchOid:["+flowDispatchOid+"]",e.getCause());
	    }
	}

	public void update(FlowDispatch flowDispatch) throws JadeWorkFlowException {
		try{
			flowDispatchDao.update(flowDispatch);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("update flowDispatch error.",e.getCause());
	    }
	}

	public List<FlowDispatch> listByFlowNodeOid(Long flowNodeOid) throws JadeWorkFlowException {
		try{
			// Null and zero are both rejected with code JWF_1005. This exception is not a
			// DataAccessException, so it passes straight out of the catch below.
			if(flowNodeOid==null||flowNodeOid.longValue()==0){
				throw new JadeWorkFlowException("flowNodeOid must be not null.","JWF_1005");
			}
			return flowDispatchDao.listByFlowNodeOid(flowNodeOid);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("list flowDispatch by flowNodeOid error." +
	    			"flowNodeOid:["+flowNodeOid+"]",e.getCause());
	    }
	}

	public List<FlowDispatch> listByFlowAndTargetNode(Long flowOid,
			String targetNodeCode) throws JadeWorkFlowException {
		try{
			return flowDispatchDao.listByFlowAndTargetNode(flowOid, targetNodeCode);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("listByFlowAndTargetNode error.",e.getCause());
	    }
	}

}
