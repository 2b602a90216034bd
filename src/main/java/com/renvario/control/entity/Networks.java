/*
 * Maps a networks row with a generated id, a timezone string and two on/off switches, one for
 * e-mail notification and one for silence periods.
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
 * A network of an organisation. timezone holds a numeric zone id of the time-zone file
 * (see DateUtils.getTimezoneFromId).
 */
@Entity
@Table(name = "networks")
public class Networks extends DBObject implements Serializable {

	private Integer id;
	/**
	 * timezone is stored as a String, so any numeric use means parsing it first, and a null or
	 * non-numeric value only fails at that point.
	 */
	private String timezone;
	/**
	 * Both switches are primitive boolean, so a new object starts with them off and they can never
	 * be null.
	 */
	private boolean emailNotificationEnabled;
	private boolean silencePeriodEnabled;

	@Id
	@GeneratedValue
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "timezone")
	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	@Column(name = "email_notification_enabled")
	public boolean isEmailNotificationEnabled() {
		return emailNotificationEnabled;
	}

	public void setEmailNotificationEnabled(boolean emailNotificationEnabled) {
		this.emailNotificationEnabled = emailNotificationEnabled;
	}

	@Column(name = "silence_period_enabled")
	public boolean isSilencePeriodEnabled() {
		return silencePeriodEnabled;
	}

	public void setSilencePeriodEnabled(boolean silencePeriodEnabled) {
		this.silencePeriodEnabled = silencePeriodEnabled;
	}

	/**
	 * Prints only id and timezone; the two switches are left out.
	 */
	@Override
	public String toString() {
		return "Networks [id=" + id + ", timezone=" + timezone + "]";
	}
}
