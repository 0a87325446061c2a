/*
 * Checks how flow and item XML definitions become WorkFlow objects in WorkFlowContext. Definitions
 * arrive three ways: through the loader in the Spring context, through a fresh
 * SpringWorkFlowContextLoader given one broken file at a time, and through
 * FlowContextLoaderServlet reading servlet init parameters. These loads all work on the shared
 * WorkFlowContext, so the tests expect a failed load to keep the definitions loaded earlier.
 * WorkFlowUtil's item list and declared parameter names are checked against the same definitions.
 */
package jade.workflow.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jade.workflow.WorkFlowTestSupport;
import jade.workflow.application.WorkFlowUtil;
import jade.workflow.context.support.SpringWorkFlowContextLoader;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.elements.FlowNode;
import jade.workflow.parser.elements.JoinNode;
import jade.workflow.parser.elements.Node;
import jade.workflow.parser.elements.WorkFlow;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;

import org.apache.struts.util.LabelValueBean;
import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

public class DefinitionLoadingTest extends WorkFlowTestSupport {

	@Test
	public void springLoaderBuildsWorkFlowsFromFlowAndItemXml() throws Exception {
		// Workflows are looked up by item code ("route"), while getFlowCode returns the flow's own
		// code, here "routeFlow".
		WorkFlow workFlow = WorkFlowContext.getWorkFlow("route");
		assertEquals("routeFlow", workFlow.getFlowCode());
		assertEquals("Route item", workFlow.getItemName());
		assertEquals("testCallBack", workFlow.getNodes().get(1).getBeforeDoBean());
		FlowNode flowNode = (FlowNode) WorkFlowContext.getWorkFlow("times").getNodes().get(1);
		// Joining code, times and index checks all three ref attributes at once. Here the ref
		// starts item child, times names the parameter n, and index names the parameter i, which
		// SplitAndSubFlowTest finds holding each child's number.
		assertEquals("child n i", flowNode.getRef().getCode() + " " + flowNode.getRef().getTimes() + " "
				+ flowNode.getRef().getIndex());
		// Node 4 of splitAny is its join. ANY is one of the two values the loader accepts, as the
		// badConditionValue case expects.
		JoinNode join = (JoinNode) WorkFlowContext.getWorkFlow("splitAny").getNodes().get(4);
		assertEquals("ANY", join.getCondition().getValue());
	}

	@Test
	public void itemsOnOneFlowKeepTheirOwnBeans() throws Exception {
		// No node of routeBare has a precheck, before or after bean, while node 2 of route keeps
		// its precheck bean, so bean names set for one item do not reach another.
		for (Node node : WorkFlowContext.getWorkFlow("routeBare").getNodes()) {
			assertNull(node.getCode(), node.getPrecheckBean());
			assertNull(node.getCode(), node.getBeforeDoBean());
			assertNull(node.getCode(), node.getAfterDoBean());
		}
		assertEquals("testCallBack", WorkFlowContext.getWorkFlow("route").getNodes().get(2).getPrecheckBean());
	}

	@Test
	public void badDefinitionsFailWithTheirErrors() throws Exception {
		// Each case pairs a file under bad/ with a fragment expected in the error code plus
		// message. The last file does not exist, so its fragment is the path itself.
		String[][] cases = { { "nullFlowCode", "nullflowcode" }, { "nullParamValue", "nullparamvalue" },
				{ "sameParamValue", "sameparamvalue" }, { "nullNodeName", "nullnodeparamvalue" },
				{ "sameNodeCode", "samenodecode" }, { "sameFlowCode", "sameflowcode" },
				{ "nullFlowNodes", "nullflownodes" }, { "noEndNode", "nullflowstartorendnode" },
				{ "noNext", "nullflownodecode" }, { "blankGoTo", "nullflownodegoto" },
				{ "unknownGoTo", "分支goto：[x]" }, { "noRef", "必须定义ref" }, { "twoRefs", "只能定义一个ref" },
				{ "refWithoutCodeOrExp", "code与exp" }, { "twoConditions", "只能定义一个condition" },
				{ "badConditionValue", "ALL或ANY" }, { "joinWithoutForNode", "for-node不能为空" },
				{ "nullItemFlow", "nullitemcodeorflow" }, { "blankItemNodeCode", "业务事项code：[item9]" },
				{ "sameItemNodeCode", "sameitemnodecode" }, { "sameItemCode", "sameitemcode" },
				{ "itemNodeWithoutBean", "nullitemnodedo" }, { "itemNodeNotInFlow", "nodeCode:[z]" },
				{ "unknownFlow", "flowCode:[nope]" }, { "no$such", "[bad/no$such.xml]" } };
		for (String[] c : cases) {
			// Each case gets a new loader, so state from one broken file cannot carry into the
			// next.
			final SpringWorkFlowContextLoader loader = new SpringWorkFlowContextLoader();
			List<String> files = Arrays.asList("bad/" + c[0] + ".xml");
			// The same file is given as both flow and item XML, so a single file can hold either a
			// broken flow or a broken item.
			loader.setFlowXmls(files);
			loader.setItemXmls(files);
			JadeWorkFlowException e = fails(() -> loader.init());
			// Matching against code and message together lets a case name either an error code or
			// text from the message.
			assertTrue(c[0] + ": " + e.getMessage(), (e.getErrorCode() + e.getMessage()).contains(c[1]));
		}
		// a failed load leaves the definitions loaded before
		assertNotNull(WorkFlowContext.getWorkFlow("route"));
	}

	@Test
	public void servletLoadsFromContextParameters() throws Exception {
		MockServletContext servletContext = new MockServletContext();
		// One list is separated by a semicolon and a space and the other by a bare comma; the test
		// expects both lists to load.
		servletContext.addInitParameter("flowContextConfigLocation", "example-flow.xml; test-flow.xml");
		servletContext.addInitParameter("bizzContextConfigLocation", "example-item.xml,test-item.xml");
		new FlowContextLoaderServlet().init(new MockServletConfig(servletContext));
		assertEquals("leaveFlow", WorkFlowContext.getWorkFlow("leave").getFlowCode());
		assertNotNull(WorkFlowContext.getWorkFlow("route"));
		try {
			// A servlet context with neither parameter must fail init with a ServletException
			// whose cause is the loader's JadeWorkFlowException.
			new FlowContextLoaderServlet().init(new MockServletConfig(new MockServletContext()));
			fail("loaded without definitions");
		} catch (ServletException e) {
			assertTrue(e.getCause() instanceof JadeWorkFlowException);
		}
	}

	@Test
	public void getAllItemGivesEachItemCodeAndName() throws Exception {
		Map<String, String> items = new HashMap<String, String>();
		for (LabelValueBean item : WorkFlowUtil.getAllItem()) {
			// Each label is the item code and each value the item's name.
			items.put(item.getLabel(), item.getValue());
		}
		assertEquals("Route item", items.get("route"));
		assertEquals("Child item", items.get("child"));
	}

	@Test
	public void listFlowParametersGivesTheDeclaredNames() throws Exception {
		// Returns route's declared parameter names in the order r, x.
		assertEquals(Arrays.asList("r", "x"), WorkFlowUtil.listFlowParameters("route"));
	}
}
