/*
 * Serializable holder for three nullable Integer parts: network, device and unixtime. It has only
 * the implicit no-argument constructor, so a key is created empty and filled through the three
 * setters.
 */
package com.renvario.control.entity.report;

import java.io.Serializable;

/**
 * Key of DeviceGpsLocationsDates: network, device and unixtime.
 */
public class DeviceGpsLocationsDatesId implements Serializable {

	/**
	 * Wrapper types, so any part can be null until its setter runs.
	 */
	private Integer networkId;
	private Integer deviceId;
	private Integer unixtime;

	public Integer getNetworkId() { return networkId; }
	public void setNetworkId(Integer networkId) { this.networkId = networkId; }

	public Integer getDeviceId() { return deviceId; }
	public void setDeviceId(Integer deviceId) { this.deviceId = deviceId; }

	public Integer getUnixtime() { return unixtime; }
	public void setUnixtime(Integer unixtime) { this.unixtime = unixtime; }
}
