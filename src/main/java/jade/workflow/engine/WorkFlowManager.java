/*
 * Engine contract behind WorkFlowUtil: starting a flow for an item code, completing node steps,
 * stopping or deleting instances, and querying state, logs, items and parameters, with failures
 * reported as JadeWorkFlowException.
 */
package jade.workflow.engine;

import jade.workflow.context.dto.FlowDTO;
import jade.workflow.context.dto.FlowLogDto;
import jade.workflow.engine.bo.FlowParameters;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.List;
import java.util.Map;

import org.apache.struts.util.LabelValueBean;

public interface WorkFlowManager
{
  /**
   * Returns a Long that WorkFlowUtil passes back to callers unchanged.
   */
  public Long start(String itemCode, Map<String, Object> parameters, String uCode)
      throws JadeWorkFlowException;

  public void completeStep(Long flowNodeOid, Map<String, Object> parameters,
      String uCode) throws JadeWorkFlowException;

  public void forceStop(Long flowInstanceOid, String uCode)
      throws JadeWorkFlowException;

  /**
   * Takes three filters; WorkFlowUtil supplies only the instance id and passes null for the other
   * two.
   */
  public List<FlowDTO> getAllFlowsWithCurrentNodes(Long flowInstanceOid,
      String itemCode, String uCode) throws JadeWorkFlowException;

  public void deleteFlow(Long flowInstanceOid, String uCode)
      throws JadeWorkFlowException;

  public boolean isComplete(Long flowInstanceOid) throws JadeWorkFlowException;

  public List<FlowLogDto> getFlowLog(Long flowInstanceOid)
      throws JadeWorkFlowException;

  public List<LabelValueBean> getAllItem() throws JadeWorkFlowException;

  public List<FlowParameters> listFlowParameters(Long flowInstanceOid)
      throws JadeWorkFlowException;
}
