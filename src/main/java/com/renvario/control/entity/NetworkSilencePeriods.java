package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A network's daily silence window, keyed by the network id. start and end are time strings whose "HH:mm"
 * part is used; target_type names a TARGET_TYPE; device_tags are tag names split by a space.
 */
@Entity
@Table(name = "network_silence_periods")
public class NetworkSilencePeriods extends DBObject implements Serializable {

	public enum TARGET_TYPE {
		all_devices, device_tags
	}

	private Integer networkId;
	private String targetType;
	private String start;
	private String end;
	private String deviceTags;

	@Id
	@Column(name = "network_id")
	public Integer getNetworkId() {
		return networkId;
	}

	public void setNetworkId(Integer networkId) {
		this.networkId = networkId;
	}

	@Column(name = "target_type")
	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	@Column(name = "start")
	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	@Column(name = "end")
	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	@Column(name = "device_tags")
	public String getDeviceTags() {
		return deviceTags;
	}

	public void setDeviceTags(String deviceTags) {
		this.deviceTags = deviceTags;
	}
}
