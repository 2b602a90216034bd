/*
 * Maps the device_updates row of one device, keyed by device_id, holding two counters, a sid, text
 * for reason, detail, error and config, and five timestamps. The counters are primitive ints, so a
 * new object starts at zero for both, while every other field starts null. Nothing here changes
 * the values; callers set them and save.
 */
package com.renvario.control.entity;

import com.peplink.api.db.DBObject;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Config-push tracking of one device (see DeviceUpdatesDAO): conf_update counts pending pushes.
 */
@Entity
@Table(name = "device_updates")
public class DeviceUpdates extends DBObject implements Serializable {

	private Integer deviceId;
	/**
	 * confUpdate and retry are primitive int, so they cannot hold null, and a NULL in their
	 * columns has no value to load into them.
	 */
	private int confUpdate;
	private int retry;
	private String sid;
	private String reason;
	private String detail;
	private String error;
	private String config;
	private Date firstsave;
	private Date firstput;
	private Date lastput;
	private Date lastapply;
	private Date timestamp;

	/**
	 * The key is the device id itself and is not generated, so it must be set before saving, and
	 * each device has at most one row.
	 */
	@Id
	@Column(name = "device_id")
	public Integer getDeviceId() { return deviceId; }
	public void setDeviceId(Integer deviceId) { this.deviceId = deviceId; }

	@Column(name = "conf_update")
	public int getConfUpdate() { return confUpdate; }
	public void setConfUpdate(int confUpdate) { this.confUpdate = confUpdate; }

	@Column(name = "retry")
	public int getRetry() { return retry; }
	public void setRetry(int retry) { this.retry = retry; }

	@Column(name = "sid")
	public String getSid() { return sid; }
	public void setSid(String sid) { this.sid = sid; }

	@Column(name = "reason")
	public String getReason() { return reason; }
	public void setReason(String reason) { this.reason = reason; }

	@Column(name = "detail")
	public String getDetail() { return detail; }
	public void setDetail(String detail) { this.detail = detail; }

	@Column(name = "error")
	public String getError() { return error; }
	public void setError(String error) { this.error = error; }

	@Column(name = "config")
	public String getConfig() { return config; }
	public void setConfig(String config) { this.config = config; }

	/**
	 * firstsave, firstput, lastput and lastapply are separate Date columns; this class enforces no
	 * order among them.
	 */
	@Column(name = "firstsave")
	public Date getFirstsave() { return firstsave; }
	public void setFirstsave(Date firstsave) { this.firstsave = firstsave; }

	@Column(name = "firstput")
	public Date getFirstput() { return firstput; }
	public void setFirstput(Date firstput) { this.firstput = firstput; }

	@Column(name = "lastput")
	public Date getLastput() { return lastput; }
	public void setLastput(Date lastput) { this.lastput = lastput; }

	@Column(name = "lastapply")
	public Date getLastapply() { return lastapply; }
	public void setLastapply(Date lastapply) { this.lastapply = lastapply; }

	@Column(name = "timestamp")
	public Date getTimestamp() { return timestamp; }
	public void setTimestamp(Date timestamp) { this.timestamp = timestamp; }
}
