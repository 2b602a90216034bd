/*
 * Holds the two Integer parts of the configuration_settings key as a serializable value;
 * ConfigurationSettings binds them to columns by the names networkId and deviceId, so renaming
 * either property breaks those overrides.
 */
package com.renvario.control.entity;

import java.io.Serializable;

/**
 * Key of a configuration_settings row: network id and device id.
 */
public class ConfigurationSettingsId implements Serializable {

	private Integer networkId;
	private Integer deviceId;

	public ConfigurationSettingsId() {
	}

	public ConfigurationSettingsId(Integer networkId, Integer deviceId) {
		this.networkId = networkId;
		this.deviceId = deviceId;
	}

	public Integer getNetworkId() {
		return networkId;
	}

	public void setNetworkId(Integer networkId) {
		this.networkId = networkId;
	}

	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}
}
