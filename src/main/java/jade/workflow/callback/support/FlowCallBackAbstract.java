/*
 * Base for callback classes that dispatch by method name: invoke resolves a public method of the
 * runtime subclass taking one Long, calls it reflectively with the flow instance id, and maps
 * lookup and execution failures to JadeWorkFlowException codes. Resolved methods are cached in a
 * map that all invoke calls on the same instance share.
 */
package jade.workflow.callback.support;

import jade.workflow.callback.FlowCallBackInterface;
import jade.workflow.exception.JadeWorkFlowException;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class FlowCallBackAbstract implements FlowCallBackInterface
{
  /**
   * Holds the concrete subclass, since getClass runs on the created object, so lookups find public
   * methods the subclass declares or inherits.
   */
  @SuppressWarnings("unchecked")
  protected Class<? extends FlowCallBackAbstract> clazz = (Class<? extends FlowCallBackAbstract>)this
      .getClass();

  protected Log log = LogFactory.getLog(this.getClass());

  protected HashMap<String, Method> methods = new HashMap<String, Method>();

  /**
   * Parameter signature used for every lookup, so dispatch targets must take exactly one Long.
   */
  protected Class<?>[] types = new Class[] { Long.class };

  protected void invoke(String methodName, Long flowInstanceOid)
      throws JadeWorkFlowException
  {
    // A null, empty or blank name falls through to the else branch and JWF_1005.
    if (methodName != null && methodName.trim().length() != 0)
    {
      Method method = null;
      try
      {
        method = this.getMethod(methodName);
      }
      catch (NoSuchMethodException e)
      {
        log.error("NoSuchMethodException. MethodName:" + methodName);
        // A missing method becomes JWF_3001; failed lookups are not cached, so each retry searches
        // again.
        throw new JadeWorkFlowException(
            "NoSuchMethodException. methodName:" + methodName, "JWF_3001");
      }
      try
      {
        Object[] args = new Object[] { flowInstanceOid };
        method.invoke(this, args);
      }
      catch (Exception e)
      {
        // A JadeWorkFlowException thrown by the method arrives as the cause of the reflection's
        // InvocationTargetException and is rethrown as is so its own code survives; any other
        // failure becomes JWF_1006.
        if (e.getCause() instanceof JadeWorkFlowException)
          throw (JadeWorkFlowException)e.getCause();
        else
        {
          log.error("Execute this method error:methodName=" + methodName, e);
          throw new JadeWorkFlowException(
              "Execute this method error:methodName=" + methodName, "JWF_1006");
        }
      }
    }
    else
    {
      log.error("the dispatch parameter methodName must be not null.");
      throw new JadeWorkFlowException(
          "the dispatch parameter methodName must be not null.", "JWF_1005");
    }
  }

  // Looks up a public method taking a single Long, caching it by name.
  protected Method getMethod(String name) throws NoSuchMethodException
  {
    synchronized (methods)
    {
      Method m = methods.get(name);
      if (m == null)
      {
        m = clazz.getMethod(name, types);
        methods.put(name, m);
      }
      return m;
    }
  }
}
