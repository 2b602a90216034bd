/*
 * Caches a device's latest station list in the pool, under the class name, serial number and iana
 * id. setKey is the only way to set the two key fields, and the list and device_id have no
 * setters, so they arrive by deserialization or reflection.
 */
package com.renvario.pool.object;

import java.io.Serializable;
import java.util.List;

/**
 * Pool entry of a device's latest station list, keyed by sn and iana_id; timestamp is in Unix seconds.
 */
public class StationListObject extends PoolObject implements PoolObjectIf, Serializable {

	private Integer iana_id;
	private String sn;
	private Integer network_id;
	private Integer device_id;
	/**
	 * A signed 32-bit count of seconds. To compare it with System.currentTimeMillis(), divide that
	 * value by 1000 first: 1,700,000,000,000 ms becomes 1,700,000,000.
	 */
	private Integer timestamp;
	private List<StationList> station_list;

	public Integer getNetwork_id() {
		return network_id;
	}

	public void setNetwork_id(Integer network_id) {
		this.network_id = network_id;
	}

	public Integer getDevice_id() {
		return device_id;
	}

	public Integer getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Integer timestamp) {
		this.timestamp = timestamp;
	}

	public List<StationList> getStation_list() {
		return station_list;
	}

	public String getKey() {
		// Example: sn "XY1" and iana_id 3 give "StationListObjectsn_pkXY1|3". The class-name
		// prefix keeps this key apart from the keys of the other pool objects built the same way.
		return this.getClass().getSimpleName() + "sn_pk" + sn + "|" + iana_id;
	}

	public void setKey(Integer iana_id, String sn) {
		this.iana_id = iana_id;
		this.sn = sn;
	}

	@Override
	public String toString() {
		return "StationListObject [iana_id=" + iana_id + ", sn=" + sn + ", network_id=" + network_id + ", device_id="
				+ device_id + ", timestamp=" + timestamp + ", station_list=" + station_list + "]";
	}
}
