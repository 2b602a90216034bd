/*
 * Carries one device's usage series for the web application: the device's ids and serial number,
 * the kind of series, the WANs it covers and its time slots. All fields start null, and each
 * setter stores the value it is given without copying it, lists included.
 */
package com.renvario.control.json.model;

import java.util.List;

/**
 * A device's usage series of one kind (hourly, daily or monthly) and the WANs it covers.
 */
public class Json_Device_Timely_Usage {

	private Integer device_id;
	private Integer network_id;
	private String sn;
	private String type;
	/**
	 * Each usage entry is one time slot with its upload and download, kept in the order the caller
	 * put into the list.
	 */
	private List<Json_Wan_Info> wans;
	private List<Json_Usage_Info> usages;

	public Integer getDevice_id() {
		return device_id;
	}

	public void setDevice_id(Integer device_id) {
		this.device_id = device_id;
	}

	public Integer getNetwork_id() {
		return network_id;
	}

	public void setNetwork_id(Integer network_id) {
		this.network_id = network_id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Json_Wan_Info> getWans() {
		return wans;
	}

	public void setWans(List<Json_Wan_Info> wans) {
		this.wans = wans;
	}

	public List<Json_Usage_Info> getUsages() {
		return usages;
	}

	public void setUsages(List<Json_Usage_Info> usages) {
		this.usages = usages;
	}
}
