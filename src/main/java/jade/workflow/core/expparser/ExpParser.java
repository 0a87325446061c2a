/*
 * Validates and normalizes a boolean expression before handing it to the IExpParser bean: it
 * rejects blank input, operators at either end and unequal counts of parentheses, then rewrites
 * operators to single characters.
 */
package jade.workflow.core.expparser;

import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.utils.SpringBeanUtil;

import java.util.Map;

public class ExpParser
{

  private static IExpParser parser = (IExpParser)SpringBeanUtil
      .getBean("iExpParser");

  public static boolean evalute(String expStr, Map<String, Object> parameters)
      throws JadeWorkFlowException
  {
    if (expStr == null || expStr.trim().length() <= 0)
      throw new JadeWorkFlowException(
          "The enter expression must be not null", "JWF_2001");

    expStr = expStr.trim();
    if (expStr.startsWith("=") || expStr.endsWith("=") || expStr.startsWith("&")
        || expStr.endsWith("&") || expStr.startsWith("|") || expStr.endsWith("|")
        || expStr.startsWith("!") || expStr.endsWith("!"))
      throw new JadeWorkFlowException("The enter expression format error",
          "JWF_2003");

    // Order matters: != becomes ! before == is shortened, so "a == 1 && b != 2" ends as "a=1&b!2".
    expStr = expStr.replace("&&", "&").replace("||", "|").replace("!=", "!")
        .replace(" ", "").replace("==", "=");
    int c1 = 0;
    int c2 = 0;
    for (int i = 0; i < expStr.length(); i++)
    {
      if (expStr.charAt(i) == '(')
        c1++;
      else if (expStr.charAt(i) == ')')
        c2++;
    }

    if (c1 != c2)
      throw new JadeWorkFlowException(
          "Invalidate exception. It's not match between '(' and ')'.",
          "JWF_2004");

    // Checked after the syntax checks, so a malformed expression reports its format code even when
    // parameters is null.
    if (parameters == null)
      throw new JadeWorkFlowException(
          "Parameters for expression parsing must be not null", "JWF_2002");

    return parser.evalute(expStr, parameters);
  }
}
