/*
 * Maps one row of client_usages through JPA property access. Its key is a String id that the
 * caller assigns, because there is no @GeneratedValue. The key is therefore supplied through the
 * one-argument constructor or setId before the row is persisted. Traffic is held as nullable Float
 * tx and rx, and the time is held both as datetime and as unixtime, columns that the class does
 * not keep consistent with each other.
 */
package com.renvario.control.entity.report;

import com.peplink.api.db.DBObject;
import java.io.Serializable;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One client's traffic through one device in one hour.
 */
@Entity
@Table(name = "client_usages")
public class ClientUsages extends DBObject implements Serializable {

	/**
	 * Not generated, so the caller chooses the value and must set it before persisting. Two
	 * objects built with the same id map to the same row.
	 */
	private String id;
	private Integer networkId;
	private Integer deviceId;
	private String mac;
	private String ip;
	private String name;
	private Float tx;
	private Float rx;
	private String type;
	/**
	 * Stored independently of unixtime. Nothing derives one from the other, so writers fill both.
	 */
	private Date datetime;
	private Integer unixtime;

	public ClientUsages() {
	}

	/**
	 * Builds an object with only its key set. Every other property stays null until its setter is
	 * called.
	 */
	public ClientUsages(String id) {
		this.id = id;
	}

	@Id
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Column(name = "network_id")
	public Integer getNetworkId() {
		return networkId;
	}

	public void setNetworkId(Integer networkId) {
		this.networkId = networkId;
	}

	@Column(name = "device_id")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	@Column(name = "mac")
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	@Column(name = "ip")
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	@Column(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "tx")
	public Float getTx() {
		return tx;
	}

	public void setTx(Float tx) {
		this.tx = tx;
	}

	@Column(name = "rx")
	public Float getRx() {
		return rx;
	}

	public void setRx(Float rx) {
		this.rx = rx;
	}

	@Column(name = "type")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "datetime")
	public Date getDatetime() {
		return datetime;
	}

	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}

	@Column(name = "unixtime")
	public Integer getUnixtime() {
		return unixtime;
	}

	public void setUnixtime(Integer unixtime) {
		this.unixtime = unixtime;
	}
}
