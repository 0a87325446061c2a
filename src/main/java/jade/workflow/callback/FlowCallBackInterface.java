/*
 * Three callback hooks, each given the flow instance id, the flow node id and the parameter map,
 * and each allowed to abort with JadeWorkFlowException.
 */
package jade.workflow.callback;

import jade.workflow.exception.JadeWorkFlowException;

import java.util.Map;

public interface FlowCallBackInterface
{
  public void doPreCheck(Long flowInstanceOid, Long flowNodeOid,
      Map<String, Object> parameters) throws JadeWorkFlowException;

  public void doBefore(Long flowInstanceOid, Long flowNodeOid,
      Map<String, Object> parameters) throws JadeWorkFlowException;

  public void doAfter(Long flowInstanceOid, Long flowNodeOid,
      Map<String, Object> parameters) throws JadeWorkFlowException;

}
