/*
 * Pool entry for one network, identified by an org_netId string built as orgId + "_" + netId,
 * together with an iana_id that defaults to 9999. Its ActiveDevices holds the network's
 * DevicesTrimObject entries in a concurrent map keyed by device id. getDevicesLst turns those
 * entries into Devices objects through NetUtils for a given organisation. The isLoaded flag is
 * only stored here and is set and read by callers. getKey combines the class name, org_netId and
 * iana_id.
 */
package com.renvario.pool.object;

import com.renvario.control.entity.Devices;
import com.renvario.pool.object.utils.NetUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetInfoObject extends PoolObject implements PoolObjectIf, Serializable {

	private String org_netId;
	private Integer iana_id = 9999;

	private ActiveDevices actDevices;

	private boolean isLoaded = false;

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean isLoaded) {
		this.isLoaded = isLoaded;
	}

	@Override
	public String getKey() {
		return this.getClass().getSimpleName() + "sn_pk" + getOrg_netId() + "|" + getIana_id();
	}

	@Override
	public void setKey(Integer iana_id, String org_netId) {
		this.iana_id = iana_id;
		this.org_netId = org_netId;
	}

	/**
	 * Example: orgId "org7" with netId 3 gives org_netId "org7_3"; iana_id stays 9999 until setKey
	 * or setIana_id changes it.
	 */
	public NetInfoObject(String orgId, Integer netId) {
		actDevices = new ActiveDevices();

		this.org_netId = getOrgNetId(orgId, netId);
	}

	private static String getOrgNetId(String orgId, Integer netId) {
		return orgId + "_" + String.valueOf(netId);
	}

	public ActiveDevices getActDevices() {
		return actDevices;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("NetInfoObject [org_netId=");
		builder.append(org_netId);
		builder.append(", iana_id=");
		builder.append(iana_id);
		builder.append(", actDevLst=");
		builder.append(actDevices);
		builder.append(", isLoaded=");
		builder.append(isLoaded);
		builder.append(", createTime=");
		builder.append(createTime);
		builder.append(", Refreshing=");
		builder.append(Refreshing);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Returns the live concurrent map, so changes made through it alter this network's device set.
	 */
	public Map<Integer, DevicesTrimObject> getDevInfoMap() {
		return actDevices.getDevInfoMap();
	}

	public List<Devices> getDevicesLst(String orgId) {
		return actDevices.getDevicesLst(orgId);
	}

	public Integer getIana_id() {
		return iana_id;
	}

	public String getOrg_netId() {
		return org_netId;
	}

	public void setOrg_netId(String org_netId) {
		this.org_netId = org_netId;
	}

	public void setIana_id(Integer iana_id) {
		this.iana_id = iana_id;
	}

	private List<DevicesTrimObject> infomapToList(Map<Integer, DevicesTrimObject> devInfoMap) {

		List<DevicesTrimObject> devInfoLst = new ArrayList<>();

		// Null or empty input yields a new empty list rather than null; otherwise the map values
		// are copied into a fresh list.
		if (devInfoMap == null || devInfoMap.values() == null || devInfoMap.values().size() == 0)
			return devInfoLst;

		devInfoLst.addAll(devInfoMap.values());

		return devInfoLst;

	}

	public static class ActiveDevices implements Serializable {
		/**
		 * ConcurrentHashMap rejects null keys and values, so put and putAll throw
		 * NullPointerException on them.
		 */
		private Map<Integer, DevicesTrimObject> devInfoMap = new ConcurrentHashMap<>(); // <id, DevicesTrimObject>

		public List<Devices> getDevicesLst(String orgId) {
			// Each call builds a new list, so callers may modify it without touching the cached
			// map.
			return new ArrayList<Devices>(
					NetUtils.getConvertedDevicesObjectMapFromCache(orgId, devInfoMap));
		}

		public Map<Integer, DevicesTrimObject> getDevInfoMap() {
			return devInfoMap;
		}

		public void remove(DevicesTrimObject devTrim) {
			// Guards against a null id, which ConcurrentHashMap.remove would reject with
			// NullPointerException.
			if (devTrim.getId() != null) {
				devInfoMap.remove(devTrim.getId());
			}

		}

		public void putAll(Map<Integer, DevicesTrimObject> m) {
			devInfoMap.putAll(m);
		}

		public DevicesTrimObject put(Integer key, DevicesTrimObject value) {
			// Returns the entry previously stored under the id, or null if there was none.
			return devInfoMap.put(key, value);
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("ActiveDevLst [devInfoMap=");
			builder.append(devInfoMap);
			builder.append("]");
			return builder.toString();
		}

	}
}
