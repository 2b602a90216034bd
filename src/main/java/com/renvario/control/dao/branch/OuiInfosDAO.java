package com.renvario.control.dao.branch;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The OUI (MAC prefix) to manufacturer table of the shared database.
 */
public class OuiInfosDAO extends BaseDAO<DBObject, Integer> {

	public OuiInfosDAO(boolean readonly) throws SQLException {
		super(DBObject.class, null, readonly);
	}

	/** Manufacturer by OUI shifted left 24 bits, the value of a MAC address with its lower 3 bytes zero. */
	public Map<Long, String> getOuiInfosMap() throws SQLException {
		Map<Long, String> map = new HashMap<Long, String>();
		DBConnection session = getSession();
		try {
			ResultSet rs = session.createQuery().executeQuery("select oui, manufacturer from " + session.getDBName() + ".oui_infos");
			while (rs.next()) {
				map.put(rs.getLong("oui") << 24, rs.getString("manufacturer"));
			}
			rs.close();
			return map;
		} finally {
			session.close();
		}
	}
}
