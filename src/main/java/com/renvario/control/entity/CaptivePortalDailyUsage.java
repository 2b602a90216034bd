/*
 * Maps one row of captive_portal_daily_usages: for one portal and day, the bandwidth and time used
 * and the session count. The day is stored both as report_date and as an Integer unixtime, and the
 * database generates the id.
 */
package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Usage of one captive portal in one day: bandwidth, time and number of sessions.
 */
@Entity
@Table(name = "captive_portal_daily_usages")
public class CaptivePortalDailyUsage extends DBObject {

	private Integer id;
	private Date reportDate;
	/**
	 * Kept beside reportDate; the criteria's dates bound report_date, not this column.
	 */
	private Integer unixtime;
	private Integer cpId;
	/**
	 * A BigDecimal, unlike the Long bandwidth of a single activity row; time_used below has the
	 * same type.
	 */
	private BigDecimal bandwidthUsed;
	private BigDecimal timeUsed;
	private Integer sessionCount;

	/**
	 * Leave this null on a new row; the database assigns it through the identity column.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }

	@Column(name = "report_date")
	public Date getReportDate() { return reportDate; }
	public void setReportDate(Date reportDate) { this.reportDate = reportDate; }

	@Column(name = "unixtime")
	public Integer getUnixtime() { return unixtime; }
	public void setUnixtime(Integer unixtime) { this.unixtime = unixtime; }

	@Column(name = "cp_id")
	public Integer getCpId() { return cpId; }
	public void setCpId(Integer cpId) { this.cpId = cpId; }

	@Column(name = "bandwidth_used")
	public BigDecimal getBandwidthUsed() { return bandwidthUsed; }
	public void setBandwidthUsed(BigDecimal bandwidthUsed) { this.bandwidthUsed = bandwidthUsed; }

	@Column(name = "time_used")
	public BigDecimal getTimeUsed() { return timeUsed; }
	public void setTimeUsed(BigDecimal timeUsed) { this.timeUsed = timeUsed; }

	@Column(name = "session_count")
	public Integer getSessionCount() { return sessionCount; }
	public void setSessionCount(Integer sessionCount) { this.sessionCount = sessionCount; }
}
