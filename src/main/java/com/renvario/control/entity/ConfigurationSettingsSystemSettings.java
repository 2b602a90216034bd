/*
 * Carries the administrator password setting, which Gson reads and writes under the JSON key
 * admin_password.
 */
package com.renvario.control.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  System Setting :
 *  1.Admin password
 */

public class ConfigurationSettingsSystemSettings { 
	@SerializedName("admin_password")
	String adminPassword;

	public String getAdminPassword() {
		return adminPassword;
	}

	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

}
