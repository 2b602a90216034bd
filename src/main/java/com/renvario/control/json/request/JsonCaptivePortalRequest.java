/*
 * Receives a device's captive portal session report. The class has only getters and no setters or
 * constructor, so values get in only by field reflection, as Gson's fromJson in JsonUtils does,
 * and any key missing from the message leaves its field null.
 */
package com.renvario.control.json.request;

import java.util.Date;

/**
 * A device's report of one client's captive portal session; field names follow the device's keys.
 */
public class JsonCaptivePortalRequest {

	/**
	 * These twenty-four fields match CpSessionInfoObject's first twenty-four fields by name, type
	 * and order; that class adds the login, logout and portal flags.
	 */
	private Integer iana_id;
	private String sn;
	private String organization_id;
	private Integer network_id;
	private Integer ssid_id;
	private String ssid;
	private String bssid;
	private String client_mac;
	private String client_ip;
	private Integer cp_id;
	private String access_mode;
	private String username;
	private String user_group_id;
	private String status;
	/**
	 * quota_type, remain_bandwidth and remain_time are boxed, so a report without them gives null,
	 * not zero.
	 */
	private Integer quota_type;
	private Long remain_bandwidth;
	private Long remain_time;
	private Integer session_timeout;
	private Date connect_time;
	private Date last_access_time;
	private Date disconnect_time;
	private Date expiry_date;
	private Date created_at;
	private Date last_house_keep_check_time;

	public Integer getIana_id() { return iana_id; }

	public String getSn() { return sn; }

	public String getOrganization_id() { return organization_id; }

	public Integer getNetwork_id() { return network_id; }

	public Integer getSsid_id() { return ssid_id; }

	public String getSsid() { return ssid; }

	public String getBssid() { return bssid; }

	public String getClient_mac() { return client_mac; }

	public String getClient_ip() { return client_ip; }

	public Integer getCp_id() { return cp_id; }

	public String getAccess_mode() { return access_mode; }

	public String getUsername() { return username; }

	public String getUser_group_Id() { return user_group_id; }

	public String getStatus() { return status; }

	public Integer getQuota_type() { return quota_type; }

	public Long getRemain_bandwidth() { return remain_bandwidth; }

	public Long getRemain_time() { return remain_time; }

	public Integer getSession_timeout() { return session_timeout; }

	public Date getConnect_time() { return connect_time; }

	public Date getLast_access_time() { return last_access_time; }

	public Date getDisconnect_time() { return disconnect_time; }

	public Date getExpiry_date() { return expiry_date; }

	public Date getCreated_at() { return created_at; }

	public Date getLast_house_keep_check_time() { return last_house_keep_check_time; }
}
