/*
 * Saves, loads, updates and lists flow log rows through an injected FlowLogDao. Each
 * DataAccessException is turned into a JadeWorkFlowException that carries the exception's cause.
 */
package jade.workflow.engine.service.impl;

import jade.workflow.engine.bo.FlowLog;
import jade.workflow.engine.dao.FlowLogDao;
import jade.workflow.engine.service.FlowLogService;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.utils.MessageUtil;

import java.util.List;

import org.springframework.dao.DataAccessException;

public class FlowLogServiceImpl implements FlowLogService{
	private FlowLogDao flowLogDao;
    public void setFlowLogDao(FlowLogDao flowLogDao) {
        this.flowLogDao = flowLogDao;
    }
    
	/**
	 * Returns the oid that the DAO's save leaves on the passed log object.
	 */
	public Long create(FlowLog flowLog) throws JadeWorkFlowException {
		try{
			flowLogDao.save(flowLog);
			return flowLog.getFlowLogOid();
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("create flowLog error.",e.getCause());
	    }
	}

	public FlowLog get(Long flowLogOid) throws JadeWorkFlowException {
		try{
			return flowLogDao.get(flowLogOid);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("get flowLog by flowLogOid error." +
	    			"flowLogOid:["+flowLogOid+"]",e.getCause());
	    }
	}

	public void update(FlowLog flowLog) throws JadeWorkFlowException {
		try{
			flowLogDao.update(flowLog);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("update flowLog error.",e.getCause());
	    }
	}

	public List<FlowLog> listFlowLogByInsOid(Long flowInstanceOid) throws JadeWorkFlowException {
		// The null-or-zero check sits outside the try, so a bad instance oid fails with JWF_1005
		// and its looked-up message before the DAO is reached.
		if(flowInstanceOid == null || flowInstanceOid.longValue() == 0L){
			throw new JadeWorkFlowException(MessageUtil.getMessage("JWF_1005"), "JWF_1005");
		}
		try{
			return flowLogDao.listFlowLogByInsOid(flowInstanceOid);
	    }catch(DataAccessException e){
	    	// The failing instance oid is appended in brackets, for example flowInstanceOid:[42],
	    	// to show which list query failed.
	    	throw new JadeWorkFlowException("list flowLog by flowInstanceOid error." +
	    			"flowInstanceOid:["+flowInstanceOid+"]",e.getCause());
	    }
	}

}
