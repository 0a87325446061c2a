package jade.workflow.example;

import jade.workflow.callback.support.FlowCallBackAbstract;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.Map;

/**
 * The example's callback on the node "approve": after it, the method named by the parameter
 * "result" is called.
 */
public class LeaveCallBack extends FlowCallBackAbstract {

	/**
	 * The example needs no check or preparation before the step, so these hooks do nothing.
	 */
	public void doPreCheck(Long flowInstanceOid, Long flowNodeOid, Map<String, Object> parameters) {
	}

	public void doBefore(Long flowInstanceOid, Long flowNodeOid, Map<String, Object> parameters) {
	}

	public void doAfter(Long flowInstanceOid, Long flowNodeOid, Map<String, Object> parameters)
			throws JadeWorkFlowException {
		// The example completes "approve" with a result of "pass" or "back"; a step completed
		// without "result" passes a null name here.
		invoke((String) parameters.get("result"), flowInstanceOid);
	}

	public void pass(Long flowInstanceOid) {
		System.out.println("  callback: request " + flowInstanceOid + " approved");
	}

	public void back(Long flowInstanceOid) {
		System.out.println("  callback: request " + flowInstanceOid + " sent back");
	}
}
