/*
 * Servlet whose init builds the workflow definitions at web application startup, delegating to a
 * WebWorkFlowContextLoader that reads this servlet's context.
 */
package jade.workflow.context;

import jade.workflow.context.support.WebWorkFlowContextLoader;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

@SuppressWarnings("serial")
public class FlowContextLoaderServlet extends HttpServlet
{
  private WebWorkFlowContextLoader webWorkFlowContextLoader;

  public void init() throws ServletException
  {
    this.webWorkFlowContextLoader = createContextLoader();
    this.webWorkFlowContextLoader.initWebApplicationContext(getServletContext());
  }

  /**
   * Subclasses may override this to supply a different loader.
   */
  protected WebWorkFlowContextLoader createContextLoader()
  {
    return new WebWorkFlowContextLoader();
  }
}
