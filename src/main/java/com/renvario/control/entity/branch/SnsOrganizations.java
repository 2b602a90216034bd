/*
 * Maps a sns_organizations row: a two-column key of iana_id and sn, each marked @Id, and the
 * String id of the organization the pair points to.
 */
package com.renvario.control.entity.branch;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The organisation a device (iana id and serial number) belongs to.
 */
@Entity
@Table(name = "sns_organizations")
public class SnsOrganizations extends DBObject implements Serializable {

	private Integer ianaId;
	private String sn;
	private String organizationId;

	/**
	 * Neither key part is generated, so both must be set before saving, and one pair maps to at
	 * most one organization.
	 */
	@Id
	@Column(name = "iana_id")
	public Integer getIanaId() {
		return ianaId;
	}

	public void setIanaId(Integer ianaId) {
		this.ianaId = ianaId;
	}

	@Id
	@Column(name = "sn")
	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	@Column(name = "organization_id")
	public String getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}

	@Override
	public String toString() {
		return "SnsOrganizations [ianaId=" + ianaId + ", sn=" + sn + ", organizationId=" + organizationId + "]";
	}
}
