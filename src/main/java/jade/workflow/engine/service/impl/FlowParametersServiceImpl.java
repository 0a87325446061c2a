/*
 * Stores named parameter values for flow instances through an injected FlowParametersDao. Besides
 * plain create, get and update, createOrUpdate avoids a second row for the same instance and
 * parameter name by updating a found row in place instead of inserting. Each DAO failure is
 * rethrown as a JadeWorkFlowException with the DataAccessException's cause.
 */
package jade.workflow.engine.service.impl;

import jade.workflow.engine.bo.FlowParameters;
import jade.workflow.engine.dao.FlowParametersDao;
import jade.workflow.engine.service.FlowParametersService;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.List;

import org.springframework.dao.DataAccessException;

public class FlowParametersServiceImpl implements FlowParametersService{
	private FlowParametersDao flowParametersDao;
    public void setFlowParametersDao(FlowParametersDao flowParametersDao) {
        this.flowParametersDao = flowParametersDao;
    }
    
	public Long create(FlowParameters flowParameters) throws JadeWorkFlowException {
		try{
			flowParametersDao.save(flowParameters);
			return flowParameters.getFlowParametersOid();
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("create FlowParameters error.",e.getCause());
	    }
	}

	public FlowParameters get(Long flowParametersOid) throws JadeWorkFlowException {
		try{
			return flowParametersDao.get(flowParametersOid);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("get FlowParameters by flowParametersOid error." +
	    			"flowParametersOid:["+flowParametersOid+"]",e.getCause());
	    }
	}

	public void update(FlowParameters flowParameters) throws JadeWorkFlowException {
		try{
			flowParametersDao.update(flowParameters);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("update FlowParameters error.",e.getCause());
	    }
	}

	@Override
	public void createOrUpdate(FlowParameters flowParameters)
			throws JadeWorkFlowException {
		try{
			Long flowInstanceOid =  flowParameters.getFlowInstanceOid();
			String parametersName = flowParameters.getParametersName();
			// The lookup key is the pair of instance oid and parameter name taken from the
			// incoming object.
			FlowParameters flowPara = flowParametersDao.getByParaName(flowInstanceOid, parametersName);
			// On a match only value, updatedBy and updatedDate are copied, so the stored row keeps
			// its oid and creation fields and the incoming object itself is not saved.
			if(flowPara != null){
				flowPara.setParametersValue(flowParameters.getParametersValue());
				flowPara.setUpdatedBy(flowParameters.getUpdatedBy());
				flowPara.setUpdatedDate(flowParameters.getUpdatedDate());
				flowParametersDao.update(flowPara);
			}else{
				// There is no row for this name yet, so the incoming object itself is inserted.
				flowParametersDao.save(flowParameters);
			}
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("createOrUpdate FlowParameters error.",e.getCause());
	    }
	}

	@Override
	public List<FlowParameters> listFlowParametersByInsOid(
			Long flowInstanceOid) throws JadeWorkFlowException {
		try{
			// Only the instance oid is given to getByCondition, and the second argument is null.
			return flowParametersDao.getByCondition(flowInstanceOid, null);
	    }catch(DataAccessException e){
	    	throw new JadeWorkFlowException("list FlowParameters by flowInstanceOid error." +
	    			"flowInstanceOid:["+flowInstanceOid+"]",e.getCause());
	    }
	}

}
