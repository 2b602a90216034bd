/*
 * Stand-in for the outside database library's query (the library is served by no registry): criteria are
 * bound as parameters; raw SQL runs as given.
 */
package com.peplink.api.db;

import com.peplink.api.db.query.Condition;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DBQuery {

	private final DBConnection connection;
	private Class<?> queryClass;
	private String tableName;
	private final StringBuilder where = new StringBuilder();
	private final List<Object> params = new ArrayList<Object>();
	private final List<String> orderBy = new ArrayList<String>();
	private boolean joined = true;
	private int limit;
	private String lastSql;

	DBQuery(DBConnection connection) {
		this.connection = connection;
	}

	public void setQueryClass(Class<?> queryClass) {
		this.queryClass = queryClass;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getDBName() {
		return connection.getDBName();
	}

	/** Adds "column operator ?"; a Collection value becomes a parenthesised list of parameters. */
	public void addCriteria(String column, String operator, Object value) {
		if (!joined) {
			where.append(" AND ");
		}
		where.append(column).append(' ').append(operator.trim()).append(' ');
		if (value instanceof Collection) {
			where.append('(');
			String mark = "?";
			for (Object v : (Collection<?>) value) {
				where.append(mark);
				mark = ", ?";
				params.add(v);
			}
			where.append(')');
		} else {
			where.append('?');
			params.add(value);
		}
		joined = false;
	}

	public void addCondition(Condition condition) {
		if (!joined) {
			where.append(' ').append(condition.name()).append(' ');
			joined = true;
		}
	}

	public void addOrderBy(String orderBy) {
		this.orderBy.add(orderBy);
	}

	public void addOrderBy(String column, boolean ascending) {
		this.orderBy.add(column + (ascending ? " asc" : " desc"));
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	/** The SQL that the criteria build, with a ? for each value; without a class or table, the last raw SQL run. */
	public String getQuery() {
		if (queryClass == null && tableName == null) {
			return lastSql;
		}
		String table = tableName != null ? tableName : EntityMapping.of(queryClass).table;
		StringBuilder sql = new StringBuilder("select * from ").append(getDBName()).append('.').append(table);
		if (where.length() > 0) {
			sql.append(" where ").append(where);
		}
		for (int i = 0; i < orderBy.size(); i++) {
			sql.append(i == 0 ? " order by " : ", ").append(orderBy.get(i));
		}
		if (limit > 0) {
			sql.append(" limit ").append(limit);
		}
		return sql.toString();
	}

	/** The ResultSet stays open until the caller closes it or the connection is closed. */
	public ResultSet executeQuery(String sql) throws SQLException {
		lastSql = sql;
		Statement st = connection.jdbc().createStatement();
		st.closeOnCompletion();
		return st.executeQuery(sql);
	}

	public int executeUpdate(String sql) throws SQLException {
		Statement st = connection.jdbc().createStatement();
		try {
			return st.executeUpdate(sql);
		} finally {
			st.close();
		}
	}

	public List executeQueryAsObject() throws SQLException {
		PreparedStatement ps = connection.jdbc().prepareStatement(getQuery());
		try {
			for (int i = 0; i < params.size(); i++) {
				EntityMapping.bind(ps, i + 1, params.get(i));
			}
			return map(ps.executeQuery());
		} finally {
			ps.close();
		}
	}

	public List executeQueryAsObject(String sql) throws SQLException {
		Statement st = connection.jdbc().createStatement();
		try {
			return map(st.executeQuery(sql));
		} finally {
			st.close();
		}
	}

	public Object executeQueryAsSingleObject() throws SQLException {
		List list = executeQueryAsObject();
		return list.isEmpty() ? null : list.get(0);
	}

	public Object executeQueryAsSingleObject(String sql) throws SQLException {
		List list = executeQueryAsObject(sql);
		return list.isEmpty() ? null : list.get(0);
	}

	private List<Object> map(ResultSet rs) throws SQLException {
		List<Object> list = new ArrayList<Object>();
		EntityMapping mapping = EntityMapping.of(queryClass);
		while (rs.next()) {
			list.add(mapping.read(queryClass, rs));
		}
		return list;
	}
}
