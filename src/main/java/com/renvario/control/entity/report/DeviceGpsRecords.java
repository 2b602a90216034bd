/*
 * Maps one row of device_gps_records through JPA property access. The row is keyed by an embedded
 * three-part DeviceGpsRecordsId, whose networkId, deviceId and unixtime map to non-null columns.
 * The first and last coordinates and last_unixtime sit beside location_data, a text column holding
 * every point. Nothing in this class parses that text or checks it against the first and last
 * columns, so whoever writes a record has to keep them consistent.
 */
package com.renvario.control.entity.report;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * GPS points a device reported from unixtime to last_unixtime; location_data holds them as JSON
 * (DeviceGpsRecordsPointsList), the first and last coordinates are kept as columns.
 */
@Entity
@Table(name = "device_gps_records")
public class DeviceGpsRecords extends DBObject implements Serializable {

	/**
	 * All three key parts must be non-null when the row is persisted.
	 */
	private DeviceGpsRecordsId id;
	/**
	 * Primitive int, so an object that never had it set stores 0, and the getter cannot report a
	 * missing value.
	 */
	private int last_unixtime;
	/**
	 * Float wrappers. Any coordinate may be null, and a Float keeps about seven significant digits
	 * of a degree value.
	 */
	private Float first_latitude;
	private Float first_longitude;
	private Float last_latitude;
	private Float last_longitude;
	/**
	 * Kept as raw text. Reading the points requires parsing it elsewhere into
	 * DeviceGpsRecordsPointsList.
	 */
	private String location_data;

	/**
	 * Maps the camel-case key properties to the snake-case columns network_id, device_id and
	 * unixtime, all nullable=false.
	 */
	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "networkId", column = @Column(name = "network_id", nullable = false)), @AttributeOverride(name = "deviceId", column = @Column(name = "device_id", nullable = false)),
	        @AttributeOverride(name = "unixtime", column = @Column(name = "unixtime", nullable = false)) })
	public DeviceGpsRecordsId getId() { return id; }
	public void setId(DeviceGpsRecordsId id) { this.id = id; }

	@Column(name = "last_unixtime")
	public int getLast_unixtime() { return last_unixtime; }
	public void setLast_unixtime(int last_unixtime) { this.last_unixtime = last_unixtime; }

	@Column(name = "first_latitude")
	public Float getFirst_latitude() { return first_latitude; }
	public void setFirst_latitude(Float first_latitude) { this.first_latitude = first_latitude; }

	@Column(name = "first_longitude")
	public Float getFirst_longitude() { return first_longitude; }
	public void setFirst_longitude(Float first_longitude) { this.first_longitude = first_longitude; }

	@Column(name = "last_latitude")
	public Float getLast_latitude() { return last_latitude; }
	public void setLast_latitude(Float last_latitude) { this.last_latitude = last_latitude; }

	@Column(name = "last_longitude")
	public Float getLast_longitude() { return last_longitude; }
	public void setLast_longitude(Float last_longitude) { this.last_longitude = last_longitude; }

	@Column(name = "location_data")
	public String getLocation_data() { return location_data; }
	public void setLocation_data(String location_data) { this.location_data = location_data; }
}
