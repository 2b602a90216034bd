/*
 * Gives DebugLogs only the inherited BaseDAO lookups, writes and deletes, on the shared database.
 */
package com.renvario.control.dao.branch;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.branch.DebugLogs;

import java.sql.SQLException;

public class DebugLogDAO extends BaseDAO<DebugLogs, Integer> {

	public DebugLogDAO() throws SQLException {
		super(DebugLogs.class);
	}
}
