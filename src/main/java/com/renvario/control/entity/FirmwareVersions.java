/*
 * Maps a firmware_versions row: a generated id, the version string and the custom_version string,
 * reached through the getters.
 */
package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A firmware release; version is "custom" for a custom build, whose own version is custom_version.
 */
@Entity
@Table(name = "firmware_versions")
public class FirmwareVersions extends DBObject implements Serializable {

	private Integer id;
	private String version;
	private String custom_Version;

	@Id
	@GeneratedValue
	@Column(name = "id")
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "version")
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * The property is named custom_Version after this getter though the column is custom_version,
	 * so entity queries must use the property spelling.
	 */
	@Column(name = "custom_version")
	public String getCustom_Version() {
		return custom_Version;
	}

	public void setCustom_Version(String custom_Version) {
		this.custom_Version = custom_Version;
	}
}
