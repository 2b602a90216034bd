package com.renvario.pool.object.utils;

import com.renvario.ac.util.ACUtil;
import com.renvario.pool.object.StationUsageObject;

import org.jboss.logging.Logger;

/**
 * Cache access to the devices' station usages.
 */
public class StationUsageObjectUtils {

	private static Logger log = Logger.getLogger(StationUsageObjectUtils.class);

	/** The cached usage object of the device, or null (also on error). */
	public static StationUsageObject getStationUsageObject(Integer ianaId, String sn) {
		StationUsageObject example = new StationUsageObject();
		example.setKey(ianaId, sn);
		try {
			return ACUtil.getPoolObjectBySn(example, StationUsageObject.class);
		} catch (Exception e) {
			log.error("getStationUsageObject exception " + e, e);
			return null;
		}
	}

	/** Writes the object back to the cache; false for null or on error. */
	public static boolean updateStationUsageObject(StationUsageObject stationUsageObject) {
		if (stationUsageObject == null) {
			return false;
		}
		try {
			ACUtil.cachePoolObjectBySn(stationUsageObject, StationUsageObject.class);
			return true;
		} catch (Exception e) {
			log.error("updateStationUsageObject exception " + e, e);
			return false;
		}
	}
}
