/*
 * Static query helpers over the Spring HibernateTemplate, offering HQL and native SQL in two
 * styles. The find, createQuery, createSQLQuery and executeUpdate methods run inside template
 * callbacks, and the template supplies the session. The ByCondition methods build queries on the
 * session from getSession and bind named parameters through listRecord or countRecord. A list call
 * is meant to be paired with a count call using the same parameter map, which gives a paged
 * screen. getConnection reaches the JDBC connection of the session factory's current session.
 */
package jade.workflow.utils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

public class DaoUtil {
	private static HibernateTemplate hibernateTemplate;
	
	public static HibernateTemplate getHibernateTemplate(){
		if(hibernateTemplate == null){
			hibernateTemplate = SpringBeanUtil.getHibernateTemplate();
		}
		return hibernateTemplate;
	}
	
	/**
	 * 获取当前Session，只能在hibernate事务中调用。
	 * 
	 * @throws DataAccessResourceFailureException
	 * @throws IllegalStateException
	 */
	private static Session getSession() throws DataAccessResourceFailureException,
        IllegalStateException {
    	// If the template does not allow session creation, it passes false, so SessionFactoryUtils
    	// only hands back a session already bound to the running transaction. Otherwise it also
    	// passes the template's entity interceptor and JDBC exception translator, and a new
    	// session may be opened.
    	return !getHibernateTemplate().isAllowCreate() ? SessionFactoryUtils.getSession(getHibernateTemplate().getSessionFactory(),false) :
    		SessionFactoryUtils.getSession(getHibernateTemplate().getSessionFactory(), getHibernateTemplate().getEntityInterceptor(),
					getHibernateTemplate().getJdbcExceptionTranslator());
    }
	
    /** list为实例的hql查询*/
	public static List find(String queryString) throws DataAccessException {
        return getHibernateTemplate().find(queryString);
    }

	/** list为实例的hql查询*/
	public static List find(String queryString, Object value)
			throws DataAccessException {
        return getHibernateTemplate().find(queryString, value);
    }

	/** list为实例的hql查询*/
	public static List find(String queryString, Object[] value)
			throws DataAccessException {
        return getHibernateTemplate().find(queryString, value);
    }

	/** 执行命名查询，返回结果list*/
	public static List findByNamedParam(String queryName)
			throws DataAccessException {
        return getHibernateTemplate().findByNamedQuery(queryName);
    }

	/** list为实例的hql查询*/
	public static List findByNamedParam(String queryString, String paramName, Object value)
			throws DataAccessException {
        return  getHibernateTemplate().findByNamedParam(queryString,paramName, value);
    }
	
	/** list为实例的hql查询*/
	public static List findByNamedParam(String queryString, String[] paramName, Object[] value)
			throws DataAccessException {
		return getHibernateTemplate().findByNamedParam(queryString,paramName, value);
    }

	/**
	 * 执行不带参数的本地SQL查询
	 * 
	 * @return 查询结果list
	 */
	public static List createSQLQuery(String queryString)
			throws DataAccessException {
		// The cast to Object[] selects the varargs overload rather than the Map one. The null
		// array then makes setParameters return the query untouched.
		return createSQLQuery(queryString, (Object[]) null);
	}
	
