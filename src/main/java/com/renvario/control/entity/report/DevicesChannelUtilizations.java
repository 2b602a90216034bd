/*
 * Maps one row of devices_channel_utilizations through JPA property access, with a generated
 * Integer key. Each row ties a device and a channel number to a utilization value at a unixtime.
 * The class declares no constructor, so only the implicit no-argument one exists, and all
 * properties start null.
 */
package com.renvario.control.entity.report;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Utilization of a radio channel seen by a device at a unixtime.
 */
@Entity
@Table(name = "devices_channel_utilizations")
public class DevicesChannelUtilizations extends DBObject implements Serializable {

	/**
	 * Null until the provider assigns it on insert.
	 */
	private Integer id;
	private Integer deviceId;
	private Integer channel;
	/**
	 * A Float wrapper stored exactly as given. This class applies no range check and no scaling.
	 */
	private Float utilization;
	/**
	 * The only time value in the row. There is no datetime column.
	 */
	private Integer unixtime;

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

	@Column(name = "channel")
	public Integer getChannel() {
		return channel;
	}

	public void setChannel(Integer channel) {
		this.channel = channel;
	}

	@Column(name = "utilization")
	public Float getUtilization() {
		return utilization;
	}

	public void setUtilization(Float utilization) {
		this.utilization = utilization;
	}

	@Column(name = "unixtime")
	public Integer getUnixtime() {
		return unixtime;
	}

	public void setUnixtime(Integer unixtime) {
		this.unixtime = unixtime;
	}
}
