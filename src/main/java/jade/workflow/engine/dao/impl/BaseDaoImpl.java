/*
 * Implements Dao<T> for a single entity class on top of Spring's Hibernate support. Reads by class
 * (list and get) use the class given to the constructor, while save, update and persist act on the
 * object passed in.
 */
package jade.workflow.engine.dao.impl;

import jade.workflow.engine.dao.Dao;

import java.io.Serializable;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Dao<T> over Spring's HibernateTemplate for the entity class given to the constructor; the
 * session factory is set on each DAO bean.
 */
public class BaseDaoImpl<T> extends HibernateDaoSupport implements Dao<T> {
	/**
	 * Set once by the constructor and used by list and get.
	 */
	private Class<T> entityClass;

	public BaseDaoImpl(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	public List<T> list() throws DataAccessException {
		return (List<T>) getHibernateTemplate().loadAll(entityClass);
	}

	public List<T> findByNamedQuery(String queryName) throws DataAccessException {
		return (List<T>) getHibernateTemplate().findByNamedQuery(queryName);
	}

	public T get(Serializable oid) throws DataAccessException {
		return (T) getHibernateTemplate().get(entityClass, oid);
	}

	public void save(T o) throws DataAccessException {
		getHibernateTemplate().save(o);
	}

	public void update(T o) throws DataAccessException {
		getHibernateTemplate().update(o);
	}

	/**
	 * An id with no stored row is left alone.
	 */
	public void remove(Serializable id) throws DataAccessException {
		// A get comes first, so a missing id is skipped rather than failing on delete.
		T o = get(id);
		if (o != null) {
			getHibernateTemplate().delete(o);
		}
	}

	public String getSqlByName(String sqlName) throws DataAccessException {
		// This returns the text of the named query; it does not run it.
		return getSession().getNamedQuery(sqlName).getQueryString();
	}

	public List listBySql(String sql) throws DataAccessException {
		// The result list is raw: a row with one column is an object, and a row with several
		// columns is an Object[].
		return getSession().createSQLQuery(sql).list();
	}

	public void persist(T o) throws DataAccessException {
		// This inserts a new object or updates a stored one, unlike save and update, which each do
		// only one of these.
		getHibernateTemplate().saveOrUpdate(o);
	}
}
