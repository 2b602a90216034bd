/*
 * Holds only the header of a template request, with no data field; like the other request DTOs it
 * has setters only, so any field left unset stays null.
 */
package com.renvario.dtos.json;

/**
 * Header of an e-mail template request.
 */
public class RequestTemplateDto {

	private String msg_id;
	private String msg_type;
	private String recipent;
	private Integer priority;
	private String sender_email;

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public void setRecipent(String recipent) {
		this.recipent = recipent;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public void setSender_email(String sender_email) {
		this.sender_email = sender_email;
	}
}
