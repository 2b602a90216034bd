/*
 * Carries optional filters over captive portal activity rows. Each field lines up with a column of
 * CaptivePortalActivity: paired bounds for bandwidth used, time used and creation time, and single
 * values for the rest.
 */
package com.renvario.control.dao.criteria;

import java.util.Date;

/**
 * Filters of CaptivePortalActivitiesDAO; a null field adds no condition.
 */
public class CaptivePortalActivitiesCriteria {

	/**
	 * Narrows to one activity by its database-generated id.
	 */
	private Integer id;
	private String activityType;
	/**
	 * Bounds on bandwidth_used, typed Long like CaptivePortalActivity.bandwidthUsed.
	 */
	private Long bandwidthUsedLessThanOrEqual;
	private Long bandwidthUsedOverOrEqual;
	private String bssid;
	private String clientMac;
	private Integer cpId;
	/**
	 * Date bounds on the activity's created_at; these fields are spelled createAt while the entity
	 * property is createdAt.
	 */
	private Date createAtFrom;
	private Date createAtTo;
	/**
	 * ianaId and sn together name a device, as in the other criteria classes.
	 */
	private Integer ianaId;
	private String sn;
	private String ssid;
	/**
	 * A String, as on CaptivePortalActivity, not a Boolean as on the daily user usage rows.
	 */
	private String status;
	/**
	 * Bounds on time_used, typed Long like the entity's timeUsed.
	 */
	private Long timeUsedLessThanOrEqual;
	private Long timeUsedOverOrEqual;
	private String username;

	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }

	public String getActivityType() { return activityType; }
	public void setActivityType(String activityType) { this.activityType = activityType; }

	public Long getBandwidthUsedLessThanOrEqual() { return bandwidthUsedLessThanOrEqual; }
	public void setBandwidthUsedLessThanOrEqual(Long bandwidthUsedLessThanOrEqual) { this.bandwidthUsedLessThanOrEqual = bandwidthUsedLessThanOrEqual; }

	public Long getBandwidthUsedOverOrEqual() { return bandwidthUsedOverOrEqual; }
	public void setBandwidthUsedOverOrEqual(Long bandwidthUsedOverOrEqual) { this.bandwidthUsedOverOrEqual = bandwidthUsedOverOrEqual; }

	public String getBssid() { return bssid; }
	public void setBssid(String bssid) { this.bssid = bssid; }

	public String getClientMac() { return clientMac; }
	public void setClientMac(String clientMac) { this.clientMac = clientMac; }

	public Integer getCpId() { return cpId; }
	public void setCpId(Integer cpId) { this.cpId = cpId; }

	public Date getCreateAtFrom() { return createAtFrom; }
	public void setCreateAtFrom(Date createAtFrom) { this.createAtFrom = createAtFrom; }

	public Date getCreateAtTo() { return createAtTo; }
	public void setCreateAtTo(Date createAtTo) { this.createAtTo = createAtTo; }

	public Integer getIanaId() { return ianaId; }
	public void setIanaId(Integer ianaId) { this.ianaId = ianaId; }

	public String getSn() { return sn; }
	public void setSn(String sn) { this.sn = sn; }

	public String getSsid() { return ssid; }
	public void setSsid(String ssid) { this.ssid = ssid; }

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }

	public Long getTimeUsedLessThanOrEqual() { return timeUsedLessThanOrEqual; }
	public void setTimeUsedLessThanOrEqual(Long timeUsedLessThanOrEqual) { this.timeUsedLessThanOrEqual = timeUsedLessThanOrEqual; }

	public Long getTimeUsedOverOrEqual() { return timeUsedOverOrEqual; }
	public void setTimeUsedOverOrEqual(Long timeUsedOverOrEqual) { this.timeUsedOverOrEqual = timeUsedOverOrEqual; }

	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
}
