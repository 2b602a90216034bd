package com.renvario.pool.object.utils;

import com.renvario.ac.util.ACUtil;
import com.renvario.control.dao.DevicesDAO;
import com.renvario.control.entity.Devices;
import com.renvario.pool.object.DevicesTrimObject;
import com.renvario.pool.object.NetInfoObject;
import com.renvario.pool.object.OrgInfoObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jboss.logging.Logger;

/**
 * Cache access to the networks' device lists, loaded from the organisation database on a miss.
 */
public class NetUtils {

	private static Logger log = Logger.getLogger(NetUtils.class);

	/** The cached network entry; on a miss its active devices are read from the database and cached. Null on error. */
	public static NetInfoObject getNetInfoObject(String orgId, Integer netId) {
		try {
			NetInfoObject netInfo = ACUtil.getPoolObjectBySn(new NetInfoObject(orgId, netId), NetInfoObject.class);
			if (netInfo != null && netInfo.isLoaded()) {
				return netInfo;
			}
			netInfo = new NetInfoObject(orgId, netId);
			for (Devices dev : new DevicesDAO(orgId, true).getAllDevices()) {
				if (netId.equals(dev.getNetworkId())) {
					putIfActive(netInfo, dev);
				}
			}
			netInfo.setLoaded(true);
			ACUtil.cachePoolObjectBySn(netInfo, NetInfoObject.class);
			return netInfo;
		} catch (Exception e) {
			log.error("getNetInfoObject exception " + e, e);
			return null;
		}
	}

	/** Puts the device into the network's active device list when it is active. */
	private static void putIfActive(NetInfoObject netInfo, Devices dev) {
		if (Boolean.TRUE.equals(dev.getActive())) {
			netInfo.getActDevices().put(dev.getId(), new DevicesTrimObject(dev));
		}
	}

	/** The devices of the cached trim objects, by ascending id. */
	public static List<Devices> getConvertedDevicesObjectMapFromCache(String orgId, Map<Integer, DevicesTrimObject> devInfoMap) {
		List<Devices> devLst = new ArrayList<Devices>();
		for (DevicesTrimObject devTrim : new TreeMap<Integer, DevicesTrimObject>(devInfoMap).values()) {
			devLst.add(devTrim.toDevices());
		}
		return devLst;
	}

	/** The devices of the network, or null on error. */
	public static List<Devices> getDeviceLstByNetId(String orgId, Integer netId) {
		NetInfoObject netInfo = getNetInfoObject(orgId, netId);
		return netInfo == null ? null : netInfo.getDevicesLst(orgId);
	}

	/**
	 * The device with this id in the network: from the cache, else read from the database (readonly
	 * as asked) and cached. Null when it is not in that network or on error.
	 */
	public static Devices getDevices(String orgId, Integer networksId, Integer deviceId, boolean rdonly) {
		try {
			NetInfoObject netInfo = getNetInfoObject(orgId, networksId);
			DevicesTrimObject devTrim = netInfo.getDevInfoMap().get(deviceId);
			if (devTrim != null) {
				return devTrim.toDevices();
			}
			Devices dev = new DevicesDAO(orgId, rdonly).findById(deviceId);
			if (dev == null || !networksId.equals(dev.getNetworkId())) {
				return null;
			}
			putIfActive(netInfo, dev);
			return dev;
		} catch (Exception e) {
			log.error("getDevices exception " + e, e);
			return null;
		}
	}

	/**
	 * The organisation's device with this iana id and serial number: from the cache, else read from
	 * the database and cached. Null when there is none or on error.
	 */
	public static Devices getDevices(String orgId, Integer ianaId, String sn) {
		try {
			OrgInfoObject orgInfo = OrgInfoUtils.getOrgInfoObject(orgId);
			Integer netId = orgInfo.lookupDevices(ianaId, sn);
			if (netId != null) {
				for (DevicesTrimObject devTrim : getNetInfoObject(orgId, netId).getDevInfoMap().values()) {
					Devices dev = devTrim.toDevices();
					if (ianaId.equals(dev.getIanaId()) && sn.equals(dev.getSn())) {
						return dev;
					}
				}
			}
			for (Devices dev : new DevicesDAO(orgId, true).getAllDevices()) {
				if (ianaId.equals(dev.getIanaId()) && sn.equals(dev.getSn()) && dev.getNetworkId() != null) {
					orgInfo.saveOrUpdateDevices(dev.getId(), ianaId, sn, dev.getNetworkId());
					putIfActive(getNetInfoObject(orgId, dev.getNetworkId()), dev);
					return dev;
				}
			}
		} catch (Exception e) {
			log.error("getDevices exception " + e, e);
		}
		return null;
	}
}
