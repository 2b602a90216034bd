package com.renvario.control.dao;

import static com.renvario.control.dao.CaptivePortalDailyUsagesDAO.and;

import com.renvario.control.dao.criteria.ConfigurationSsidsCriteria;
import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.ConfigurationSsids;
import com.renvario.control.entity.ConfigurationSsidsId;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO for the SSID configurations of one organisation: a network's own rows have device id 0,
 * a device's own rows override them.
 */
public class ConfigurationSsidsDAO extends BaseDAO<ConfigurationSsids, ConfigurationSsidsId> {

	public static final int NETWORK_LEVEL_DEVICE_ID = 0;

	public ConfigurationSsidsDAO(String orgId) throws SQLException {
		super(ConfigurationSsids.class, orgId);
	}

	/**
	 * The device's SSID configurations matching the criteria (network, SSID name, enabled) when
	 * a device id is given and it has any, else the network's; null when neither level has one.
	 */
	public List<ConfigurationSsids> getConfigurationSsidsByDeviceLevelThenNetworkLevel(ConfigurationSsidsCriteria criteria) throws SQLException {
		List<ConfigurationSsids> list = null;
		if (criteria.getDeviceId() != null) {
			list = getConfigurationSsids(criteria, criteria.getDeviceId());
		}
		if (list == null || list.isEmpty()) {
			list = getConfigurationSsids(criteria, NETWORK_LEVEL_DEVICE_ID);
		}
		return list.isEmpty() ? null : list;
	}

	@SuppressWarnings("unchecked")
	private List<ConfigurationSsids> getConfigurationSsids(ConfigurationSsidsCriteria criteria, int deviceId) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(persistentClass);
			int n = and(query, 0, "network_id", " = ", criteria.getNetworkId());
			n = and(query, n, "device_id", " = ", deviceId);
			n = and(query, n, "ssid", " = ", criteria.getSsid());
			and(query, n, "enabled", " = ", criteria.getSsidEnabled());
			query.addOrderBy("ssid_id");
			return query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}
}
