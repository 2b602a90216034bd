/*
 * Maps a devices row and carries ONLINE_STATUS, which turns the Integer in online_status into a
 * named state and back through getDbValue. The column itself stays a raw Integer, so callers
 * convert with statusOf when reading and getDbValue when writing.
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
 * A device of an organisation, identified by its iana id and serial number, in one network.
 */
@Entity
@Table(name = "devices")
public class Devices extends DBObject implements Serializable {

	/** Online state of a device and the number stored for it in online_status. */
	public enum ONLINE_STATUS {
		/**
		 * The number in parentheses is what online_status stores; changing one makes rows already
		 * saved decode to another state or to UNKNOWN.
		 */
		UNKNOWN(-1), NEVER_ONLINE(0), ONLINE(1), OFFLINE(2), WARRANTY_EXPIRED(3);

		private final int dbValue;

		ONLINE_STATUS(int dbValue) {
			this.dbValue = dbValue;
		}

		public Integer getDbValue() {
			return dbValue;
		}

		/** The status stored as dbValue; UNKNOWN for null or an unknown value. */
		public static ONLINE_STATUS statusOf(Integer dbValue) {
			for (ONLINE_STATUS s : values()) {
				// The null check comes first so a null argument is never unboxed and instead falls
				// through to UNKNOWN. For example, 2 matches OFFLINE, while 7 matches nothing and
				// also returns UNKNOWN, as -1 does by matching UNKNOWN itself.
				if (dbValue != null && s.dbValue == dbValue.intValue()) {
					return s;
				}
			}
			return UNKNOWN;
		}
	}

	private Integer id;
	private Integer networkId;
	private Integer ianaId;
	private String sn;
	private String name;
	private Integer productId;
	private Integer online_status;
	private String dev_level_cfg;
	/**
	 * active starts true on an object built in code, so a new device is active unless
	 * setActive(false) is called; loading a row replaces it with the column value.
	 */
	private Boolean active = true;

	@Id
	@GeneratedValue
	@Column(name = "id", unique = true, nullable = false)
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	@Column(name = "network_id")
	public Integer getNetworkId() {
		return networkId;
	}

	public void setNetworkId(Integer networkId) {
		this.networkId = networkId;
	}

	@Column(name = "iana_id")
	public Integer getIanaId() {
		return ianaId;
	}

	public void setIanaId(Integer ianaId) {
		this.ianaId = ianaId;
	}

	@Column(name = "sn")
	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	@Column(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "product_id")
	public Integer getProductId() {
		return productId;
	}

	public void setProductId(Integer productId) {
		this.productId = productId;
	}

	@Column(name = "online_status")
	public Integer getOnline_status() {
		return online_status;
	}

	public void setOnline_status(Integer online_status) {
		this.online_status = online_status;
	}

	@Column(name = "dev_level_cfg")
	public String getDev_level_cfg() {
		return dev_level_cfg;
	}

	public void setDev_level_cfg(String dev_level_cfg) {
		this.dev_level_cfg = dev_level_cfg;
	}

	@Column(name = "active")
	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}

	@Override
	public String toString() {
		return "Devices [id=" + id + ", networkId=" + networkId + ", ianaId=" + ianaId + ", sn=" + sn + "]";
	}
}
