/*
 * Maps one row of captive_portal_sessions to a mutable bean that the persistence provider fills
 * and reads through its getters and setters, because the mapping annotations sit on the getters
 * rather than the fields. Every column is a nullable wrapper or a String, so a field that was
 * never set stays null instead of defaulting to zero or false. The class holds no logic: callers
 * set the values and save them, and only the id is assigned by the database.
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
 * A client's captive portal session on one SSID of a network, as the device last reported it.
 */
@Entity
@Table(name = "captive_portal_sessions")
public class CaptivePortalSessions extends DBObject {
	/**
	 * Null on a new object until the row is inserted, because the IDENTITY strategy on getId lets
	 * the database assign it; code must not rely on it before the entity has been persisted.
	 */
	private Integer id;
	/**
	 * ianaId and sn are plain columns with no relation mapping, so finding the sessions of one
	 * device means querying on both values.
	 */
	private Integer ianaId;
	private String sn;
	private Integer networkId;
	/**
	 * ssidId and ssid are stored side by side, and nothing in this class keeps the name in step
	 * with the id.
	 */
	private Integer ssidId;
	private String ssid;
	private String bssid;
	/**
	 * clientMac and clientIp are stored exactly as given with no normalising, so lookups match
	 * only if every writer uses the same text format.
	 */
	private String clientMac;
	private String clientIp;
	private Integer cpId;
	private String accessMode;
	private String username;
	private String userGroupId;
	private String status;
	/**
	 * quotaType is a raw Integer that this class does not interpret; remainBandwidth and
	 * remainTime are Long, which holds values beyond the int limit of 2147483647.
	 */
	private Integer quotaType;
	private Long remainBandwidth;
	private Long remainTime;
	/**
	 * The property is named sessionTimeOut after its getter while the column is session_timeout,
	 * so entity queries use the property name and SQL uses the column name.
	 */
	private Integer sessionTimeOut;
	/**
	 * connectTime, lastAccessTime and disconnectTime are independent columns; this class neither
	 * orders them nor fills any of them, so each stays null until a caller sets it.
	 */
	private Date connectTime;
	private Date lastAccessTime;
	private Date disconnectTime;
	private Date expiryDate;
	/**
	 * createdAt is not filled automatically here; the caller sets it before saving.
	 */
	private Date createdAt;
	/**
	 * deviceReplyLogin and clientLogout are Boolean, so each can be true, false or null; a test
	 * such as if (getClientLogout()) unboxes the value and throws NullPointerException on null.
	 */
	private Boolean deviceReplyLogin;
	private Boolean clientLogout;
	private Date lastHouseKeepCheckTime;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id")
	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }

	@Column(name = "iana_id")
	public Integer getIanaId() { return ianaId; }
	public void setIanaId(Integer ianaId) { this.ianaId = ianaId; }

	@Column(name = "sn")
	public String getSn() { return sn; }
	public void setSn(String sn) { this.sn = sn; }

	@Column(name = "network_id")
	public Integer getNetworkId() { return networkId; }
	public void setNetworkId(Integer networkId) { this.networkId = networkId; }

	@Column(name = "ssid_id")
	public Integer getSsidId() { return ssidId; }
	public void setSsidId(Integer ssidId) { this.ssidId = ssidId; }

	@Column(name = "ssid")
	public String getSsid() { return ssid; }
	public void setSsid(String ssid) { this.ssid = ssid; }

	@Column(name = "bssid")
	public String getBssid() { return bssid; }
	public void setBssid(String bssid) { this.bssid = bssid; }

	@Column(name = "client_mac")
	public String getClientMac() { return clientMac; }
	public void setClientMac(String clientMac) { this.clientMac = clientMac; }

	@Column(name = "client_ip")
	public String getClientIp() { return clientIp; }
	public void setClientIp(String clientIp) { this.clientIp = clientIp; }

	@Column(name = "cp_id")
	public Integer getCpId() { return cpId; }
	public void setCpId(Integer cpId) { this.cpId = cpId; }

	@Column(name = "access_mode")
	public String getAccessMode() { return accessMode; }
	public void setAccessMode(String accessMode) { this.accessMode = accessMode; }

	@Column(name = "username")
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }

	@Column(name = "user_group_id")
	public String getUserGroupId() { return userGroupId; }
	public void setUserGroupId(String userGroupId) { this.userGroupId = userGroupId; }

	@Column(name = "status")
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }

	@Column(name = "quota_type")
	public Integer getQuotaType() { return quotaType; }
	public void setQuotaType(Integer quotaType) { this.quotaType = quotaType; }

	@Column(name = "remain_bandwidth")
	public Long getRemainBandwidth() { return remainBandwidth; }
	public void setRemainBandwidth(Long remainBandwidth) { this.remainBandwidth = remainBandwidth; }

	@Column(name = "remain_time")
	public Long getRemainTime() { return remainTime; }
	public void setRemainTime(Long remainTime) { this.remainTime = remainTime; }

	@Column(name = "session_timeout")
	public Integer getSessionTimeOut() { return sessionTimeOut; }
	public void setSessionTimeOut(Integer sessionTimeOut) { this.sessionTimeOut = sessionTimeOut; }

	@Column(name = "connect_time")
	public Date getConnectTime() { return connectTime; }
	public void setConnectTime(Date connectTime) { this.connectTime = connectTime; }

	@Column(name = "last_access_time")
	public Date getLastAccessTime() { return lastAccessTime; }
	public void setLastAccessTime(Date lastAccessTime) { this.lastAccessTime = lastAccessTime; }

	@Column(name = "disconnect_time")
	public Date getDisconnectTime() { return disconnectTime; }
	public void setDisconnectTime(Date disconnectTime) { this.disconnectTime = disconnectTime; }

	@Column(name = "expiry_date")
	public Date getExpiryDate() { return expiryDate; }
	public void setExpiryDate(Date expiryDate) { this.expiryDate = expiryDate; }

	@Column(name = "created_at")
	public Date getCreatedAt() { return createdAt; }
	public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }

	@Column(name = "device_reply_login")
	public Boolean getDeviceReplyLogin() { return deviceReplyLogin; }
	public void setDeviceReplyLogin(Boolean deviceReplyLogin) { this.deviceReplyLogin = deviceReplyLogin; }

	@Column(name = "client_logout")
	public Boolean getClientLogout() { return clientLogout; }
	public void setClientLogout(Boolean clientLogout) { this.clientLogout = clientLogout; }

	@Column(name = "last_house_keep_check_time")
	public Date getLastHouseKeepCheckTime() { return lastHouseKeepCheckTime; }
	public void setLastHouseKeepCheckTime(Date lastHouseKeepCheckTime) { this.lastHouseKeepCheckTime = lastHouseKeepCheckTime; }
}
