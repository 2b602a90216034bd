/*
 * Maps one row of captive_portal_activities: a client's event at a captive portal, tied to a
 * device by iana id and serial number and to a portal by cp id. The mapping annotations sit on the
 * getters, the id is generated by the database, and the class extends DBObject so that BaseDAO can
 * store it.
 */
package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One captive portal event of a client (connect, disconnect, ...); a disconnect carries the
 * bandwidth and time the session used.
 */
@Entity
@Table(name = "captive_portal_activities")
public class CaptivePortalActivity extends DBObject {

	private Integer id;
	private String activityType;
	private Long bandwidthUsed;
	private String bssid;
	private String clientMac;
	private Integer cpId;
	private Date createdAt;
	private Integer ianaId;
	private String sn;
	private String ssid;
	private String status;
	private Long timeUsed;
	private String username;

	/**
	 * Leave this null when building a new row; the database assigns the value through the identity
	 * column.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }

	@Column(name = "activity_type")
	public String getActivityType() { return activityType; }
	public void setActivityType(String activityType) { this.activityType = activityType; }

	/**
	 * A Long here, while the daily usage tables keep bandwidth as BigDecimal.
	 */
	@Column(name = "bandwidth_used")
	public Long getBandwidthUsed() { return bandwidthUsed; }
	public void setBandwidthUsed(Long bandwidthUsed) { this.bandwidthUsed = bandwidthUsed; }

	@Column(name = "bssid")
	public String getBssid() { return bssid; }
	public void setBssid(String bssid) { this.bssid = bssid; }

	@Column(name = "client_mac")
	public String getClientMac() { return clientMac; }
	public void setClientMac(String clientMac) { this.clientMac = clientMac; }

	@Column(name = "cp_id")
	public Integer getCpId() { return cpId; }
	public void setCpId(Integer cpId) { this.cpId = cpId; }

	/**
	 * The criteria's createAt bounds are typed Date to match this column.
	 */
	@Column(name = "created_at")
	public Date getCreatedAt() { return createdAt; }
	public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }

	@Column(name = "iana_id")
	public Integer getIanaId() { return ianaId; }
	public void setIanaId(Integer ianaId) { this.ianaId = ianaId; }

	@Column(name = "sn")
	public String getSn() { return sn; }
	public void setSn(String sn) { this.sn = sn; }

	@Column(name = "ssid")
	public String getSsid() { return ssid; }
	public void setSsid(String ssid) { this.ssid = ssid; }

	/**
	 * A String here, unlike the Boolean status of daily user usage rows.
	 */
	@Column(name = "status")
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }

	/**
	 * A Long like bandwidthUsed; the criteria bound it with Long values.
	 */
	@Column(name = "time_used")
	public Long getTimeUsed() { return timeUsed; }
	public void setTimeUsed(Long timeUsed) { this.timeUsed = timeUsed; }

	@Column(name = "username")
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
}
