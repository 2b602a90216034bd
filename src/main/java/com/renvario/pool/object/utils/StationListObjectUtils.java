package com.renvario.pool.object.utils;

import com.renvario.ac.util.ACUtil;
import com.renvario.pool.object.StationListObject;

import org.jboss.logging.Logger;

/**
 * Cache access to the devices' station lists.
 */
public class StationListObjectUtils {

	private static Logger log = Logger.getLogger(StationListObjectUtils.class);

	/** The cached station list of the device, or null (also on error). */
	public static StationListObject getStationListObject(Integer ianaId, String sn) {
		StationListObject example = new StationListObject();
		example.setKey(ianaId, sn);
		try {
			return ACUtil.getPoolObjectBySn(example, StationListObject.class);
		} catch (Exception e) {
			log.error("getStationListObject exception " + e, e);
			return null;
		}
	}

	/** Drops the object from the cache; false for null or on error. */
	public static boolean removeStationListObject(StationListObject stationListObject) {
		if (stationListObject == null) {
			return false;
		}
		try {
			ACUtil.removePoolObjectBySn(stationListObject, StationListObject.class);
			return true;
		} catch (Exception e) {
			log.error("removeStationListObject exception " + e, e);
			return false;
		}
	}
}
