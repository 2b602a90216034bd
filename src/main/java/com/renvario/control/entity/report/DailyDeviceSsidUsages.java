/*
 * Maps one row of daily_device_ssid_usages through JPA property access, with a generated Integer
 * key. Unlike the Float-based usage entities, tx and rx are held as Double. Each gets a second
 * setter overload that accepts Float and widens it. The provider pairs each getter with the setter
 * of the same Double type, and the Float overloads let callers pass values taken from the
 * Float-typed entities without converting them first.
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

/**
 * Traffic of one SSID (and encryption) of a device in one day of its network's time zone.
 */
@Entity
@Table(name = "daily_device_ssid_usages")
public class DailyDeviceSsidUsages extends DBObject implements Serializable {

	/**
	 * Null until the provider assigns it on insert.
	 */
	private Integer id;
	private Integer networkId;
	private Integer deviceId;
	private String essid;
	private String encryption;
	/**
	 * Double gives about fifteen significant digits, against about seven for Float. Totals summed
	 * here therefore keep their low digits.
	 */
	private Double tx;
	private Double rx;
	private Date datetime;
	private Integer unixtime;

	public DailyDeviceSsidUsages() {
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

	@Column(name = "essid")
	public String getEssid() {
		return essid;
	}

	public void setEssid(String essid) {
		this.essid = essid;
	}

	@Column(name = "encryption")
	public String getEncryption() {
		return encryption;
	}

	public void setEncryption(String encryption) {
		this.encryption = encryption;
	}

	@Column(name = "tx")
	public Double getTx() {
		return tx;
	}

	public void setTx(Double tx) {
		this.tx = tx;
	}

	/**
	 * Widening adds no accuracy. For example, 0.1f becomes 0.10000000149011612, not 0.1. A null
	 * Float passes through as null instead of failing on unboxing. A bare setTx(null) does not
	 * compile, because both overloads match, so cast the null to Double or Float.
	 */
	public void setTx(Float tx) {
		this.tx = tx == null ? null : Double.valueOf(tx.doubleValue());
	}

	@Column(name = "rx")
	public Double getRx() {
		return rx;
	}

	public void setRx(Double rx) {
		this.rx = rx;
	}

	/**
	 * Same rules as the Float setTx. 0.1f is stored as 0.10000000149011612, null stays null, and a
	 * literal null argument has to be cast to choose an overload.
	 */
	public void setRx(Float rx) {
		this.rx = rx == null ? null : Double.valueOf(rx.doubleValue());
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
