/*
 * Completes one flow-node step off the calling thread. The constructor captures the node oid, the
 * flow data and uCode, and run hands them to the workFlowManager bean's completeStep. A
 * JadeWorkFlowException is logged and not rethrown, so the thread that submitted this task never
 * sees the failure.
 */
package jade.workflow.engine.support;

import jade.workflow.engine.WorkFlowManager;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.utils.SpringBeanUtil;

import java.util.Map;

import org.apache.log4j.Logger;

public class AsynDriveFlow implements Runnable {
	protected Logger log = Logger.getLogger(getClass());
	private Long flowNodeOid;
	private Map<String, Object> flowData;
	private String uCode;
	/**
	 * The bean is looked up from Spring when the object is built, so the Spring context must be
	 * ready before any instance is created.
	 */
	private WorkFlowManager workFlowManager = (WorkFlowManager) SpringBeanUtil.getBean("workFlowManager");

	public AsynDriveFlow(Long flowNodeOid, Map<String, Object> flowData, String uCode) {
		this.flowNodeOid = flowNodeOid;
		this.flowData = flowData;
		this.uCode = uCode;
	}

	@Override
	public void run() {
		try {
			workFlowManager.completeStep(flowNodeOid, flowData, uCode);
		} catch (JadeWorkFlowException e) {
			log.error("推动流程节点失败![flowNodeOid=" + flowNodeOid + ",uCode=" + uCode + "]", e);
		}
	}

}
