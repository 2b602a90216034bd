package com.renvario.pool.object.utils;

import com.renvario.ac.ACService;
import com.renvario.ac.handler.OnlineStatusAndCustomEventHandler;
import com.renvario.ac.json.model.command.MessageType;
import com.renvario.ac.json.model.command.QueryInfo;
import com.renvario.ac.util.ACUtil;
import com.renvario.control.dao.DevicesDAO;
import com.renvario.control.entity.Devices;
import com.renvario.control.entity.branch.SnsOrganizations;
import com.renvario.control.json.util.DateUtils;
import com.renvario.control.json.util.JsonUtils;
import com.renvario.pool.object.DevDetailObject;
import com.renvario.pool.object.DevInfoObject;
import com.renvario.pool.object.DevOfflineObject;
import com.renvario.pool.object.DevOnlineObject;
import com.renvario.pool.object.NetInfoObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sf.json.JSONObject;

import org.jboss.logging.Logger;

public class DeviceUtils {

	private static Logger log = Logger.getLogger(DeviceUtils.class);

	private static final String DEV_LEVEL_CFG_WIFI	= "WLAN";
	private static final String DEV_LEVEL_CFG_MVPN	= "MVPN";

	
	private static final String DATA_TAG = "data";

	/**
	 * handle device special online status, now only has offline.
	 * the device found by orgId and devId from devO is marked offline in database.
	 * 
	 * @param devO 			device info from cache
	 * @param originStatus 	status before change
	 * @param finalStatus 	status after change
	 */
	public static void OnlineStatusHandler(DevOnlineObject devO, Devices.ONLINE_STATUS originStatus,
			Devices.ONLINE_STATUS finalStatus) {

		if (devO == null) {
			return;
		}
		if (devO.getOrganization_id() == null || devO.getOrganization_id().isEmpty())
		{
			return;
		}
		try {
			DevicesDAO devDAO = new DevicesDAO(devO.getOrganization_id());
			Devices dev = devDAO.findById(devO.getDevice_id());
			dev.setOnline_status(Devices.ONLINE_STATUS.OFFLINE.getDbValue());
			devDAO.update(dev);

		} catch (SQLException e) {
			log.error("SQLException ", e);
			return;
		} 
	}
	/** 
	 * if warranty expired online, then alway offline, and do not response to any online/report_cfg/heart beat
	 * 
	 * @param devO
	 * @return true if devO is null or the disconnect command is fetched, false otherwise
	 */
	public static boolean WarrantyExpiredHandler(DevOnlineObject devO) {
		String orgId = null;
        Integer devId = null;
		String logMsg = null;
		if (devO == null) {
			return true;
		}
		// Incomplete identity returns false without touching status, unlike a null devO, which
		// returns true.
		if (devO.getOrganization_id() == null || devO.getDevice_id() == null)
		{
			log.warnf("devO has incomplete info %s",devO);
			return false;

		}
		else 
		{
			orgId = devO.getOrganization_id();
			devId = devO.getDevice_id();
		}
		// Order matters: the cached object is flagged offline first, then the database and history
		// are updated, then reporting is switched off, and only then is a disconnect command
		// fetched. Any exception on the way returns false and no disconnect is fetched.
		try {
			devO.setOnline(false);

			if (OnlineStatusAndCustomEventHandler.updateOnlineStatusAndHistoryEventLog(orgId, devId,devO.getStatus() ,  Devices.ONLINE_STATUS.OFFLINE,
							DateUtils.getUtcDate(), OnlineStatusAndCustomEventHandler.UPDATE_REASON.warrantyexpired)) {
				logMsg = String.format("LT10001 INFO - dev %d %s has warranty expired and set offline ", devO.getIana_id(),devO.getSn());
				logDevInfoObject(devO.getIana_id(),devO.getSn(),log,Logger.Level.WARN,logMsg);
			} else {
				logMsg = String.format("LT10001 - dev %d %s fail to be marked offline", devO.getIana_id(),devO.getSn());
				logDevInfoObject(devO.getIana_id(),devO.getSn(),log,Logger.Level.WARN,logMsg);
			}
			// Runs whether or not the status update above succeeded.
			ACService.set_dev_op_mode(JsonUtils.genServerRef(),devO.getIana_id(), devO.getSn(), ACService.OP_MODE.OPMODE_NOREPORT);
		} catch (Exception e) {
			log.error("WarrantyExpiredHandler exception " + e, e);
			return false;
		}
		return ACService.fetchCommand(MessageType.PIPE_INFO_TYPE_DEV_DISCONNECT,devO.getSid(), devO.getIana_id().intValue(), devO.getSn());

	}

