/*
 * Carries one result row through plain getters and setters, with no logic. Every field is boxed,
 * so a column that a given kind of row does not fill stays null, and code must null-check before
 * unboxing, for example before adding up tx values.
 */
package com.renvario.pool.model;

/**
 * One row of a daily client usage report: a client, a manufacturer, a device or a day, with its traffic and client count.
 */
public class DailyClientUsageResult {

	private Integer network_id;
	private Integer device_id;
	private String mac;
	private String name;
	private String ip;
	private String manufacturer;
	private Double tx;
	private Double rx;
	private Long client_cnt;
	/**
	 * unixtime is an Integer, so it holds only values up to 2147483647;
	 * WanBandwidthHelper.convert2UnixTime also returns int seconds, computed by dividing
	 * milliseconds by 1000.
	 */
	private Integer unixtime;

	public Integer getNetwork_id() {
		return network_id;
	}

	public void setNetwork_id(Integer network_id) {
		this.network_id = network_id;
	}

	public Integer getDevice_id() {
		return device_id;
	}

	public void setDevice_id(Integer device_id) {
		this.device_id = device_id;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public Double getTx() {
		return tx;
	}

	public void setTx(Double tx) {
		this.tx = tx;
	}

	public Double getRx() {
		return rx;
	}

	public void setRx(Double rx) {
		this.rx = rx;
	}

	public Long getClient_cnt() {
		return client_cnt;
	}

	public void setClient_cnt(Long client_cnt) {
		this.client_cnt = client_cnt;
	}

	public Integer getUnixtime() {
		return unixtime;
	}

	public void setUnixtime(Integer unixtime) {
		this.unixtime = unixtime;
	}
}
