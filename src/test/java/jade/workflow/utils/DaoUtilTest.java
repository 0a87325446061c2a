/*
 * Exercises DaoUtil's HQL and SQL query helpers, BoFactory's save, update and remove, and paging,
 * each inside a Spring transaction. Rows use instance oids -7 and -8, and the counts assume no
 * other row carries them. The names p0 to p4 give a fixed sort order, which the paging and get(0)
 * checks rely on.
 */
package jade.workflow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import jade.workflow.WorkFlowTestSupport;
import jade.workflow.engine.bo.FlowParameters;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class DaoUtilTest extends WorkFlowTestSupport {
	/**
	 * Orders rows by name so p0 to p4 come back in that order. It is also reused with ? in place
	 * of :oid.
	 */
	private static final String HQL = "from FlowParameters where flowInstanceOid=:oid order by parametersName";

	/**
	 * Runs the step in one transaction of the context's transactionManager. A checked exception
	 * from the step is wrapped in IllegalStateException, and any exception or failed assertion
	 * that leaves the callback makes TransactionTemplate roll back.
	 */
	private static void inTransaction(final Step step) {
		new TransactionTemplate((PlatformTransactionManager) SpringBeanUtil.getBean("transactionManager"))
				.execute(new TransactionCallbackWithoutResult() {
					protected void doInTransactionWithoutResult(TransactionStatus status) {
						try {
							step.run();
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
					}
				});
	}

	/**
	 * Sets only the instance oid and the name; the value stays unset unless a test sets it.
	 */
	private static FlowParameters parameter(Long flowInstanceOid, String name) {
		FlowParameters parameter = new FlowParameters();
		parameter.setFlowInstanceOid(flowInstanceOid);
		parameter.setParametersName(name);
		return parameter;
	}

	/**
	 * Saves the parameters p0 to p4 of the instance; returns the query parameters naming it as oid.
	 */
	private static HashMap<String, Object> saveFiveParameters(Long flowInstanceOid) {
		for (int i = 0; i < 5; i++) {
			BoFactory.save(parameter(flowInstanceOid, "p" + i));
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("oid", flowInstanceOid);
		return params;
	}

	@Test
	public void queriesAndBoFactoryWorkInsideATransaction() {
		inTransaction(() -> {
			HashMap<String, Object> params = saveFiveParameters(-7L);
			// Both count helpers take a map of named parameters. The HQL form uses the entity and
			// its properties; the SQL form uses the flow_parameters table and its columns.
			assertEquals(5, DaoUtil.countHQLQueryByCondition("select count(*) from FlowParameters where flowInstanceOid=:oid", params));
			assertEquals(5, DaoUtil.countSQLQueryByCondition(
					"select count(*) from flow_parameters where flow_instance_oid=:oid", params));
			// find takes positional ? values in an Object array, while findByNamedParam takes one
			// name and its value.
			assertEquals(1, DaoUtil.find("from FlowParameters where flowInstanceOid=? and parametersName=?",
					new Object[] { -7L, "p1" }).size());
			assertEquals(5, DaoUtil.findByNamedParam(HQL, "oid", -7L).size());
			// A collection or an array bound to (:names) expands to an in-list: p1 and p3 give 2
			// rows, and p4 alone gives 1.
			params.put("names", Arrays.asList("p1", "p3"));
			assertEquals(2, DaoUtil.createQuery(
					"from FlowParameters where flowInstanceOid=:oid and parametersName in (:names)", params).size());
			params.put("names", new String[] { "p4" });
			assertEquals(1, DaoUtil.createSQLQuery(
					"select * from flow_parameters where flow_instance_oid=:oid and parameters_name in (:names)", params)
					.size());
			// createSQLQuery also takes positional values as varargs.
			assertEquals(1, DaoUtil.createSQLQuery(
					"select * from flow_parameters where flow_instance_oid=? and parameters_name=?", -7L, "p2").size());

			// Swapping :oid for ? gives the positional form, and get(0) is p0 because of the
			// ordering.
			FlowParameters p0 = (FlowParameters) DaoUtil.createQuery(HQL.replace(":oid", "?"), -7L).get(0);
			p0.setParametersValue("updated");
			BoFactory.update(p0);
			BoFactory.saveOrUpdate(parameter(-7L, "p5"));
			BoFactory.remove(FlowParameters.class, p0.getFlowParametersOid());
			// After remove, get returns null for that oid.
			assertNull(BoFactory.get(FlowParameters.class, p0.getFlowParametersOid()));

			// The rows for -7 are now p1 to p4 plus p5, since p0 was removed, so the bulk update
			// reports 5.
			assertEquals(5, DaoUtil.executeUpdate(
					"update FlowParameters set parametersValue='x' where flowInstanceOid=-7"));
			// The test expects a plain JDBC count through DaoUtil.getConnection to see all five
			// updated rows before the transaction ends.
			ResultSet rs = DaoUtil.getConnection().createStatement().executeQuery(
					"select count(*) from flow_parameters where flow_instance_oid=-7 and parameters_value='x'");
			rs.next();
			assertEquals(5, rs.getInt(1));
		});
	}

	@Test
	public void pagingTakesARowOffsetAndPageSizeZeroListsAll() {
		inTransaction(() -> {
			HashMap<String, Object> params = saveFiveParameters(-8L);
			// Paging takes a first-row offset and a page size: offset 2 and size 2 over p0 to p4
			// give p2 and p3.
			List<?> page = DaoUtil.listHQLQueryByCondition(HQL, params, 2, 2);
			assertEquals(2, page.size());
			assertEquals("p2", ((FlowParameters) page.get(0)).getParametersName());
			// A page size of 0 lists all five rows.
			assertEquals(5, DaoUtil.listHQLQueryByCondition(HQL, params, 0, 0).size());
			// Offset 4 with size 10 leaves only p4, and a one-column SQL query returns the bare
			// values.
			List<?> rows = DaoUtil.listSQLQueryByCondition(
					"select parameters_name from flow_parameters where flow_instance_oid=:oid order by parameters_name",
					params, 4, 10);
			assertEquals(Arrays.asList("p4"), rows);
		});
	}
}
