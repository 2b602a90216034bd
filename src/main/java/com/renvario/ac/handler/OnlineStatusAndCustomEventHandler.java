package com.renvario.ac.handler;

import com.renvario.control.dao.DeviceOnlineHistoriesDAO;
import com.renvario.control.dao.DevicesDAO;
import com.renvario.control.entity.DeviceOnlineHistories;
import com.renvario.control.entity.Devices;

import java.util.Date;

import org.jboss.logging.Logger;

/**
 * Writes a device's change of online status and its history event.
 */
public class OnlineStatusAndCustomEventHandler {

	private static Logger log = Logger.getLogger(OnlineStatusAndCustomEventHandler.class);

	public enum UPDATE_REASON {
		warrantyexpired
	}

	/**
	 * Stores the device's new status and one history row (from, to, when, reason); false when the
	 * device is not found or the database fails.
	 */
	public static boolean updateOnlineStatusAndHistoryEventLog(String orgId, Integer devId,
			Devices.ONLINE_STATUS from, Devices.ONLINE_STATUS to, Date when, UPDATE_REASON reason) {
		try {
			DevicesDAO devDAO = new DevicesDAO(orgId);
			Devices dev = devDAO.findById(devId);
			if (dev == null) {
				log.warnf("updateOnlineStatusAndHistoryEventLog - org %s dev %d is not found", orgId, devId);
				return false;
			}
			dev.setOnline_status(to.getDbValue());
			devDAO.update(dev);
			DeviceOnlineHistories history = new DeviceOnlineHistories();
			history.setDeviceId(devId);
			history.setFromStatus(from == null ? null : from.name());
			history.setToStatus(to.name());
			history.setDatetime(when);
			history.setReason(reason.name());
			new DeviceOnlineHistoriesDAO(orgId).save(history);
			return true;
		} catch (Exception e) {
			log.error("updateOnlineStatusAndHistoryEventLog exception " + e, e);
			return false;
		}
	}
}
