/*
 * Maps one row of the client_monthly_usages table through JPA property access, because every
 * mapping annotation sits on a getter rather than on a field. Each row is keyed by an embedded
 * ClientMonthlyUsagesId whose id and unixtime parts are both non-null columns, so a row needs both
 * before it is persisted. The other properties are plain nullable columns that the persistence
 * provider copies in and out. getUnixtime and setUnixtime are a transient shortcut into the key,
 * so callers can treat the month's unixtime like an ordinary property.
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
import javax.persistence.Transient;

/**
 * One client's traffic through one device in one month.
 */
@Entity
@Table(name = "client_monthly_usages")
public class ClientMonthlyUsages extends DBObject implements Serializable {

	/**
	 * Composite key. It stays null until setId or setUnixtime runs, so getId on a freshly
	 * constructed object returns null.
	 */
	private ClientMonthlyUsagesId id;
	private Integer networkId;
	private Integer deviceId;
	private String mac;
	private String ip;
	/**
	 * tx and rx are Float wrappers, so an empty column reads back as null rather than 0. Code that
	 * sums or unboxes them has to check for null first.
	 */
	private Float tx;
	private Float rx;
	private String type;
	private Date datetime;

	public ClientMonthlyUsages() {
	}

	/**
	 * The overrides bind the two key parts to columns literally named id and unixtime and mark
	 * both nullable=false, so a key with either part null cannot be written.
	 */
	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "id", column = @Column(name = "id", nullable = false)), @AttributeOverride(name = "unixtime", column = @Column(name = "unixtime", nullable = false)) })
	public ClientMonthlyUsagesId getId() {
		return id;
	}

	public void setId(ClientMonthlyUsagesId id) {
		this.id = id;
	}

	@Column(name = "network_id")
	public Integer getNetworkId() {
		return networkId;
	}

	public void setNetworkId(Integer networkId) {
		this.networkId = networkId;
	}

	@Column(name = "device_id")
	public Integer getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(Integer deviceId) {
		this.deviceId = deviceId;
	}

	@Column(name = "mac")
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	@Column(name = "ip")
	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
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

	@Column(name = "type")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "datetime")
	public Date getDatetime() {
		return datetime;
	}

	public void setDatetime(Date datetime) {
		this.datetime = datetime;
	}

	/** The unixtime half of the composite id; set creates the id when it is still null. */
	@Transient
	public Integer getUnixtime() {
		// Returns null instead of throwing when no key exists yet. Otherwise the value is read
		// straight from the key, so it can never disagree with getId().getUnixtime().
		return id == null ? null : id.getUnixtime();
	}

	public void setUnixtime(Integer unixtime) {
		// Because the key is created lazily here, a later setId call replaces the whole key and
		// discards the unixtime set through this method. Either call setId first or set both parts
		// on the key itself.
		if (id == null) {
			// The new key has only its unixtime filled. Its id part stays null until someone sets
			// it, yet that column is non-null.
			id = new ClientMonthlyUsagesId();
		}
		id.setUnixtime(unixtime);
	}
}
