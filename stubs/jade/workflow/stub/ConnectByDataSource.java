/*
 * STAND-IN for Oracle, used by the example and the tests only: not part of the engine.
 * A DataSource wrapper whose connections rewrite Oracle's hierarchical query
 * "select COLS from TABLE ALIAS start with C1 connect by prior ALIAS.A = ALIAS.B [and C2]"
 * into a recursive common table expression that H2 runs, when the statement is prepared.
 * Every other statement passes unchanged; H2 does the work.
 */
package jade.workflow.stub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DelegatingDataSource;

public class ConnectByDataSource extends DelegatingDataSource {

	private static final Pattern CONNECT_BY = Pattern.compile(
			"\\s*select\\s+(.+?)\\s+from\\s+(\\w+)\\s+(\\w+)\\s+start\\s+with\\s+(.+?)"
					+ "\\s+connect\\s+by\\s+prior\\s+(\\w+)\\.(\\w+)\\s*=\\s*(\\w+)\\.(\\w+)(?:\\s+and\\s+(.+?))?\\s*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	public ConnectByDataSource(DataSource targetDataSource) {
		super(targetDataSource);
	}

	@Override
	public Connection getConnection() throws SQLException {
		return rewriting(super.getConnection());
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		return rewriting(super.getConnection(username, password));
	}

	private Connection rewriting(final Connection connection) {
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// Only prepareStatement is rewritten. A connect-by query run through
						// createStatement reaches H2 unchanged and fails there, where Oracle would
						// run it.
						if (method.getName().equals("prepareStatement") && args[0] instanceof String) {
							args[0] = rewrite((String) args[0]);
						}
						try {
							return method.invoke(connection, args);
						} catch (InvocationTargetException e) {
							throw e.getTargetException();
						}
					}
				});
	}

	/**
	 * Roots are the rows matching C1; then the rows whose B equals a found row's A and that match
	 * C2. The placeholders of C1 come before those of C2, as in the original statement.
	 */
	static String rewrite(String sql) {
		Matcher m = CONNECT_BY.matcher(sql);
		if (!m.matches()) {
			return sql;
		}
		String cols = m.group(1), table = m.group(2), alias = m.group(3), a = m.group(6), b = m.group(8);
		List<String> names = new ArrayList<String>();
		for (String col : cols.split(",")) {
			col = col.trim();
			names.add(col.substring(col.indexOf('.') + 1));
		}
		String select = cols;
		if (!names.contains(a)) {
			names.add(a);
			select += ", " + alias + "." + a;
		}
		String h = "h(" + String.join(", ", names) + ")";
		return "with recursive " + h + " as (select " + select + " from " + table + " " + alias + " where " + m.group(4)
				+ " union all select " + select + " from h join " + table + " " + alias + " on h." + a + " = "
				+ alias + "." + b + (m.group(9) == null ? "" : " where " + m.group(9)) + ") select " + cols
				+ " from h " + alias;
	}
}
