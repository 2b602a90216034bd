/*
 * Holds the filters of DeviceDiagReportDAO.getDeviceDiagReport: organization, iana id and serial
 * number, each skipped when null, plus inclusive creation-date bounds.
 */
package com.renvario.control.dao.support.criteria;

import java.util.Date;

/**
 * Which diagnostic reports to read: a device of an organisation, created within [from, to].
 */
public class DeviceDiagReportCriteria {

	/**
	 * Matched against the organization_id column; it does not pick the database.
	 */
	private String orgId;
	private Integer ianaId;
	private String sn;
	private Date createDateFrom;
	/**
	 * getNConsequentDateList sets this to the end of a day.
	 */
	private Date createDateTo;

	public String getOrgId() { return orgId; }
	public void setOrgId(String orgId) { this.orgId = orgId; }

	public Integer getIanaId() { return ianaId; }
	public void setIanaId(Integer ianaId) { this.ianaId = ianaId; }

	public String getSn() { return sn; }
	public void setSn(String sn) { this.sn = sn; }

	public Date getCreateDateFrom() { return createDateFrom; }
	public void setCreateDateFrom(Date createDateFrom) { this.createDateFrom = createDateFrom; }

	public Date getCreateDateTo() { return createDateTo; }
	public void setCreateDateTo(Date createDateTo) { this.createDateTo = createDateTo; }
}
