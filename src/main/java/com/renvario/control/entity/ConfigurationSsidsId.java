/*
 * Carries the three Integer parts of a configuration_ssids key; the no-argument constructor leaves
 * all three null for the provider to fill, while the three-argument one takes them in network,
 * device, ssid order.
 */
package com.renvario.control.entity;

import java.io.Serializable;

/**
 * Key of a configuration_ssids row: network id, device id (0 at network level) and ssid id.
 */
public class ConfigurationSsidsId implements Serializable {

	private Integer networkId;
	private Integer deviceId;
	private Integer ssidId;

	public ConfigurationSsidsId() {
	}

	public ConfigurationSsidsId(Integer networkId, Integer deviceId, Integer ssidId) {
		this.networkId = networkId;
		this.deviceId = deviceId;
		this.ssidId = ssidId;
	}

	public Integer getNetworkId() { return networkId; }
	public void setNetworkId(Integer networkId) { this.networkId = networkId; }

	public Integer getDeviceId() { return deviceId; }
	public void setDeviceId(Integer deviceId) { this.deviceId = deviceId; }

	public Integer getSsidId() { return ssidId; }
	public void setSsidId(Integer ssidId) { this.ssidId = ssidId; }
}
