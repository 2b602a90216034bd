/*
 * Holds an online device in the pool and, like the other device entries, is keyed by class name,
 * sn and iana_id. The online flag and the status are set independently, and nothing here keeps
 * them in step; online starts false and status starts null.
 */
package com.renvario.pool.object;

import com.renvario.control.entity.Devices;

import java.io.Serializable;

/**
 * Pool entry of an online device, read from the device's online message (field names follow the
 * device's keys) and completed with its organisation and device id.
 */
public class DevOnlineObject extends PoolObject implements PoolObjectIf, Serializable {

	private Integer iana_id;
	private String sn;
	/**
	 * sid has a getter but no setter, so it is filled only by field reflection, such as when the
	 * device's message is parsed, and otherwise stays null.
	 */
	private String sid;
	private String organization_id;
	private Integer device_id;
	private boolean online;
	private Devices.ONLINE_STATUS status;

	public Integer getIana_id() {
		return iana_id;
	}

	public void setIana_id(Integer iana_id) {
		this.iana_id = iana_id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getSid() {
		return sid;
	}

	public String getOrganization_id() {
		return organization_id;
	}

	public void setOrganization_id(String organization_id) {
		this.organization_id = organization_id;
	}

	public Integer getDevice_id() {
		return device_id;
	}

	public void setDevice_id(Integer device_id) {
		this.device_id = device_id;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public Devices.ONLINE_STATUS getStatus() {
		return status;
	}

	public void setStatus(Devices.ONLINE_STATUS status) {
		this.status = status;
	}

	public String getKey() {
		return this.getClass().getSimpleName() + "sn_pk" + getSn() + "|" + getIana_id();
	}

	public void setKey(Integer iana_id, String sn) {
		this.iana_id = iana_id;
		this.sn = sn;
	}

	/**
	 * Prints every field; a null status or id is printed as the text null.
	 */
	@Override
	public String toString() {
		return "DevOnlineObject [iana_id=" + iana_id + ", sn=" + sn + ", sid=" + sid + ", organization_id="
				+ organization_id + ", device_id=" + device_id + ", online=" + online + ", status=" + status + "]";
	}
}
