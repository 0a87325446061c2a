/*
 * Static front door to the workflow engine: nearly every method passes its arguments unchanged to
 * one shared WorkFlowManager bean and returns its result, so callers need no injection. Two
 * methods add logic of their own: listFlowParameters reads the parsed definitions held by
 * WorkFlowContext instead of asking the manager, and getAllFlowsWithCurrentNodes narrows the
 * manager's list to a single element.
 */
package jade.workflow.application;

import jade.workflow.context.WorkFlowContext;
import jade.workflow.context.dto.FlowDTO;
import jade.workflow.context.dto.FlowLogDto;
import jade.workflow.engine.WorkFlowManager;
import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.elements.WorkFlow;
import jade.workflow.utils.MessageUtil;
import jade.workflow.utils.SpringBeanUtil;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;
import org.apache.struts.util.LabelValueBean;

public class WorkFlowUtil
{
  private static Logger log = Logger.getLogger(WorkFlowUtil.class);

  /**
   * Looked up by name once, when the class is first initialized; every static method below shares
   * this single instance.
   */
  private static WorkFlowManager workFlowManager = (WorkFlowManager)SpringBeanUtil
      .getBean("workFlowManager");

  public static Long start(String itemCode, Map<String, Object> flowData,
      String uCode) throws JadeWorkFlowException
  {
    return workFlowManager.start(itemCode, flowData, uCode);
  }

  public static void completeStep(Long flowNodeOid,
      Map<String, Object> flowData, String uCode) throws JadeWorkFlowException
  {
    workFlowManager.completeStep(flowNodeOid, flowData, uCode);
  }

  public static void deleteFlow(Long flowInstanceOid, String uCode)
      throws JadeWorkFlowException
  {
    workFlowManager.deleteFlow(flowInstanceOid, uCode);
  }

  public static boolean isComplete(Long flowInstanceOid)
      throws JadeWorkFlowException
  {
    return workFlowManager.isComplete(flowInstanceOid);
  }

  public static List<FlowLogDto> getFlowLog(Long flowInstanceOid)
      throws JadeWorkFlowException
  {
    return workFlowManager.getFlowLog(flowInstanceOid);
  }

  public static List<String> listFlowParameters(String itemCode)
      throws JadeWorkFlowException
  {
    // WorkFlowContext must have been created first, otherwise JWF_1002 comes from there; an item
    // code it does not hold yields null here and so JWF_1004.
    WorkFlow workFlow = WorkFlowContext.getWorkFlow(itemCode);
    if (workFlow == null)
      throw new JadeWorkFlowException(MessageUtil.getMessage("JWF_1004"), "JWF_1004");
    return workFlow.getFlowParameters();

  }

  public static List<LabelValueBean> getAllItem() throws JadeWorkFlowException
  {
    return workFlowManager.getAllItem();
  }

  public static void forceStop(Long flowInstanceOid, String uCode)
      throws JadeWorkFlowException
  {
    workFlowManager.forceStop(flowInstanceOid, uCode);
  }

  public static FlowDTO getAllFlowsWithCurrentNodes(Long flowInstanceOid)
      throws JadeWorkFlowException
  {
    // Only the instance id filters the query, while item code and uCode go as null. A null or
    // empty list gives null; otherwise the first entry is returned.
    List<FlowDTO> list = workFlowManager.getAllFlowsWithCurrentNodes(
        flowInstanceOid, null, null);
    return CollectionUtils.isEmpty(list) ? null : list.get(0);
  }



}
