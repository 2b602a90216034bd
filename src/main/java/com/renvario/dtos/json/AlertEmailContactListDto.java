package com.renvario.dtos.json;

import java.util.List;

/**
 * The web application's answer to a contact-list request: {"admins": [...]}.
 */
public class AlertEmailContactListDto {

	private List<AlertEmailContactDto> admins;

	public List<AlertEmailContactDto> getAdmins() {
		return admins;
	}

	public void setAdmins(List<AlertEmailContactDto> admins) {
		this.admins = admins;
	}
}
