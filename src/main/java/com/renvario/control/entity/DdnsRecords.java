/*
 * Maps a ddns_records row with a two-column key, iana_id and sn, each marked @Id on its getter,
 * plus the hostname and ip strings stored as given.
 */
package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The dynamic DNS record of a device (one per iana id and serial number): its host name and address.
 */
@Entity
@Table(name = "ddns_records")
public class DdnsRecords extends DBObject implements Serializable {

	private Integer ianaId;
	private String sn;
	private String hostname;
	private String ip;

	/**
	 * Neither key part is generated, so the caller sets both before saving.
	 */
	@Id
	@Column(name = "iana_id")
	public Integer getIanaId() {
		return ianaId;
	}

	public void setIanaId(Integer ianaId) {
		this.ianaId = ianaId;
	}

	@Id
	@Column(name = "sn")
	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	@Column(name = "hostname")
	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	@Column(name = "ip")
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Prints all four properties, so the output carries the host name and address as well as the
	 * key.
	 */
	@Override
	public String toString() {
		return "DdnsRecords [ianaId=" + ianaId + ", sn=" + sn + ", hostname=" + hostname + ", ip=" + ip + "]";
	}
}
