/*
 * Maps a configuration_settings row whose only state is its composite key; the entity embeds a
 * ConfigurationSettingsId, and the overrides on getId bind that object's two properties to the
 * network_id and device_id columns.
 */
package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Configuration settings of a device in a network, one row per network and device.
 */
@Entity
@Table(name = "configuration_settings")
public class ConfigurationSettings extends DBObject implements Serializable {

	private ConfigurationSettingsId id;

	public ConfigurationSettings() {
	}

	public ConfigurationSettings(ConfigurationSettingsId id) {
		this.id = id;
	}

	/**
	 * Both key columns are declared nullable=false, so the embedded id and both of its parts must
	 * be set before saving.
	 */
	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "networkId", column = @Column(name = "network_id", nullable = false)),
			@AttributeOverride(name = "deviceId", column = @Column(name = "device_id", nullable = false)) })
	public ConfigurationSettingsId getId() {
		return id;
	}

	public void setId(ConfigurationSettingsId id) {
		this.id = id;
	}
}
