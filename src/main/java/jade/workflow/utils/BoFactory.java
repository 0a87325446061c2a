/*
 * Static persistence helpers built on a HibernateTemplate that is fetched from SpringBeanUtil on
 * first use and then kept in a static field. They load by class and id, and they save,
 * saveOrUpdate, update or remove. Each write is followed by a flush, so the SQL is sent to the
 * database before the method returns.
 */
package jade.workflow.utils;

import jade.workflow.exception.ServiceException;

import java.io.Serializable;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class BoFactory {
	private static HibernateTemplate hibernateTemplate;

	/**
	 * The template is looked up once and reused by every method here.
	 */
	private static HibernateTemplate getHibernateTemplate() {
		if (hibernateTemplate == null) {
			hibernateTemplate = SpringBeanUtil.getHibernateTemplate();
		}
		return hibernateTemplate;
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Class<T> clz,Serializable id) throws ServiceException {
		return (T)getHibernateTemplate().get(clz, id);
	}

	public static void save(Object object) throws DataAccessException {
		getHibernateTemplate().save(object);
		getHibernateTemplate().flush();
	}

	public static void saveOrUpdate(Object object) throws DataAccessException {
		getHibernateTemplate().saveOrUpdate(object);
		getHibernateTemplate().flush();
	}

	public static void update(Object object) throws DataAccessException {
		getHibernateTemplate().update(object);
		getHibernateTemplate().flush();
	}

	/**
	 * Nothing happens when id is null or no row matches. The entity is loaded first so that delete
	 * receives an instance held by the session.
	 */
	public static <T> void remove(Class<T> clz, Serializable id) throws ServiceException {
		if (id != null) {
			T obj = get(clz, id);
			if (obj != null) {
				getHibernateTemplate().delete(obj);
				getHibernateTemplate().flush();
			}
		}
	}
}
