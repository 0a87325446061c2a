/*
 * Contract for the evaluator that ExpParser calls with an already normalized expression and
 * non-null parameters.
 */
package jade.workflow.core.expparser;

import jade.workflow.exception.JadeWorkFlowException;

import java.util.Map;

public interface IExpParser
{
  public boolean evalute(String expStr, Map<String, Object> parameters)
      throws JadeWorkFlowException;
}
