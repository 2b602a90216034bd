/*
 * Maps one row of device_monthly_dpi_usages through JPA property access, with a generated Integer
 * key. The persisted columns match the daily DPI entity: network_id, device_id, unixtime, service
 * and a Long byte size. datetime is marked @Transient, so the provider neither writes it nor reads
 * it from a column.
 */
package com.renvario.control.entity.report;

import com.peplink.api.db.DBObject;
import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Bytes of one DPI service through a device in one month; datetime is only filled by queries.
 */
@Entity
@Table(name = "device_monthly_dpi_usages")
public class DeviceMonthlyDpiUsages extends DBObject implements Serializable {

	/**
	 * Null until the provider assigns it on insert.
	 */
	private Integer id;
	private Integer network_id;
	private Integer device_id;
	private Integer unixtime;
	private String service;
	/**
	 * A Long, because a month of bytes for one service can pass the Integer limit of
	 * 2,147,483,647.
	 */
	private Long size;
	/**
	 * A plain field that the provider never reads or writes. It keeps whatever a caller sets and
	 * is lost when the entity is reloaded.
	 */
	private Date datetime;

	public DeviceMonthlyDpiUsages() {
	}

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
	public Integer getNetwork_id() {
		return network_id;
	}

	public void setNetwork_id(Integer network_id) {
		this.network_id = network_id;
	}

	@Column(name = "device_id")
	public Integer getDevice_id() {
		return device_id;
	}

	public void setDevice_id(Integer device_id) {
		this.device_id = device_id;
	}

	@Column(name = "unixtime")
	public Integer getUnixtime() {
		return unixtime;
	}

	public void setUnixtime(Integer unixtime) {
		this.unixtime = unixtime;
	}

	@Column(name = "service")
	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	@Column(name = "size")
	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	@Transient
	public Date getDatetime() {
		return datetime;
	}

	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}
}
