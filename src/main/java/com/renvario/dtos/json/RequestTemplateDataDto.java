/*
 * Holds the fields a template is filled with. There are setters only, so the values leave this
 * object by field reflection, as Gson's toJson in JsonUtils does; Gson writes each field name as
 * the key and by default skips fields that are still null.
 */
package com.renvario.dtos.json;

import java.util.List;

/**
 * The fields an alert e-mail template is filled with.
 */
public class RequestTemplateDataDto {

	private List<String> name_list;
	private String organization;
	private String network;
	private String event_time;
	private Integer duration;
	private String wan_name;
	private String pepvpn_connection_name;
	/**
	 * Each device is a TemplateDevDataDto with a name, an sn and a product name.
	 */
	private List<TemplateDevDataDto> device_list;

	public void setName_list(List<String> name_list) {
		this.name_list = name_list;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public void setEvent_time(String event_time) {
		this.event_time = event_time;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public void setWan_name(String wan_name) {
		this.wan_name = wan_name;
	}

	public void setPepvpn_connection_name(String pepvpn_connection_name) {
		this.pepvpn_connection_name = pepvpn_connection_name;
	}

	public void setDevice_list(List<TemplateDevDataDto> device_list) {
		this.device_list = device_list;
	}
}
