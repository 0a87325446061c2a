/*
 * Bean-style holder that collects the flow and item XML lists through setters and passes them to
 * WorkFlowContext.createContext when init is called; the setters must run first, or null lists are
 * passed.
 */
package jade.workflow.context.support;

import jade.workflow.context.WorkFlowContext;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.List;

public class SpringWorkFlowContextLoader
{
  private List<String> flowXmls;

  private List<String> itemXmls;

  public void init() throws JadeWorkFlowException
  {
    WorkFlowContext.createContext(flowXmls, itemXmls);
  }

  public void setFlowXmls(List<String> flowXmls)
  {
    this.flowXmls = flowXmls;
  }

  public void setItemXmls(List<String> itemXmls)
  {
    this.itemXmls = itemXmls;
  }

}