	/**
	 * Retrieve device detail info from cache.
	 * 
	 * @param dev instance without org_id and netId
	 * @return device detail info if cached, or null if not exist in cache
	 */
	public static DevDetailObject getDevDetailObject(Devices dev)
    {
		// Only iana id and sn are set because the lookup example needs nothing more. The result is
		// null when the lookup throws.
		DevDetailObject devDetailObjectExample = new DevDetailObject();
		devDetailObjectExample.setIana_id(dev.getIanaId());
		devDetailObjectExample.setSn(dev.getSn());
		try {
			return ACUtil.getPoolObjectBySn(devDetailObjectExample, DevDetailObject.class);
		} catch (InstantiationException | IllegalAccessException e) {
			log.error("getPoolObjectBySn exception " + e, e);
			return null;
		} 
    }

	/**
	 * put specify device online information object to Cache by sn.
	 * 
	 * @param devO 
	 * @return true if cached successfully, or false if exception happen.
	 */
	public static boolean putOnlineObject(DevOnlineObject devO) {
		// No null check here, unlike putDevInfoObject. Any exception is logged and reported as
		// false.
		try {
			ACUtil.cachePoolObjectBySn(devO, DevOnlineObject.class);
		} catch (Exception e) {
			log.errorf("putOnlineObject exception %s",e.getMessage());
			return false;
		}
		return true;	
	}


	/**
	 * Retrieve device online info from cache.
	 * 
	 * @param dev
	 * @return device online info if cached, or null on exception
	 */
	public static DevOnlineObject getDevOnlineObject(Devices dev)
	{ 
		DevOnlineObject devOnlineObjectExample = new DevOnlineObject();
		devOnlineObjectExample.setIana_id(dev.getIanaId());
		devOnlineObjectExample.setSn(dev.getSn());
		try {
			return ACUtil.getPoolObjectBySn(devOnlineObjectExample, DevOnlineObject.class);
		} catch (Exception e) {
			log.error("getDevOnlineObject getPoolObjectBySn exception " + e, e);
			return null;
		} 
	}

	/**
	 * put specify Device information object to Cache
	 * 
	 * @param devInfo
	 * @return true if cached successfully, or false if null or exception happen.
	 */
	public static boolean putDevInfoObject(DevInfoObject devInfo) {
		if (devInfo == null)
		{
			log.warn("trying to put devInfo is null!");
			return false;
		}
		try {
			ACUtil.cachePoolObjectBySn(devInfo, DevInfoObject.class);
		} catch (Exception e) {
			log.errorf("putDevInfoObject exception %s",e.getMessage());
			return false;
		}
		return true;	
	}

	/**
	 * Retrieve device info from cache.
	 * 
	 * @param ianaId
	 * @param sn
	 * @return device info if cached, or null on exception
	 */
	public static DevInfoObject getDevInfoObject(Integer ianaId, String sn)
	{
		// The constructor takes sn first, then ianaId, which is the reverse of this method's
		// parameter order.
		DevInfoObject devInfoObjectExample = new DevInfoObject(sn, ianaId);
		try {
			return ACUtil.getPoolObjectBySn(devInfoObjectExample, DevInfoObject.class); 
		} catch (Exception e) {
			log.error("getDevInfoObject getPoolObjectBySn exception " + e, e);
			return null;
		} 
	}

	/**
	 * Retrieve device info from cache, or create a new one if not cached.
	 * 
	 * @param ianaId
	 * @param sn
	 * @return cached or newly created device info
	 */
	public static DevInfoObject createDevInfoObjectIfNotExists(Integer ianaId, String sn)
	{
		// Never returns null. If the cache lookup throws, the fresh object built here is returned
		// without its missing-online count being set.
		DevInfoObject devInfo = new DevInfoObject(sn, ianaId);
		DevInfoObject devInfoObjectExample = new DevInfoObject(sn, ianaId);
		try {
			devInfo = ACUtil.getPoolObjectBySn(devInfoObjectExample, DevInfoObject.class); 
			if (devInfo == null)
			{
				devInfo = new DevInfoObject(sn, ianaId);
				// A device not yet in the cache starts with a missing-online count of 0.
				devInfo.setMissingOnlineObjectCount(0);
			}
			return devInfo;
		} catch (Exception e) {
			log.error("getDevInfoObject getPoolObjectBySn exception " + e, e);
			return devInfo;
		} 
	}

	/**
	 * The message is logged before the cache write, so it appears in the log even if caching
	 * fails. It is then appended to the device's cached debug info and written back.
	 */
	public static void logDevInfoObject(Integer ianaId,String sn,Logger log,Logger.Level logLvl,String logMsg)
	{
		log.log(logLvl, logMsg);
		DevInfoObject devInfo = createDevInfoObjectIfNotExists(ianaId,sn);
		devInfo.addDebugInfo(logMsg);
		putDevInfoObject(devInfo);
	}

