/*
 * Holds one client's captive portal session in the pool. The constructor takes exactly the five
 * values getKey uses, so an object can be keyed from the moment it is created. The rest of the
 * session is filled through setters: the same twenty-four fields as JsonCaptivePortalRequest plus
 * three flags. Changing any key field after the object is stored changes getKey, so the entry
 * would then be found under a different key.
 */
package com.renvario.pool.object;

import java.io.Serializable;
import java.util.Date;

/**
 * Pool entry of a client's captive portal session, keyed by organization, network, device iana id,
 * SSID name and client MAC; field names follow the device's keys.
 */
public class CpSessionInfoObject extends PoolObject implements PoolObjectIf, Serializable {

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
	/**
	 * device_reply_login and client_logout are Boolean and stay null until set, so a read must
	 * allow three states; unboxing null into a boolean throws a NullPointerException.
	 */
	private Boolean device_reply_login;
	private Boolean client_logout;
	/**
	 * is_portal_enabled is a primitive that starts false and has only a setter, so nothing in this
	 * class reads it.
	 */
	private boolean is_portal_enabled;

	/**
	 * There is no no-argument constructor, so code creating this object must supply the key
	 * values; any of them may be null, and a null then appears as the text null in the key.
	 */
	public CpSessionInfoObject(Integer iana_id, String client_mac, String ssid, String organization_id, Integer network_id) {
		this.iana_id = iana_id;
		this.client_mac = client_mac;
		this.ssid = ssid;
		this.organization_id = organization_id;
		this.network_id = network_id;
	}

	/**
	 * Joins the simple class name, the tag sn_pk and the five key values with | between the
	 * values; e.g. organization "o1", network 5, iana id 7, SSID "Guest" and MAC "aa" give
	 * CpSessionInfoObjectsn_pko1|5|7|Guest|aa. sn, bssid and ssid_id are not part of the key, so
	 * two sessions that differ only in those fields get the same key.
	 */
	public String getKey() {
		return this.getClass().getSimpleName() + "sn_pk" + organization_id + "|" + network_id + "|" + iana_id + "|" + ssid + "|" + client_mac;
	}

	/** Sets the iana id and the serial number; only the iana id is part of the key. */
	public void setKey(Integer iana_id, String sn) {
		this.iana_id = iana_id;
		this.sn = sn;
	}

	public Integer getIana_id() { return iana_id; }
	public void setIana_id(Integer iana_id) { this.iana_id = iana_id; }

	public String getSn() { return sn; }
	public void setSn(String sn) { this.sn = sn; }

	public String getOrganization_id() { return organization_id; }
	public void setOrganization_id(String organization_id) { this.organization_id = organization_id; }

	public Integer getNetwork_id() { return network_id; }
	public void setNetwork_id(Integer network_id) { this.network_id = network_id; }

	public Integer getSsid_id() { return ssid_id; }
	public void setSsid_id(Integer ssid_id) { this.ssid_id = ssid_id; }

	public String getSsid() { return ssid; }
	public void setSsid(String ssid) { this.ssid = ssid; }

	public String getBssid() { return bssid; }
	public void setBssid(String bssid) { this.bssid = bssid; }

	public String getClient_mac() { return client_mac; }
	public void setClient_mac(String client_mac) { this.client_mac = client_mac; }

	public String getClient_ip() { return client_ip; }
	public void setClient_ip(String client_ip) { this.client_ip = client_ip; }

	/**
	 * cp_id is not part of the key, so giving the same client, SSID and device a different cp_id
	 * leaves getKey unchanged.
	 */
	public Integer getCp_id() { return cp_id; }
	public void setCp_id(Integer cp_id) { this.cp_id = cp_id; }

	public String getAccess_mode() { return access_mode; }
	public void setAccess_mode(String access_mode) { this.access_mode = access_mode; }

	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }

	public String getUser_group_id() { return user_group_id; }
	public void setUser_group_id(String user_group_id) { this.user_group_id = user_group_id; }

	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }

	public Integer getQuota_type() { return quota_type; }
	public void setQuota_type(Integer quota_type) { this.quota_type = quota_type; }

	public Long getRemain_bandwidth() { return remain_bandwidth; }
	public void setRemain_bandwidth(Long remain_bandwidth) { this.remain_bandwidth = remain_bandwidth; }

	public Long getRemain_time() { return remain_time; }
	public void setRemain_time(Long remain_time) { this.remain_time = remain_time; }

	public Integer getSession_timeout() { return session_timeout; }
	public void setSession_timeout(Integer session_timeout) { this.session_timeout = session_timeout; }

	public Date getConnect_time() { return connect_time; }
	public void setConnect_time(Date connect_time) { this.connect_time = connect_time; }

	public Date getLast_access_time() { return last_access_time; }
	public void setLast_access_time(Date last_access_time) { this.last_access_time = last_access_time; }

	public Date getDisconnect_time() { return disconnect_time; }
	public void setDisconnect_time(Date disconnect_time) { this.disconnect_time = disconnect_time; }

	public Date getExpiry_date() { return expiry_date; }
	public void setExpiry_date(Date expiry_date) { this.expiry_date = expiry_date; }

	public Date getCreated_at() { return created_at; }
	public void setCreated_at(Date created_at) { this.created_at = created_at; }

	public Date getLast_house_keep_check_time() { return last_house_keep_check_time; }
	public void setLast_house_keep_check_time(Date last_house_keep_check_time) { this.last_house_keep_check_time = last_house_keep_check_time; }

	public Boolean getDevice_reply_login() { return device_reply_login; }
	public void setDevice_reply_login(Boolean device_reply_login) { this.device_reply_login = device_reply_login; }

	public Boolean getClient_logout() { return client_logout; }
	public void setClient_logout(Boolean client_logout) { this.client_logout = client_logout; }

	public void setIs_portal_enabled(boolean is_portal_enabled) { this.is_portal_enabled = is_portal_enabled; }
}
