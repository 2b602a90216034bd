/*
 * Maps a house_keep_logs row: a generated id, the organization id and table name as strings, and a
 * creation time.
 */
package com.renvario.control.entity.branch;

import com.peplink.api.db.DBObject;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One house-keeping run over a table of an organisation.
 */
@Entity
@Table(name = "house_keep_logs")
public class HouseKeepLogs extends DBObject implements Serializable {

	private Integer id;
	/**
	 * organizationId is a String, matching the String id of organizations rather than an Integer
	 * key.
	 */
	private String organizationId;
	private String tableName;
	/**
	 * createdAt is not filled by this class, so it stays null until the caller sets it.
	 */
	private Date createdAt;

	@Id
	@GeneratedValue
	@Column(name = "id")
	public Integer getId() { return id; }
	public void setId(Integer id) { this.id = id; }

	@Column(name = "organization_id")
	public String getOrganizationId() { return organizationId; }
	public void setOrganizationId(String organizationId) { this.organizationId = organizationId; }

	@Column(name = "table_name")
	public String getTableName() { return tableName; }
	public void setTableName(String tableName) { this.tableName = tableName; }

	@Column(name = "created_at")
	public Date getCreatedAt() { return createdAt; }
	public void setCreatedAt(Date createdAt) { this.createdAt = createdAt; }
}