	public static void logDevInfoObject(DevInfoObject devInfo,Logger log,Logger.Level logLvl,String logMsg)
	{
		// Without iana id and sn the object cannot be cached by sn, so the message is not logged
		// either.
		if (devInfo == null || devInfo.getIana_id() == null || devInfo.getSn() == null)
		{
			log.errorf("devInfo is invalid %s", devInfo);
			return;
		}
		log.log(logLvl, logMsg);
		devInfo.addDebugInfo(logMsg);
		putDevInfoObject(devInfo);
	}
	/**
	 * Retrieve device online info from cache.
	 * 
	 * @param ianaId
	 * @param sn
	 * @return device online info if cached, or null on exception
	 */
	public static DevOnlineObject getDevOnlineObject(Integer ianaId, String sn)
	{
		DevOnlineObject devOnlineObjectExample = new DevOnlineObject();
		devOnlineObjectExample.setIana_id(ianaId);
		devOnlineObjectExample.setSn(sn);
		try {
			return ACUtil.getPoolObjectBySn(devOnlineObjectExample, DevOnlineObject.class);
		} catch (Exception e) {
			log.error("getPoolObjectBySn exception " + e, e);
			return null;
		} 
	}

	public static DevOfflineObject getDevOfflineObjectFromQueryInfo(QueryInfo<Object> info)
	{
		JSONObject object ;
		JSONObject data = null ;
		// "data" attribute of QueryInfo
		object = JSONObject.fromObject(info);
		data = object.getJSONObject(DATA_TAG);
		return JsonUtils.fromJson(data.toString(), DevOfflineObject.class);
	}

	public static DevOnlineObject getDevOnlineObjectFromQueryInfo(QueryInfo<Object> info)
	{
		JSONObject object ;
		JSONObject data = null ;
		// "data" attribute of QueryInfo
		object = JSONObject.fromObject(info);
		data = object.getJSONObject(DATA_TAG);
		return JsonUtils.fromJson(data.toString(), DevOnlineObject.class);
	}
	/**
	 * synchronize info between newStatus and online of the DevOnlineObject
	 * 
	 * @param newStatus how to set status
	 * @return always true
	 */
	public static boolean setDevOnlineObjectOnlineOrOfflineFromStatus(DevOnlineObject devO, 
			Devices.ONLINE_STATUS newStatus)
	{
		// The status is stored before the switch, so UNKNOWN or an unmatched value is still
		// written while the online flag keeps its previous value.
		devO.setStatus(newStatus);
		switch(newStatus)
		{
		case NEVER_ONLINE:
		case OFFLINE:
		case WARRANTY_EXPIRED:
			devO.setOnline(false);
			break;
		case ONLINE:
			devO.setOnline(true);
			break;
		case UNKNOWN:
			log.error("Should not set unknown state!");
			break;
		default:
			log.error("Should not set default state!");
			break;
		}
		
		return true;
	}

	public static Devices.ONLINE_STATUS getDevOnlineStatus(Devices dev)
	{
		return Devices.ONLINE_STATUS.statusOf(dev.getOnline_status());
	}

	/**
	 * get orgId according to ianaId and sn
	 * 
	 * @param ianaId
	 * @param sn
	 * @return null if cannot find orgId by current setting
	 */
	public static String getOrgId(Integer ianaId,String sn)
	{
		// Returns null both when no organization matches and when the lookup throws. The "not
		// found" debug line is written only once BranchUtils reports it has loaded.
		SnsOrganizations snsOrg = null;
		try {
			snsOrg = BranchUtils.getSnsOrganizationsByIanaIdSn(ianaId, sn);
			log.debugf("AAA snsOrg=%s", snsOrg);
			if (snsOrg != null)
			{
				return snsOrg.getOrganizationId();
			}
			else if (BranchUtils.isLoaded())
			{
					log.debugf("dev %d %s cannot find orgId",ianaId,sn);
			}
		} catch (Exception e) {
			log.error("Exception BranchUtils.getSnsOrganizationsByIanaIdSn " + e, e);
		}
		return null;
	}

	/**
	 * get device list if cached from netId
	 * 
	 * @param orgId
	 * @param netId
	 * @return cached device list, or empty list if not loaded
	 */
	public static List<Devices> getDevLst(String orgId,int netId)
	{
		List<Devices> devLst = null;
		NetInfoObject netInfo = NetUtils.getNetInfoObject(orgId,netId);

		// A missing or not yet loaded net entry yields a new empty list rather than null.
		if (netInfo != null && netInfo.isLoaded())
		{
			devLst = netInfo.getDevicesLst(orgId);
		}
		else
		{
			log.errorf("netInfo for %s %d is empty from cache!!",orgId, netId);
			devLst = new ArrayList<Devices>();
		}
		return devLst;
	}

