package com.renvario.control.dao;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.Devices;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for an organisation's devices, keyed by the device id.
 */
public class DevicesDAO extends BaseDAO<Devices, Integer> {

	public DevicesDAO(String orgId) throws SQLException {
		super(Devices.class, orgId);
	}

	public DevicesDAO(String orgId, boolean readonly) throws SQLException {
		super(Devices.class, orgId, readonly);
	}

	/** Every device of the organisation, by ascending id. */
	@SuppressWarnings("unchecked")
	public List<Devices> getAllDevices() throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(Devices.class);
			query.addOrderBy("id", true);
			return query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}
}
