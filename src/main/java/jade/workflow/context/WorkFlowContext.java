/*
 * Process-wide static registry of parsed workflows keyed by item code: createContext fills it by
 * decoding the flow and item XML lists, and the getters read it afterwards.
 */
package jade.workflow.context;

import jade.workflow.exception.JadeWorkFlowException;
import jade.workflow.parser.Decoder;
import jade.workflow.parser.elements.WorkFlow;
import jade.workflow.parser.support.XmlDecoder;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class WorkFlowContext
{
  private static Logger log = Logger.getLogger(WorkFlowContext.class);
  
  private static HashMap<String, WorkFlow> context;
  
  
  public static void createContext(List<String> flowXmls, List<String> itemXmls)throws JadeWorkFlowException{
    Decoder decoder = new XmlDecoder(flowXmls,itemXmls);
    // Replaces the whole map on each call; nothing is merged.
    context = decoder.getAllWorkFlowInfo();
  }
  
  
  public static WorkFlow getWorkFlow(String itemCode)throws JadeWorkFlowException{
    if(context == null){
      log.error("Context must be not null.");
      throw new JadeWorkFlowException("Context must be not null.","JWF_1002");
    }
    
    log.info("Get work flow by itemcode:["+itemCode+"]");
    
    // An unknown item code returns null rather than throwing.
    return context.get(itemCode);
  }
  
  public static HashMap<String, WorkFlow> getAllWorkFlow()throws JadeWorkFlowException{
    // Returns the live map, or null before createContext, with no JWF_1002 check here.
    return context;
  }
  
}
