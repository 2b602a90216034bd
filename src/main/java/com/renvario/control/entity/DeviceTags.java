/*
 * Maps one row of device_tags, a link table keyed by the pair of device_id and tag_id, each marked
 * @Id, so the same device and tag can be stored only once.
 */
package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The link of a device to one of its tags.
 */
@Entity
@Table(name = "device_tags")
public class DeviceTags extends DBObject implements Serializable {

	private Integer deviceId;
	private Integer tagId;

	@Id
	@Column(name = "device_id")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	@Id
	@Column(name = "tag_id")
	public Integer getTagId() {
		return tagId;
	}

	public void setTagId(Integer tagId) {
		this.tagId = tagId;
	}
}
