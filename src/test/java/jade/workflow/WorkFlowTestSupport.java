/*
 * Base class for the workflow tests. The @BeforeClass hook builds one static Spring context from
 * test-context.xml, and later test classes in the same JVM reuse it. The helpers find stored
 * nodes, instances and sub-flows through DaoUtil and BoFactory. complete finds a node by instance
 * and code, then completes it through WorkFlowUtil with a map built by data(). fails runs a Step
 * and returns the JadeWorkFlowException it throws.
 */
package jade.workflow;

import static org.junit.Assert.fail;

import jade.workflow.application.WorkFlowUtil;
import jade.workflow.engine.bo.FlowInstance;
import jade.workflow.engine.bo.FlowNode;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.utils.BoFactory;
import jade.workflow.utils.DaoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the project's context once for all tests (in-memory H2 behind the stubs/ stand-in, the
 * definitions of test-flow.xml and test-item.xml) and reads what the engine stored.
 */
public abstract class WorkFlowTestSupport {
	/**
	 * Static so that every test class in the JVM shares one context; it stays null until
	 * startContext first runs.
	 */
	private static ClassPathXmlApplicationContext context;

	/**
	 * Like Runnable, but it may throw, so lambdas that call throwing engine methods fit fails and
	 * DaoUtilTest's inTransaction.
	 */
	public interface Step {
		void run() throws Exception;
	}

	@BeforeClass
	public static void startContext() {
		// The null check stops each test class from loading the context again.
		if (context == null) {
			context = new ClassPathXmlApplicationContext("test-context.xml");
		}
	}

	/**
	 * Arguments alternate name and value: data("a", "1", "n", null) gives {a=1, n=null}. An odd
	 * count throws ArrayIndexOutOfBoundsException at i + 1, and a repeated name keeps its later
	 * value.
	 */
	protected static Map<String, Object> data(Object... namesAndValues) {
		Map<String, Object> data = new HashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			data.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return data;
	}

	protected static FlowNode node(Long flowInstanceOid, String nodeCode) {
		// Takes the first match with get(0), so a node that does not exist fails here instead of
		// returning null.
		return (FlowNode) DaoUtil.find("from FlowNode where flowInstanceOid=? and nodeCode=?",
				new Object[] { flowInstanceOid, nodeCode }).get(0);
	}

	protected static FlowInstance instance(Long flowInstanceOid) throws Exception {
		return BoFactory.get(FlowInstance.class, flowInstanceOid);
	}

	@SuppressWarnings("unchecked")
	protected static List<FlowInstance> subFlows(Long flowInstanceOid) {
		return DaoUtil.find("from FlowInstance where parentFlowOid=? order by flowInstanceOid", flowInstanceOid);
	}

	protected static void complete(Long flowInstanceOid, String nodeCode, Object... namesAndValues)
			throws JadeWorkFlowException {
		// The operator passed to completeStep is always "u".
		WorkFlowUtil.completeStep(node(flowInstanceOid, nodeCode).getFlowNodeOid(), data(namesAndValues), "u");
	}

	/**
	 * Only JadeWorkFlowException is caught, so any other exception propagates. A step that returns
	 * normally fails the test, because fail throws before the return null is reached.
	 */
	protected static JadeWorkFlowException fails(Step step) throws Exception {
		try {
			step.run();
		} catch (JadeWorkFlowException e) {
			return e;
		}
		fail("no JadeWorkFlowException");
		return null;
	}
}
