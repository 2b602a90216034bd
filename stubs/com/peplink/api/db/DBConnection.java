/*
 * Stand-in for the outside database library's connection (the library is served by no registry):
 * one JDBC connection, opened on first use, to an organisation database or an instance's own database.
 */
package com.peplink.api.db;

import com.peplink.api.db.util.DBUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DBConnection {

	public static final String ORG_DB_PREFIX = "peplink_organization_";

	private final DBUtil dbUtil;
	private final String orgId;
	private final boolean readonly;
	private final List<DBObject> batch = new ArrayList<DBObject>();
	private Connection connection;

	public DBConnection(DBUtil dbUtil, String orgId, boolean readonly) {
		this.dbUtil = dbUtil;
		this.orgId = orgId;
		this.readonly = readonly;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getDBName() {
		return orgId != null ? ORG_DB_PREFIX + orgId : dbUtil.getDBName();
	}

	public DBQuery createQuery() {
		return new DBQuery(this);
	}

	Connection jdbc() throws SQLException {
		if (connection == null) {
			connection = dbUtil.open();
			connection.setCatalog(getDBName());
		}
		return connection;
	}

	public void addBatch(DBObject... objects) {
		batch.addAll(Arrays.asList(objects));
	}

	/** Writes the batched objects in one transaction, each as it is marked. */
	public void commit() throws SQLException {
		if (batch.isEmpty()) {
			return;
		}
		Connection c = jdbc();
		c.setAutoCommit(false);
		try {
			for (DBObject o : batch) {
				save(o);
			}
			c.commit();
			batch.clear();
		} catch (SQLException e) {
			c.rollback();
			throw e;
		} finally {
			c.setAutoCommit(true);
		}
	}

	public void close() throws SQLException {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				// nothing left to release
			}
			connection = null;
			dbUtil.released();
		}
	}

	/** Inserts, replaces or upserts one entity, as it is marked; a generated id is written back. */
	public void save(DBObject o) throws SQLException {
		DBObject.WriteMode mode = o.writeMode();
		EntityMapping m = EntityMapping.of(o.getClass());
		EntityMapping.Property gen = m.generatedId();
		List<EntityMapping.Property> cols = new ArrayList<EntityMapping.Property>();
		for (EntityMapping.Property p : m.columns(true, true)) {
			Object v = p.get(o);
			if (p != gen || mode == DBObject.WriteMode.REPLACE || !(v == null || (v instanceof Number && ((Number) v).longValue() == 0))) {
				cols.add(p);
			}
		}
		StringBuilder sql = new StringBuilder(mode == DBObject.WriteMode.REPLACE ? "replace into " : "insert into ");
		sql.append(getDBName()).append('.').append(m.table).append(" (");
		StringBuilder marks = new StringBuilder();
		StringBuilder updates = new StringBuilder();
		for (EntityMapping.Property p : cols) {
			sql.append(marks.length() > 0 ? ", " : "").append(p.column);
			marks.append(marks.length() > 0 ? ", ?" : "?");
			if (!p.id) {
				updates.append(updates.length() > 0 ? ", " : "").append(p.column).append(" = values(").append(p.column).append(')');
			}
		}
		sql.append(") values (").append(marks).append(')');
		if (mode == DBObject.WriteMode.UPSERT && updates.length() > 0) {
			sql.append(" on duplicate key update ").append(updates);
		}
		PreparedStatement ps = jdbc().prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
		try {
			for (int i = 0; i < cols.size(); i++) {
				EntityMapping.bind(ps, i + 1, cols.get(i).get(o));
			}
			ps.executeUpdate();
			if (gen != null && !cols.contains(gen)) {
				ResultSet keys = ps.getGeneratedKeys();
				if (keys.next() && keys.getLong(1) > 0) {
					gen.set(o, EntityMapping.value(keys, 1, gen.type()));
				}
			}
		} finally {
			ps.close();
		}
	}

	public int update(DBObject o) throws SQLException {
		return writeByKey(o, false);
	}

	public int delete(DBObject o) throws SQLException {
		return writeByKey(o, true);
	}

	/** The entity whose key (a single value, or an embedded id object) is id; null when there is none. */
	public Object findById(Class<?> type, Object id) throws SQLException {
		DBQuery query = createQuery();
		query.setQueryClass(type);
		for (EntityMapping.Property p : EntityMapping.of(type).columns(true, false)) {
			query.addCriteria(p.column, " = ", p.owner == null ? id : p.ofId(id));
		}
		return query.executeQueryAsSingleObject();
	}

	/** Runs an update or delete whose where clause is the entity's key; answers the rows it touched. */
	private int writeByKey(DBObject o, boolean delete) throws SQLException {
		EntityMapping m = EntityMapping.of(o.getClass());
		List<EntityMapping.Property> sets = delete ? new ArrayList<EntityMapping.Property>() : m.columns(false, true);
		List<EntityMapping.Property> keys = m.columns(true, false);
		StringBuilder sql = new StringBuilder(delete ? "delete from " : "update ").append(getDBName()).append('.').append(m.table);
		for (int i = 0; i < sets.size(); i++) {
			sql.append(i == 0 ? " set " : ", ").append(sets.get(i).column).append(" = ?");
		}
		for (int i = 0; i < keys.size(); i++) {
			sql.append(i == 0 ? " where " : " and ").append(keys.get(i).column).append(" = ?");
		}
		PreparedStatement ps = jdbc().prepareStatement(sql.toString());
		try {
			int i = 1;
			for (EntityMapping.Property p : sets) {
				EntityMapping.bind(ps, i++, p.get(o));
			}
			for (EntityMapping.Property p : keys) {
				EntityMapping.bind(ps, i++, p.get(o));
			}
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
