/*
 * Reads two servlet init parameters naming flow and business XML locations, splits each into a
 * list and builds WorkFlowContext from them, logging how long the load took. Any failure during
 * the build is wrapped in a ServletException, so the calling servlet's init fails.
 */
package jade.workflow.context.support;

import jade.workflow.context.WorkFlowContext;
import jade.workflow.exception.JadeWorkFlowException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

@SuppressWarnings("serial")
public class WebWorkFlowContextLoader extends HttpServlet
{
  private final Log logger = LogFactory.getLog(WebWorkFlowContextLoader.class);

  private String FLOW_CONFIG_LOCATION_PARAM = "flowContextConfigLocation";

  private String BIZZ_CONFIG_LOCATION_PARAM = "bizzContextConfigLocation";

  public void initWebApplicationContext(ServletContext servletContext)
      throws ServletException
  {
    long startTime = System.currentTimeMillis();
    logger
        .info("Loading WorkFlow Root WebApplicationContext: initialization started");


    String flowConfigLocationParam = servletContext
        .getInitParameter(FLOW_CONFIG_LOCATION_PARAM);

    String bizzConfigLocationParam = servletContext
        .getInitParameter(BIZZ_CONFIG_LOCATION_PARAM);

    // Tokens are split on commas, semicolons, spaces, tabs and newlines, trimmed, with empty ones
    // dropped: "a.xml, b.xml;c.xml" gives three entries.
    String[] flowXmls = StringUtils.tokenizeToStringArray(
        flowConfigLocationParam, ",; \t\n");

    String[] itemXmls = StringUtils.tokenizeToStringArray(
        bizzConfigLocationParam, ",; \t\n");

    try
    {
      WorkFlowContext.createContext(arrtyToList(flowXmls),
          arrtyToList(itemXmls));
    }
    catch (JadeWorkFlowException e)
    {
      logger.error("init web aplication context error.", e);
      throw new ServletException("init web aplication context error.", e);
    }
    catch (Exception e){
    	logger.error(e);
    	
    	throw new ServletException("流程初始化未知错误!", e);
    }

    long elapsedTime = System.currentTimeMillis() - startTime;
    logger
        .info("Loading WorkFlow Root WebApplicationContext: initialization completed in "
            + elapsedTime + " ms");

  }

  private List<String> arrtyToList(String[] array)
  {

    // A null or empty array becomes null, not an empty list, so an empty token array reaches
    // createContext as null.
    if (array != null && array.length > 0)
    {
      List<String> list = new ArrayList<String>();
      for (int i = 0; i < array.length; i++)
      {
        list.add(array[i]);
      }
      return list;
    }
    else
    {
      return null;
    }
  }
}
