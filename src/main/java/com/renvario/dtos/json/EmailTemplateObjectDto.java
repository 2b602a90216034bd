/*
 * Gathers what an alert e-mail needs before it becomes a template request. Every field starts null
 * and is set through its own setter, and the getters return the stored references, so the device
 * list and the contact list are shared with the caller rather than copied.
 */
package com.renvario.dtos.json;

import java.util.List;

/**
 * What an alert e-mail is about: the message, the organisation and network, the devices and the
 * recipients.
 */
public class EmailTemplateObjectDto {

	private String msgId;
	private String msgType;
	/**
	 * Field names mix camelCase and snake_case; when Gson serializes this object, as in JsonUtils,
	 * each name is written as its key exactly as spelled.
	 */
	private String orgId;
	private String organization_name;
	private String network_name;
	/**
	 * Devices are held by integer id only, not by the name, sn and product name that
	 * TemplateDevDataDto carries.
	 */
	private List<Integer> devList;
	private String eventTime;
	private Integer duration;
	private String wanName;
	private String vpnName;
	/**
	 * The recipients come in the shape of the web application's contact-list answer, so its admins
	 * list is null when that answer had none.
	 */
	private AlertEmailContactListDto contactList;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrganization_name() {
		return organization_name;
	}

	public void setOrganization_name(String organization_name) {
		this.organization_name = organization_name;
	}

	public String getNetwork_name() {
		return network_name;
	}

	public void setNetwork_name(String network_name) {
		this.network_name = network_name;
	}

	public List<Integer> getDevList() {
		return devList;
	}

	public void setDevList(List<Integer> devList) {
		this.devList = devList;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public String getWanName() {
		return wanName;
	}

	public void setWanName(String wanName) {
		this.wanName = wanName;
	}

	public String getVpnName() {
		return vpnName;
	}

	public void setVpnName(String vpnName) {
		this.vpnName = vpnName;
	}

	public AlertEmailContactListDto getContactList() {
		return contactList;
	}

	public void setContactList(AlertEmailContactListDto contactList) {
		this.contactList = contactList;
	}
}