	/**
	 * get device id list from device list
	 * 
	 * @param devLst
	 * @return ids of the devices
	 */
	public static List<Integer> getDevIdLstFromDevLst(List<Devices> devLst)
	{
		// Ids keep the order of devLst, and duplicates are kept.
		List<Integer> devIdLst = new ArrayList<Integer>();
		for(Devices dev : devLst)
		{
			devIdLst.add(dev.getId());
		}
		return devIdLst;
	}

	
	@Deprecated
	public static boolean isDevLevelWifiEnabled (Devices dev) {
		
		String dev_level_cfg = dev.getDev_level_cfg();
		// split takes a regex, so the pipe must be escaped. Entries are trimmed and compared
		// ignoring case, so " wlan " in "MVPN| wlan " still counts as enabled.
		String[] cfg = dev_level_cfg.split("\\|");
		for (String c : cfg) {
			log.debugf("matching %s %s", c.trim(), DEV_LEVEL_CFG_WIFI);
			if ( c.trim().compareToIgnoreCase(DEV_LEVEL_CFG_WIFI) == 0) {
				return true;
			}
		}
		return false;
	}

	@Deprecated
	public static boolean isDevLevelMvpnEnabled (Devices dev) {
		String dev_level_cfg = dev.getDev_level_cfg();
		String[] cfg = dev_level_cfg.split("\\|");
		for (String c : cfg) {
			if ( c.trim().compareToIgnoreCase(DEV_LEVEL_CFG_MVPN) == 0) {
				return true;
			}
		}
		return false;
	}

	public static String getDevLevelCfg (boolean wifi, boolean mvpn) {
		if (wifi || mvpn) {
			StringBuilder sb = new StringBuilder();
			if (wifi) {
				sb.append(DEV_LEVEL_CFG_WIFI + "|");
			}
			
			if (mvpn) {
				sb.append(DEV_LEVEL_CFG_MVPN + "|");
			}
			// Drops the trailing separator, so wifi and mvpn together give "WLAN|" + "MVPN|" =
			// "WLAN|MVPN|", cut by one character to "WLAN|MVPN". With neither flag the result is
			// the empty string.
			return sb.toString().substring(0, sb.toString().length() - 1);
		} else {
			return "";
		}
	}
	
	/**
	 * 获取符合特定标签的设备列表
	 * @param tagsIdList
	 * @param networksId
	 * @param organizationId
	 * @return
	 */
	public static List<Devices> getDevicesListByTagsIdList (final List<Integer> tagsIdList,
			final Integer networksId, final String organizationId) {
		List<Devices> devicesList = null;
		try {
			// Returns null when tagsIdList is null, when no tag yields any device id, or on any
			// exception. An empty list comes back only when ids were found but none resolved to a
			// device.
			if (tagsIdList != null) {
				Set<Integer> deviceIdSet = new HashSet<Integer>();
				List<Integer> deviceIdList = new ArrayList<Integer>();
				for (Integer tagsId : tagsIdList) {
					List<Integer> deviceIdTmpList = null;
					deviceIdTmpList = 
							DeviceTagsUtils.getDeviceIdListByTagsId(
							tagsId, organizationId);
					if (deviceIdTmpList != null) {
						for (Integer deviceIdTmp : deviceIdTmpList) {
							// The set drops ids shared by several tags, while the list keeps the
							// order in which each id was first seen.
							if (deviceIdSet.add(deviceIdTmp)) {
								deviceIdList.add(deviceIdTmp);
							}
						}
					}
				}
				if (deviceIdList.size() > 0) {
					devicesList = new ArrayList<Devices>();
					for (Integer deviceId : deviceIdList) {
						Devices devices = null;
						devices = 
								NetUtils.getDevices(organizationId, networksId, deviceId, true);
						if (devices != null) {
							devicesList.add(devices);
						}
					}
				}
			}
		} catch (Exception e) {
			log.error("DEV20140226 - getDevicesListByTagsIdList", e);
		}
		return devicesList;
	}

	public static void main(String[] args) {
		log.debugf(getDevLevelCfg(true, true));
		Devices dev = new Devices();
		String cfg = DEV_LEVEL_CFG_WIFI;
		dev.setDev_level_cfg(cfg);
		log.debugf("isDevLevelWifiEnabled = %s\n", isDevLevelWifiEnabled(dev));

		cfg = DEV_LEVEL_CFG_WIFI + "|" + DEV_LEVEL_CFG_MVPN;
		dev.setDev_level_cfg(cfg);
		log.debugf("isDevLevelWifiEnabled = %s\n", isDevLevelWifiEnabled(dev));

		cfg = DEV_LEVEL_CFG_MVPN;
		dev.setDev_level_cfg(cfg);
		log.debugf("isDevLevelWifiEnabled = %s\n", isDevLevelWifiEnabled(dev));
	}
}