	/**
	 * 执行带命名参数的本地SQL查询
	 * 
	 * @param sql
	 *            sql字符串
	 * @param params
	 *            参数map
	 * @return 查询结果list
	 * @throws DataAccessException
	 */
	public static List createSQLQuery(String sql, Map<String, Object> params)
			throws DataAccessException {
		// executeFind runs the callback in the template's session and expects the callback to
		// return a List.
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query = session.createSQLQuery(sql);
				query = setParameters(query, params);
				return query.list();
			}
		});
	}

	/**
	 * 执行带位置参数的本地SQL查询
	 * 
	 * @param sql
	 *            sql字符串
	 * @param params
	 *            参数Object数组
	 * @return 查询结果list
	 * @throws DataAccessException
	 */
	public static List createSQLQuery(String sql, final Object... params)
			throws DataAccessException {
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query = session.createSQLQuery(sql);
				query = setParameters(query, params);
				return query.list();
			}
		});
	}

	/**
	 * Parameters are bound positionally, starting at index 0 and following array order. For
	 * example, params ("a", 5) binds "a" to the first placeholder and 5 to the second.
	 */
	public static Query setParameters(Query query, final Object... params) {
		if (params == null || params.length == 0) {
			return query;
		}
		int index = 0;
		for (Object e : params) {
			query.setParameter(index++, e);
		}
		return query;

	}

	/**
	 * Named binding. A Collection or array value is bound as a parameter list, so a map entry
	 * ids=[1,2,3] expands ":ids" inside an IN clause to three values.
	 */
	public static Query setParameters(Query query, Map<String, Object> params) {
		if (params == null || params.size() == 0) {
			return query;
		}
		for (Map.Entry<String, Object> e : params.entrySet()) {
			Object v = e.getValue();
			if (v instanceof Collection) {
				query.setParameterList(e.getKey(), (Collection) v);
			} else if (v.getClass().isArray()) {
				query.setParameterList(e.getKey(), (Object[]) v);
			} else {
				query.setParameter(e.getKey(), v);
			}
		}
		return query;
	}
	
	/**
	 * 执行不带参数的hql查询
	 * 
	 * @return 查询结果list
	 */
	public static List createQuery(String hql) throws DataAccessException {
		// The same null-array cast as in createSQLQuery, routing the call to the positional
		// overload with no parameters.
		return createQuery(hql, (Object[]) null);
	}

	/**
	 * 执行带命名参数的hql查询
	 * 
	 * @param hql
	 *            hql字符串
	 * @param params
	 *            参数map
	 * @return 查询结果list
	 * @throws DataAccessException
	 */
	public static List createQuery(final String hql,
			final Map<String, Object> params) throws DataAccessException {
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query = session.createQuery(hql);
				query = setParameters(query, params);
				return query.list();
			}
		});
	}

	/**
	 * 执行带位置参数的hql查询
	 * 
	 * @param hql
	 *            hql字符串
	 * @param params
	 *            参数Object数组
	 * @return 查询结果list
	 * @throws DataAccessException
	 */
	public static List createQuery(final String hql, final Object... params)
			throws DataAccessException {
		return getHibernateTemplate().executeFind(new HibernateCallback() {
			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {
				Query query = session.createQuery(hql);
				query = setParameters(query, params);
				return query.list();
			}
		});
	}

	/** 执行hql更新语句，返回受影响的记录数 */
	public static int executeUpdate(final String hql)
        throws DataAccessException {
    	// execute returns Object, so the int from executeUpdate comes back boxed as Integer and is
    	// unboxed here.
    	return ((Integer)getHibernateTemplate().execute(new HibernateCallback() {
            public Object doInHibernate(Session session) throws HibernateException,
                    SQLException {
            	return session.createQuery(hql).executeUpdate();
            }
        })).intValue();
    }
	
	/** 
     * 以sql语言做查询、分页
     * 
     * @param page
     *            起始记录位置
     * @param pageSize
     *            每页最多显示多少条记录，为0时不分页
     * @return 装载结果集的list
     */
    public static List<?> listSQLQueryByCondition(String sql,
                                                HashMap<String, Object> sqlParams, int page, int pageSize) throws DataAccessException{
        // The query is built directly on the session from getSession rather than inside a template
        // callback, so the caller's transaction decides the session's lifetime.
        Query query = getSession().createSQLQuery(sql);
        return listRecord(query, sqlParams, page, pageSize);
    }
    
    /**
     * Runs a separate count statement with the same parameter map used for the list query. It
     * returns 0 when the query yields no value.
     */
    public static int countSQLQueryByCondition(String countSql, HashMap<String, Object> sqlParams) throws DataAccessException {
        Query countQuery = getSession().createSQLQuery(countSql);

        return countRecord(countQuery,sqlParams);
    }
    
    /**
     * 以hql语言做查询、分页
     * @param page
     *            起始记录位置
     * @param pageSize
     *            每页最多显示多少条记录，为0时不分页
     * @throws DataAccessException
     */
    public static List<?> listHQLQueryByCondition(String hql,
    		HashMap<String, Object> hqlParams, int page, int pageSize) throws DataAccessException{
		Query query = getSession().createQuery(hql);
		return listRecord(query,hqlParams, page, pageSize);
	}

    /**
     * 计算hql语言中的记录数
     * @throws DataAccessException
     */
	public static int countHQLQueryByCondition(String countHql, HashMap<String, Object> hqlParams) throws DataAccessException {
		Query countQuery = getSession().createQuery(countHql);
		return countRecord(countQuery,hqlParams);
	}
    
    
    private  static List<?> listRecord(Query query, HashMap<String, Object> params, int page, int pageSize) throws DataAccessException{
    	// page is a row offset passed straight to setFirstResult, not a page number. With page=20
    	// and pageSize=10, rows 21 to 30 are returned.
    	if(pageSize != 0) {
    		query.setFirstResult(page);
            query.setMaxResults(pageSize);       	
    	}

        // params must not be null, because the loop reads its entrySet directly. An empty map
        // binds nothing.
        for (Map.Entry<String,Object> entry : params.entrySet()) {
            String name = entry.getKey();
            Object value = entry.getValue();
            // Only List values are bound as parameter lists here. Arrays and other collections go
            // through setParameter, unlike the public setParameters.
            if (value instanceof List) {
                query.setParameterList(name, (List<?>) value);
            } else {
                query.setParameter(name, value);
            }
        }
        List<?> list = query.list();
        return list;
    }

    private static int countRecord(Query countQuery,HashMap<String, Object> params) throws DataAccessException{
        for (Map.Entry<String,Object> entry : params.entrySet()) {
            String name = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof List) {
                countQuery.setParameterList(name, (List<?>) value);
            } else {
            	countQuery.setParameter(name, value);
            }
        }
        Object count = countQuery.uniqueResult();
        // Converting through toString accepts whatever numeric type the query returns. A
        // BigInteger 42 becomes "42" and then 42. Text with a fraction, or a value beyond the int
        // range, makes Integer.valueOf throw NumberFormatException.
        return count == null ? 0 : Integer.valueOf(count.toString()).intValue();
    }
	
	
	/**
	 * 获取数据库连接
	 * @throws DataAccessException
	 */
	public static Connection getConnection() throws DataAccessException {
		// This fetches the "sessionFactory" bean directly and relies on getCurrentSession, so it
		// needs a current-session context to be active.
		SessionFactory sessionFactory = (SessionFactory) SpringBeanUtil
		.getBean("sessionFactory");
		return sessionFactory.getCurrentSession().connection();
	}
	
}
