package com.renvario.control.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Settings of one access mode of a captive portal (see CaptivePortal's mode names).
 */
public class CaptivePortalAccessSettings {

	@SerializedName("access_mode")
	private String accessMode;

	public CaptivePortalAccessSettings(String accessMode) {
		this.accessMode = accessMode;
	}

	public String getAccessMode() { return accessMode; }
}
