package jade.workflow.engine.dao;

import java.io.Serializable;
import java.util.List;

import org.springframework.dao.DataAccessException;

/**
 * 封装DAO不变的行为,包含了对数据的基本操作CRUD和查询
 * 
 */
public interface Dao<T> {
	/**
	 * 返回全部的记录
	 * 
	 * 
	 */
	public List<T> list() throws DataAccessException;

	/**
	 * 通过命名的查询定义，查找记录集
	 * 
	 * 
	 */
	public List<T> findByNamedQuery(String queryName)
			throws DataAccessException;

	/**
	 * 根据主键，获取记录
	 * 
	 * 
	 */
	public T get(Serializable oid) throws DataAccessException;

	/**
	 * 新增一条数据记录
	 * 
	 * 
	 */
	public void save(T o) throws DataAccessException;

	/**
	 * 更新一条数据记录
	 * 
	 * 
	 */
	public void update(T o) throws DataAccessException;

	/**
	 * 删除一条数据记录
	 * 
	 * 
	 */
	public void remove(Serializable id) throws DataAccessException;

	/**
	 * 通过hibernate的特有属性获取sql
	 * 
	 * 
	 */
	public String getSqlByName(String sqlName) throws DataAccessException;

	/**
	 * 通过原生sql返回结果集
	 * 
	 * 
	 */
	public List listBySql(String sql) throws DataAccessException;

	/**
	 * 保存或更新一个对象
	 * 
	 * 
	 */
	public void persist(T o) throws DataAccessException;

}
