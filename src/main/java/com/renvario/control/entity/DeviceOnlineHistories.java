/*
 * Maps one row of device_online_histories: a generated key plus the device id, two status strings,
 * a timestamp and a free-text reason, all set by the caller.
 */
package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One change of a device's online status: from and to (ONLINE_STATUS names), when and why.
 */
@Entity
@Table(name = "device_online_histories")
public class DeviceOnlineHistories extends DBObject implements Serializable {

	private Integer id;
	private Integer deviceId;
	/**
	 * These are Strings, unlike the Integer online_status of Devices, so ONLINE_STATUS.statusOf,
	 * which takes an Integer, cannot be applied to them.
	 */
	private String fromStatus;
	private String toStatus;
	/**
	 * datetime is not filled by this class; the caller sets the moment of the change.
	 */
	private Date datetime;
	private String reason;

	@Id
	@GeneratedValue
	@Column(name = "id")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "device_id")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	@Column(name = "from_status")
	public String getFromStatus() {
		return fromStatus;
	}

	public void setFromStatus(String fromStatus) {
		this.fromStatus = fromStatus;
	}

	@Column(name = "to_status")
	public String getToStatus() {
		return toStatus;
	}

	public void setToStatus(String toStatus) {
		this.toStatus = toStatus;
	}

	@Column(name = "datetime")
	public Date getDatetime() {
		return datetime;
	}

	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}

	@Column(name = "reason")
	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
