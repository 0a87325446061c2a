package jade.workflow.core.expparser;

import jade.workflow.exception.JadeWorkFlowException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Evaluates the text that ExpParser has normalised: '|' (or) binds looser than '&' (and),
 * parentheses group, and a comparison is "operand=operand" (equal) or "operand!operand" (not
 * equal). An operand is the value of the parameter of that name, else its own text without
 * surrounding quotes; values are compared as text. Malformed text throws JWF_2003.
 */
public class ExpParserImpl implements IExpParser
{
  /**
   * For example, with days="3", "days='3'|days=5" splits into two terms at the top-level '|'. The
   * first term gives "3" equals "3", so the result is true.
   */
  public boolean evalute(String expStr, Map<String, Object> parameters)
      throws JadeWorkFlowException
  {
    boolean result = false;
    for (String term : split(expStr, '|'))
    {
      boolean value = true;
      for (String factor : split(term, '&'))
      {
        // Every factor is evaluated, so a malformed one is reported whatever the others give.
        value &= factor(factor, parameters);
      }
      // Every term is evaluated as well, so a malformed later term throws even after an earlier
      // one is true.
      result |= value;
    }
    return result;
  }

  private boolean factor(String factor, Map<String, Object> parameters)
      throws JadeWorkFlowException
  {
    // Only a parenthesis that closes at the very end makes a group. "(a=1)(b=2)" starts and ends
    // with one, but it is rejected just below.
    if (factor.startsWith("(") && factor.endsWith(")")
        && closingOf(factor) == factor.length() - 1)
      return evalute(factor.substring(1, factor.length() - 1), parameters);
    if (factor.indexOf('(') >= 0 || factor.indexOf(')') >= 0)
      throw formatError(factor);
    int eq = factor.indexOf('=');
    int ne = factor.indexOf('!');
    int op = eq >= 0 ? eq : ne;
    // Exactly one operator is allowed in a comparison.
    if (op < 0 || (eq >= 0 && ne >= 0) || factor.indexOf(factor.charAt(op), op + 1) >= 0)
      throw formatError(factor);
    // Each side is resolved separately, so "a=b" compares two parameters and "a='x'" compares a
    // parameter with a literal. A null parameter value becomes the text "null".
    boolean equal = operand(factor.substring(0, op), parameters).equals(
        operand(factor.substring(op + 1), parameters));
    return eq >= 0 ? equal : !equal;
  }

  private String operand(String operand, Map<String, Object> parameters)
      throws JadeWorkFlowException
  {
    if (operand.length() == 0)
      throw formatError(operand);
    // Names are matched exactly with no trimming, so "days =3" looks up "days ". A parameter name
    // also wins over a bare literal of the same text.
    if (parameters.containsKey(operand))
      return String.valueOf(parameters.get(operand));
    // The length check stops a lone quote from being read as an empty quoted string.
    if (operand.length() >= 2
        && (operand.startsWith("'") && operand.endsWith("'") || operand
            .startsWith("\"") && operand.endsWith("\"")))
      return operand.substring(1, operand.length() - 1);
    return operand;
  }

  /**
   * Splits at the separators outside parentheses; an empty part or unbalanced parentheses are a
   * format error.
   */
  private List<String> split(String expStr, char separator)
      throws JadeWorkFlowException
  {
    List<String> parts = new ArrayList<String>();
    int depth = 0;
    int start = 0;
    for (int i = 0; i < expStr.length(); i++)
    {
      char c = expStr.charAt(i);
      if (c == '(')
        depth++;
      else if (c == ')' && --depth < 0)
        throw formatError(expStr);
      else if (c == separator && depth == 0)
      {
        parts.add(expStr.substring(start, i));
        start = i + 1;
      }
    }
    parts.add(expStr.substring(start));
    // This catches "a=1|", "||" and an unclosed '('. An empty expression also fails, because it
    // yields a single empty part.
    if (depth != 0 || parts.contains(""))
      throw formatError(expStr);
    return parts;
  }

  /**
   * Index of the parenthesis that closes the one at index 0.
   */
  private int closingOf(String expStr)
  {
    int depth = 0;
    for (int i = 0; i < expStr.length(); i++)
    {
      if (expStr.charAt(i) == '(')
        depth++;
      else if (expStr.charAt(i) == ')' && --depth == 0)
        return i;
    }
    // Unbalanced text gives -1, and factor then rejects it.
    return -1;
  }

  private JadeWorkFlowException formatError(String expStr)
  {
    return new JadeWorkFlowException("The enter expression format error:["
        + expStr + "]", "JWF_2003");
  }
}
