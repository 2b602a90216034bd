/*
 * Reads the latest house-keep log rows for one organization and table name from the shared
 * database, newest first and capped by a limit.
 */
package com.renvario.control.dao.branch;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.branch.HouseKeepLogs;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;

import java.sql.SQLException;
import java.util.List;

public class HouseKeepLogsDAO extends BaseDAO<HouseKeepLogs, Integer> {

	public HouseKeepLogsDAO() throws SQLException {
		super(HouseKeepLogs.class);
	}

	/** The latest (at most limit) house-keep runs over the organisation's table, newest first. */
	@SuppressWarnings("unchecked")
	public List<HouseKeepLogs> getHouseKeepLogs(String orgId, String tableName, Integer limit) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(HouseKeepLogs.class);
			// organization_id is only a column filter here; the session still opens on the shared
			// database because this DAO has no orgId.
			query.addCriteria("organization_id", " = ", orgId);
			query.addCriteria("table_name", " = ", tableName);
			query.addOrderBy("created_at", false);
			// The id tie-break fixes the order among rows with the same created_at, so the limit
			// cuts at a stable point.
			query.addOrderBy("id", false);
			query.setLimit(limit);
			return query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}
}
