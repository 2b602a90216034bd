/*
 * Holds one recipient's address and full name and is the element type of
 * AlertEmailContactListDto's admins list; with Gson, as JsonUtils uses it, the field names are the
 * JSON keys.
 */
package com.renvario.dtos.json;

/**
 * One alert e-mail recipient as the web application lists it.
 */
public class AlertEmailContactDto {

	private String email;
	private String full_name;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	@Override
	public String toString() {
		return "AlertEmailContactDto [email=" + email + ", full_name=" + full_name + "]";
	}
}
