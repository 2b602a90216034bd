package com.renvario.pool.object.utils;

import com.renvario.ac.util.ACUtil;
import com.renvario.control.dao.DevicesDAO;
import com.renvario.control.dao.NetworksDAO;
import com.renvario.control.entity.Devices;
import com.renvario.control.entity.Networks;
import com.renvario.pool.object.OrgInfoObject;

import org.jboss.logging.Logger;

/**
 * Cache access to the organisations' network lists and device-to-network maps, loaded from the
 * organisation database on a miss.
 */
public class OrgInfoUtils {

	private static Logger log = Logger.getLogger(OrgInfoUtils.class);

	/** The cached organisation entry; on a miss it is read from the database and cached. */
	public static OrgInfoObject getOrgInfoObject(String orgId) throws Exception {
		OrgInfoObject orgInfo = ACUtil.getPoolObjectBySn(new OrgInfoObject(orgId), OrgInfoObject.class);
		if (orgInfo != null && orgInfo.isLoaded()) {
			return orgInfo;
		}
		orgInfo = new OrgInfoObject(orgId);
		orgInfo.getActNetLst().addAll(new NetworksDAO(orgId, true).getAllNetworks());
		for (Devices dev : new DevicesDAO(orgId, true).getAllDevices()) {
			if (dev.getNetworkId() != null) {
				orgInfo.saveOrUpdateDevices(dev.getId(), dev.getIanaId(), dev.getSn(), dev.getNetworkId());
			}
		}
		orgInfo.setLoaded(true);
		ACUtil.cachePoolObjectBySn(orgInfo, OrgInfoObject.class);
		return orgInfo;
	}

	/** The organisation's network with this id, or null (also on error). */
	public static Networks getNetwork(String orgId, Integer networkId) {
		try {
			for (Networks net : getOrgInfoObject(orgId).getActNetLst().getNetInfoLst()) {
				if (net.getId() != null && net.getId().equals(networkId)) {
					return net;
				}
			}
		} catch (Exception e) {
			log.error("getNetwork exception " + e, e);
		}
		return null;
	}
}
