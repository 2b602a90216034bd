/*
 * Holds optional filters for daily per-user captive portal usage rows: a report_date window, the
 * portal, the user and the user group.
 */
package com.renvario.control.dao.criteria;

import java.util.Date;

/**
 * Filters of CaptivePortalDailyUserUsagesDAO; a null field adds no condition, the dates bound report_date inclusively.
 */
public class CaptivePortalDailyUserUsagesCriteria {

	/**
	 * Typed Date to match CaptivePortalDailyUserUsage.reportDate; the row's Integer unixtime is a
	 * separate column.
	 */
	private Date reportDateFrom;
	private Date reportDateTo;
	private Integer cpId;
	private String username;
	/**
	 * A String, like the entity's userGroupId.
	 */
	private String userGroupId;

	public Date getReportDateFrom() { return reportDateFrom; }
	public void setReportDateFrom(Date reportDateFrom) { this.reportDateFrom = reportDateFrom; }

	public Date getReportDateTo() { return reportDateTo; }
	public void setReportDateTo(Date reportDateTo) { this.reportDateTo = reportDateTo; }

	public Integer getCpId() { return cpId; }
	public void setCpId(Integer cpId) { this.cpId = cpId; }

	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }

	public String getUserGroupId() { return userGroupId; }
	public void setUserGroupId(String userGroupId) { this.userGroupId = userGroupId; }
}
