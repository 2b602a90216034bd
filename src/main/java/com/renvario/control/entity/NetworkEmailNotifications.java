/*
 * Maps a network_email_notifications row: a generated id, the owning network, the alert type,
 * level and recipient type as plain strings, and an enabled flag. This class checks the strings
 * against no fixed set of values, so writers and readers must use them consistently.
 */
package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A network's e-mail notification setting for one alert type and level: who receives it and
 * whether it is on.
 */
@Entity
@Table(name = "network_email_notifications")
public class NetworkEmailNotifications extends DBObject implements Serializable {

	private Integer id;
	private Integer networkId;
	private String alertType;
	private String level;
	private String recipientType;
	/**
	 * enabled is a Boolean, so a row may hold null as well as true or false; unboxing null in a
	 * condition throws NullPointerException.
	 */
	private Boolean enabled;

	@Id
	@GeneratedValue
	@Column(name = "id")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "network_id")
	public Integer getNetworkId() {
		return networkId;
	}

	public void setNetworkId(Integer networkId) {
		this.networkId = networkId;
	}

	@Column(name = "alert_type")
	public String getAlertType() {
		return alertType;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}

	@Column(name = "level")
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	@Column(name = "recipient_type")
	public String getRecipientType() {
		return recipientType;
	}

	public void setRecipientType(String recipientType) {
		this.recipientType = recipientType;
	}

	@Column(name = "enabled")
	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Lists every property, so the output shows a complete setting.
	 */
	@Override
	public String toString() {
		return "NetworkEmailNotifications [id=" + id + ", networkId=" + networkId + ", alertType=" + alertType + ", level=" + level
				+ ", recipientType=" + recipientType + ", enabled=" + enabled + "]";
	}
}
