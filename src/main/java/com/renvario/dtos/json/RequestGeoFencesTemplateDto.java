package com.renvario.dtos.json;

import java.util.Map;

/**
 * A geo-fence e-mail template request (entered/left zone, over speed limit, speed normal) as
 * posted to the web application: header and the fields of the event.
 */
public class RequestGeoFencesTemplateDto {

	private String msg_id;
	private String msg_type;
	private String recipient;
	private Integer priority;
	private String sender_email;
	private Map<String, Object> data;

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

	public void setData(Map<String, Object> data) {
		this.data = data;
	}
}
