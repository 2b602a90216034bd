package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;
import com.peplink.api.db.query.Condition;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Reads per-WAN usage rows of a device (hourly, daily or monthly, by the entity class); every value is
 * bound as a parameter.
 */
public abstract class WanUsagesDAO<T> extends BaseDAO<T, Integer> {

	protected WanUsagesDAO(Class<T> persistentClass, String orgId, boolean readonly) throws SQLException {
		super(persistentClass, orgId, readonly);
	}

	/** The device's WAN ids that have rows, ascending. */
	public List<Integer> getDistinctWanList(Integer networkId, Integer deviceId) throws SQLException {
		TreeSet<Integer> wanIds = new TreeSet<Integer>();
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(WanId.class);
			query.setTableName(table());
			query.addCriteria("network_id", " = ", networkId);
			query.addCondition(Condition.AND);
			query.addCriteria("device_id", " = ", deviceId);
			for (Object row : query.executeQueryAsObject()) {
				if (((WanId) row).getWan_id() != null) {
					wanIds.add(((WanId) row).getWan_id());
				}
			}
		} finally {
			session.close();
		}
		return new ArrayList<Integer>(wanIds);
	}

	/** The rows of one WAN of the device with from <= unixtime <= to (no lower bound when from is null), newest first. */
	@SuppressWarnings("unchecked")
	public List<T> getRecords(Integer networkId, Integer deviceId, Integer wanId, Integer from, Integer to) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(persistentClass);
			query.addCriteria("network_id", " = ", networkId);
			query.addCondition(Condition.AND);
			query.addCriteria("device_id", " = ", deviceId);
			query.addCondition(Condition.AND);
			query.addCriteria("wan_id", " = ", wanId);
			if (from != null) {
				query.addCondition(Condition.AND);
				query.addCriteria("unixtime", " >= ", from);
			}
			query.addCondition(Condition.AND);
			query.addCriteria("unixtime", " <= ", to);
			query.addOrderBy("unixtime", false);
			return (List<T>) query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}

	private String table() {
		return persistentClass.getAnnotation(javax.persistence.Table.class).name();
	}

	/** Only the wan_id column of a row. */
	public static class WanId {
		private Integer wan_id;

		public Integer getWan_id() {
			return wan_id;
		}

		public void setWan_id(Integer wan_id) {
			this.wan_id = wan_id;
		}
	}
}
