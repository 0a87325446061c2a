/*
 * Checks ExpParser.evalute against a parameter map: comparisons of parameters and literals, ||
 * binding looser than &&, parentheses, and the JWF_200x error codes for input that cannot be
 * parsed or evaluated.
 */
package jade.workflow.core.expparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jade.workflow.WorkFlowTestSupport;

import java.util.Map;

import org.junit.Test;

public class ExpParserTest extends WorkFlowTestSupport {

	@Test
	public void evaluatesComparisonsOfParametersAndText() throws Exception {
		// Values are compared as text: the integer 2 equals "2", and a null value equals the
		// literal 'null'. An unknown name such as c does not throw; its comparison is simply
		// false.
		Map<String, Object> p = data("a", "1", "b", 2, "n", null);
		assertTrue(ExpParser.evalute("1==1", p));
		assertTrue(ExpParser.evalute("a == '1'", p));
		assertTrue(ExpParser.evalute("b==\"2\"", p));
		assertTrue(ExpParser.evalute("n=='null'", p));
		assertTrue(ExpParser.evalute("a!=b", p));
		assertFalse(ExpParser.evalute("c==1", p));
	}

	@Test
	public void orBindsLooserThanAndAndParenthesesGroup() throws Exception {
		Map<String, Object> p = data("a", "1", "b", "2");
		// a==1 is true and && binds tighter, so the whole is true. Grouping first gives (true) &&
		// false, which is false.
		assertTrue(ExpParser.evalute("a==1 || a==2 && b==3", p));
		assertFalse(ExpParser.evalute("(a==1 || a==2) && b==3", p));
		assertTrue(ExpParser.evalute("((a==1) && (b!=3))", p));
	}

	@Test
	public void malformedExpressionsFailWithTheirCodes() throws Exception {
		final Map<String, Object> p = data("a", "1");
		// JWF_2001 means a null or blank expression, JWF_2003 misplaced operators, operands or
		// parentheses, and JWF_2004 an unclosed parenthesis. JWF_2002 below means a null parameter
		// map.
		String[][] cases = { { null, "JWF_2001" }, { " ", "JWF_2001" }, { "=a", "JWF_2003" },
				{ "a==1&&", "JWF_2003" }, { "a", "JWF_2003" }, { "a==1==2", "JWF_2003" },
				{ "a==1&&&&a==1", "JWF_2003" }, { ")a==1(", "JWF_2003" }, { "(a==1)(a==1)", "JWF_2003" },
				{ "(a==1", "JWF_2004" } };
		for (final String[] c : cases) {
			assertEquals(c[0], c[1], fails(() -> ExpParser.evalute(c[0], p)).getErrorCode());
		}
		assertEquals("JWF_2002", fails(() -> ExpParser.evalute("a==1", null)).getErrorCode());
	}
}
