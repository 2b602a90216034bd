/*
 * Maps one row of client_ssid_usages through JPA property access, with annotations on the getters.
 * The key is a single Integer produced by @GeneratedValue, so new rows are persisted with id left
 * null and the provider fills it on insert. Unlike the client usage entities, this one carries no
 * tx or rx counters. It records the wireless link a client was on: bssid, essid, encryption and an
 * active flag, plus name and type. The time is stored twice, as datetime and as unixtime, in
 * separate columns that nothing here keeps in step.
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
 * A wireless client seen on an SSID of a device in one hour.
 */
@Entity
@Table(name = "client_ssid_usages")
public class ClientSsidUsages extends DBObject implements Serializable {

	/**
	 * Null on a new object until the persistence provider assigns a value at insert. Callers
	 * should not set it for new rows.
	 */
	private Integer id;
	private Integer networkId;
	private Integer deviceId;
	private String mac;
	private String name;
	private String bssid;
	private String essid;
	private String encryption;
	/**
	 * Boolean wrapper with three states, where null means the column held no value. Test it with
	 * Boolean.TRUE.equals(getActive()), because unboxing a null throws NullPointerException.
	 */
	private Boolean active;
	private String type;
	/**
	 * datetime and unixtime are independent columns, and setting one never updates the other.
	 * Writers must fill both so that they describe the same instant.
	 */
	private Date datetime;
	private Integer unixtime;

	public ClientSsidUsages() {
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

	@Column(name = "mac")
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	@Column(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "bssid")
	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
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

	@Column(name = "active")
	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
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
