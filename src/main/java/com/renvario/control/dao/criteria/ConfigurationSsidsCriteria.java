package com.renvario.control.dao.criteria;

/**
 * Filters of ConfigurationSsidsDAO: the SSID name in a network, at device level when deviceId is set; the organization picks the database, iana id and serial name the device.
 */
public class ConfigurationSsidsCriteria {

	private String organizationId;
	private Integer ianaId;
	private String sn;
	private Integer networkId;
	private Integer deviceId;
	private String ssid;
	private Boolean ssidEnabled;

	public String getOrganizationId() { return organizationId; }
	public void setOrganizationId(String organizationId) { this.organizationId = organizationId; }

	public Integer getIanaId() { return ianaId; }
	public void setIanaId(Integer ianaId) { this.ianaId = ianaId; }

	public String getSn() { return sn; }
	public void setSn(String sn) { this.sn = sn; }

	public Integer getNetworkId() { return networkId; }
	public void setNetworkId(Integer networkId) { this.networkId = networkId; }

	public Integer getDeviceId() { return deviceId; }
	public void setDeviceId(Integer deviceId) { this.deviceId = deviceId; }

	public String getSsid() { return ssid; }
	public void setSsid(String ssid) { this.ssid = ssid; }

	public Boolean getSsidEnabled() { return ssidEnabled; }
	public void setSsidEnabled(Boolean ssidEnabled) { this.ssidEnabled = ssidEnabled; }
}
