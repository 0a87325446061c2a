package jade.workflow.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Static access to the Spring context; defined as a bean of that context, it receives the context
 * when the context starts.
 */
public class SpringBeanUtil implements ApplicationContextAware {
	/**
	 * Static so that objects Spring does not create can reach beans; it stays null until the
	 * context has started.
	 */
	private static ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	/**
	 * Throws NullPointerException if called before the context has called setApplicationContext.
	 */
	public static Object getBean(String name) throws BeansException {
		return applicationContext.getBean(name);
	}

	public static HibernateTemplate getHibernateTemplate() {
		// Needs a bean named hibernateTemplate; the cast fails if that bean has another type.
		return (HibernateTemplate) getBean("hibernateTemplate");
	}
}
