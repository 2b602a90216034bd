package com.renvario.pool.object.utils;

import com.renvario.control.dao.TagsDAO;
import com.renvario.control.entity.Devices;

import java.util.ArrayList;
import java.util.List;

import org.jboss.logging.Logger;

/**
 * The devices that carry a tag.
 */
public class DeviceTagsUtils {

	private static Logger log = Logger.getLogger(DeviceTagsUtils.class);

	/** The ids of the organisation's devices with the tag, or null on error. */
	public static List<Integer> getDeviceIdListByTagsId(Integer tagsId, String orgId) {
		try {
			return new TagsDAO(orgId).getDeviceIdListByTagId(tagsId);
		} catch (Exception e) {
			log.error("getDeviceIdListByTagsId exception " + e, e);
			return null;
		}
	}

	/** The devices of the network with the tag, or null on error. */
	public static List<Devices> getDeviceListByTagsId(int tagsId, String orgId, Integer networkId) {
		List<Integer> devIdLst = getDeviceIdListByTagsId(tagsId, orgId);
		if (devIdLst == null) {
			return null;
		}
		List<Devices> devLst = new ArrayList<Devices>();
		for (Integer devId : devIdLst) {
			Devices dev = NetUtils.getDevices(orgId, networkId, devId, true);
			if (dev != null) {
				devLst.add(dev);
			}
		}
		return devLst;
	}
}
