package com.renvario.ac.json.model;

import java.io.Serializable;

/**
 * One neighbour access point in a device's neighbour message; field names follow the device's keys.
 */
public class Json_DeviceNeighbor implements Serializable {

	private Integer channel;
	private Integer last;
	private String mac;
	private String security;
	private Integer signal;
	private String ssid_hex;
	private String status;

	public Integer getChannel() {
		return channel;
	}

	public Integer getLast() {
		return last;
	}

	public String getMac() {
		return mac;
	}

	public String getSecurity() {
		return security;
	}

	public Integer getSignal() {
		return signal;
	}

	public String getSsid_hex() {
		return ssid_hex;
	}

	public String getStatus() {
		return status;
	}
}
