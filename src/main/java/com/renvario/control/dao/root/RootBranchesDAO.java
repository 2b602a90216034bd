package com.renvario.control.dao.root;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.dao.jdbc.BaseDaoInstances;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBObject;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The root server's database.
 */
public class RootBranchesDAO extends BaseDAO<DBObject, Integer> {

	public RootBranchesDAO() throws SQLException {
		super(DBObject.class, BaseDaoInstances.InstanceType.IC2ROOT);
	}

	/** 1 when the root database answers a query; throws when it cannot be reached. */
	public Integer monitorRootDb() throws SQLException {
		DBConnection session = getSession();
		try {
			ResultSet rs = session.createQuery().executeQuery("select 1 as result");
			Integer result = rs.next() ? rs.getInt("result") : null;
			rs.close();
			return result;
		} finally {
			session.close();
		}
	}
}
