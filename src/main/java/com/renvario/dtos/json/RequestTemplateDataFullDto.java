/*
 * Has the same header fields as RequestGeoFencesTemplateDto, but its data is the typed
 * RequestTemplateDataDto rather than a map. Nothing in the class reads the fields back, so their
 * values are used only through reflection, such as Gson's.
 */
package com.renvario.dtos.json;

/**
 * An e-mail template request as posted to the web application: header and template data.
 */
public class RequestTemplateDataFullDto {

	private String msg_id;
	private String msg_type;
	private String recipient;
	private Integer priority;
	private String sender_email;
	private RequestTemplateDataDto data;

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public void setSender_email(String sender_email) {
		this.sender_email = sender_email;
	}

	public void setData(RequestTemplateDataDto data) {
		this.data = data;
	}
}
