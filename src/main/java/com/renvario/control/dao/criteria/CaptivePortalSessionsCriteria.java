/*
 * Holds optional filters for captive portal sessions, narrowing by network, client MAC, and SSID
 * by name or by numeric id.
 */
package com.renvario.control.dao.criteria;

/**
 * Filters of CaptivePortalSessionsDAO; a null field adds no condition (the organization picks the database).
 */
public class CaptivePortalSessionsCriteria {

	private String organizationId;
	private Integer networkId;
	private String clientMac;
	private String ssid;
	/**
	 * The numeric counterpart of ssid; each one is a separate filter when set.
	 */
	private Integer ssidId;

	public String getOrganizationId() { return organizationId; }
	public void setOrganizationId(String organizationId) { this.organizationId = organizationId; }

	public Integer getNetworkId() { return networkId; }
	public void setNetworkId(Integer networkId) { this.networkId = networkId; }

	public String getClientMac() { return clientMac; }
	public void setClientMac(String clientMac) { this.clientMac = clientMac; }

	public String getSsid() { return ssid; }
	public void setSsid(String ssid) { this.ssid = ssid; }

	public Integer getSsidId() { return ssidId; }
	public void setSsidId(Integer ssidId) { this.ssidId = ssidId; }
}
