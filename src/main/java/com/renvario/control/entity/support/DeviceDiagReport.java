/*
 * Maps one row of device_diag_reports through JPA property access, with a generated Integer key.
 * It stores who sent a report (organization id, iana id, serial number), the report body as a
 * single string, and a creation date. No value is filled or checked here. createDate in particular
 * is set only if a caller sets it.
 */
package com.renvario.control.entity.support;

import com.peplink.api.db.DBObject;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A diagnostic report a device uploaded, kept in the support database.
 */
@Entity
@Table(name = "device_diag_reports")
public class DeviceDiagReport extends DBObject implements Serializable {

	/**
	 * Null until the provider assigns it on insert.
	 */
	private Integer id;
	private String orgId;
	private Integer ianaId;
	private String sn;
	/**
	 * The whole report is kept in one String column. Any length limit depends on the table schema,
	 * not on this class.
	 */
	private String report;
	/**
	 * Not defaulted here. Leave it unset and the column receives null.
	 */
	private Date createDate;

	@Id
	@GeneratedValue
	@Column(name = "id")
	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }

	/**
	 * The property is named orgId but maps to the column organization_id. Queries written against
	 * the entity use orgId.
	 */
	@Column(name = "organization_id")
	public String getOrgId() { return orgId; }
	public void setOrgId(String orgId) { this.orgId = orgId; }

	@Column(name = "iana_id")
	public Integer getIanaId() { return ianaId; }
	public void setIanaId(Integer ianaId) { this.ianaId = ianaId; }

	@Column(name = "sn")
	public String getSn() { return sn; }
	public void setSn(String sn) { this.sn = sn; }

	@Column(name = "report")
	public String getReport() { return report; }
	public void setReport(String report) { this.report = report; }

	@Column(name = "create_date")
	public Date getCreateDate() { return createDate; }
	public void setCreateDate(Date createDate) { this.createDate = createDate; }
}
