/*
 * Holds one client station's values: all strings except the time it first appeared. The class has
 * no setters and no constructor with arguments, so its fields can only be filled by
 * deserialization or reflection.
 */
package com.renvario.pool.object;

import java.io.Serializable;

/**
 * One client station in a device's station list; field names follow the device's keys.
 */
public class StationList implements Serializable {

	private String ip;
	private String mac;
	private String name;
	private String type;
	private String bssid;
	private String essid;
	private String security;
	/**
	 * An Integer, so a value that is missing stays null rather than 0.
	 */
	private Integer first_appear_time;

	public String getIp() {
		return ip;
	}

	public String getMac() {
		return mac;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getBssid() {
		return bssid;
	}

	public String getEssid() {
		return essid;
	}

	public String getSecurity() {
		return security;
	}

	public Integer getFirst_appear_time() {
		return first_appear_time;
	}
}
