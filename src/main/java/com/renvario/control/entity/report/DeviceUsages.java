/*
 * Maps one row of device_usages through JPA property access. Each row is keyed by an embedded
 * DeviceUsagesId whose Long id and unixtime are both non-null columns. No transient shortcut
 * exists, so the hour's unixtime is read and written only through the key object. The WAN id, WAN
 * name, Float traffic and datetime are plain nullable columns.
 */
package com.renvario.control.entity.report;

import com.peplink.api.db.DBObject;
import java.io.Serializable;
import java.util.Date;
import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Traffic of one WAN of a device in one hour.
 */
@Entity
@Table(name = "device_usages")
public class DeviceUsages extends DBObject implements Serializable {

	/**
	 * Null until setId is called. Fill both parts before persisting.
	 */
	private DeviceUsagesId id;
	private Integer wan_id;
	private String wan_name;
	private Float tx;
	private Float rx;
	/**
	 * Stored separately from the unixtime in the key. Nothing keeps the two in step.
	 */
	private Date datetime;

	public DeviceUsages() {
	}

	/**
	 * Binds the key parts to the columns id and unixtime with nullable=false.
	 */
	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "id", column = @Column(name = "id", nullable = false)), @AttributeOverride(name = "unixtime", column = @Column(name = "unixtime", nullable = false)) })
	public DeviceUsagesId getId() {
		return id;
	}

	public void setId(DeviceUsagesId id) {
		this.id = id;
	}

	@Column(name = "wan_id")
	public Integer getWan_id() {
		return wan_id;
	}

	public void setWan_id(Integer wan_id) {
		this.wan_id = wan_id;
	}

	@Column(name = "wan_name")
	public String getWan_name() {
		return wan_name;
	}

	public void setWan_name(String wan_name) {
		this.wan_name = wan_name;
	}

	@Column(name = "tx")
	public Float getTx() {
		return tx;
	}

	public void setTx(Float tx) {
		this.tx = tx;
	}

	@Column(name = "rx")
	public Float getRx() {
		return rx;
	}

	public void setRx(Float rx) {
		this.rx = rx;
	}

	@Column(name = "datetime")
	public Date getDatetime() {
		return datetime;
	}

	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}
}
