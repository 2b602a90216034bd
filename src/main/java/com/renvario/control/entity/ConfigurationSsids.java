/*
 * Maps a configuration_ssids row: a three-part embedded key plus the SSID name, an on/off flag and
 * the config text, all reached through the getters.
 */
package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * SSID configuration of a network (device id 0) or of one device in it; config is the SSID's JSON.
 */
@Entity
@Table(name = "configuration_ssids")
public class ConfigurationSsids extends DBObject {

	private ConfigurationSsidsId id;
	private String ssid;
	private Boolean enabled;
	private String config;

	/**
	 * The overrides bind the key object's networkId, deviceId and ssidId properties to non-null
	 * columns, so every part of the id must be set before a save.
	 */
	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "networkId", column = @Column(name = "network_id", nullable = false)),
			@AttributeOverride(name = "deviceId", column = @Column(name = "device_id", nullable = false)),
			@AttributeOverride(name = "ssidId", column = @Column(name = "ssid_id", nullable = false)) })
	public ConfigurationSsidsId getId() { return id; }
	public void setId(ConfigurationSsidsId id) { this.id = id; }

	@Column(name = "ssid")
	public String getSsid() { return ssid; }
	public void setSsid(String ssid) { this.ssid = ssid; }

	/**
	 * enabled is a Boolean and is null when the column is null; unboxing it in a condition then
	 * throws NullPointerException.
	 */
	@Column(name = "enabled")
	public Boolean getEnabled() { return enabled; }
	public void setEnabled(Boolean enabled) { this.enabled = enabled; }

	@Column(name = "config")
	public String getConfig() { return config; }
	public void setConfig(String config) { this.config = config; }
}
