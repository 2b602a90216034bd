/*
 * Bundles the seven fields a session lookup can match on as plain mutable properties, with no
 * defaults and no checks. Every field starts as null, and a caller sets only the ones it has.
 */
package com.renvario.pool.object.utils.criteria;

/**
 * Which client session CaptivePortalUtils.getCpSessionInfoObject looks for.
 */
public class CpSessionInfoObjectCriteria {

	/**
	 * The organisation id is a String while the network and device ids are Integers. This matches
	 * how NetUtils takes orgId and the numeric ids.
	 */
	private String organizationId;
	private Integer networkId;
	private Integer devicesId;
	private Integer ianaId;
	private String sn;
	private String ssid;
	private String clientMac;

	public String getOrganizationId() { return organizationId; }
	public void setOrganizationId(String organizationId) { this.organizationId = organizationId; }

	public Integer getNetworkId() { return networkId; }
	public void setNetworkId(Integer networkId) { this.networkId = networkId; }

	public Integer getDevicesId() { return devicesId; }
	public void setDevicesId(Integer devicesId) { this.devicesId = devicesId; }

	public Integer getIanaId() { return ianaId; }
	public void setIanaId(Integer ianaId) { this.ianaId = ianaId; }

	public String getSn() { return sn; }
	public void setSn(String sn) { this.sn = sn; }

	public String getSsid() { return ssid; }
	public void setSsid(String ssid) { this.ssid = ssid; }

	public String getClientMac() { return clientMac; }
	public void setClientMac(String clientMac) { this.clientMac = clientMac; }
}
