/*
 * JPA entity for the device_gps_locations_dates table, keyed by a composite id of network, device
 * and unixtime columns and carrying a consolidated flag. The mapping annotations sit on the
 * getters, so the persistence provider reads and writes state through these accessors.
 */
package com.renvario.control.entity.report;

import com.peplink.api.db.DBObject;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "device_gps_locations_dates")
public class DeviceGpsLocationsDates extends DBObject implements Serializable{

	private DeviceGpsLocationsDatesId id;
	private boolean consolidated;

	public DeviceGpsLocationsDates() {
		super();
	}

	/**
	 * Only the key is set here; consolidated keeps the primitive default of false until
	 * setConsolidated is called.
	 */
	public DeviceGpsLocationsDates(DeviceGpsLocationsDatesId id) {
		super();
		this.id = id;
	}

	/**
	 * All three key columns are non-nullable, so each id component must be set before the entity
	 * is persisted.
	 */
	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "networkId", column = @Column(name = "network_id", nullable = false)), @AttributeOverride(name = "deviceId", column = @Column(name = "device_id", nullable = false)),
	        @AttributeOverride(name = "unixtime", column = @Column(name = "unixtime", nullable = false)) })
	public DeviceGpsLocationsDatesId getId() {
		return id;
	}

	public void setId(DeviceGpsLocationsDatesId id) {
		this.id = id;
	}

	/**
	 * Primitive boolean, so a null column value cannot be held here and a new instance reports
	 * false.
	 */
	@Column(name = "consolidated")
	public boolean isConsolidated() {
		return consolidated;
	}

	public void setConsolidated(boolean consolidated) {
		this.consolidated = consolidated;
	}

	@Override
	public String toString() {
		// Delegates the id text to the embedded key's own toString.
		StringBuilder builder = new StringBuilder();
		builder.append("DeviceGpsLocationsDates [id=");
		builder.append(id);
		builder.append(", consolidated=");
		builder.append(consolidated);
		builder.append("]");
		return builder.toString();
	}

}
