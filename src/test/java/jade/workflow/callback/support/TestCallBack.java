package jade.workflow.callback.support;

import jade.workflow.exception.JadeWorkFlowException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tests' callback bean: records its calls, refuses a precheck when the step's data holds
 * "deny", and after a step invokes the method that "call" names.
 */
public class TestCallBack extends FlowCallBackAbstract {
	/**
	 * Static and shared by every test, so a test that checks the calls must clear the list first.
	 */
	public static final List<String> calls = new ArrayList<String>();

	public void doPreCheck(Long flowInstanceOid, Long flowNodeOid, Map<String, Object> parameters)
			throws JadeWorkFlowException {
		calls.add("precheck");
		if (parameters.containsKey("deny")) {
			throw new JadeWorkFlowException("denied", "DENY");
		}
	}

	public void doBefore(Long flowInstanceOid, Long flowNodeOid, Map<String, Object> parameters) {
		calls.add("before");
	}

	public void doAfter(Long flowInstanceOid, Long flowNodeOid, Map<String, Object> parameters)
			throws JadeWorkFlowException {
		calls.add("after");
		if (parameters.containsKey("call")) {
			// "call" names a method of this bean that takes the instance oid, such as mark, fail
			// or crash.
			invoke((String) parameters.get("call"), flowInstanceOid);
		}
	}

	public void mark(Long flowInstanceOid) {
		calls.add("mark " + flowInstanceOid);
	}

	public void fail(Long flowInstanceOid) throws JadeWorkFlowException {
		throw new JadeWorkFlowException("failed", "MINE");
	}

	public void crash(Long flowInstanceOid) {
		throw new IllegalStateException("crash");
	}
}
