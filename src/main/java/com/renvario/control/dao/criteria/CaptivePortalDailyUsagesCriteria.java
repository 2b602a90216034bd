package com.renvario.control.dao.criteria;

import java.util.Date;

/**
 * Filters of CaptivePortalDailyUsagesDAO; a null field adds no condition, the dates bound report_date inclusively.
 */
public class CaptivePortalDailyUsagesCriteria {

	private Date reportDateFrom;
	private Date reportDateTo;
	private Integer cpId;

	public Date getReportDateFrom() { return reportDateFrom; }
	public void setReportDateFrom(Date reportDateFrom) { this.reportDateFrom = reportDateFrom; }

	public Date getReportDateTo() { return reportDateTo; }
	public void setReportDateTo(Date reportDateTo) { this.reportDateTo = reportDateTo; }

	public Integer getCpId() { return cpId; }
	public void setCpId(Integer cpId) { this.cpId = cpId; }
}
