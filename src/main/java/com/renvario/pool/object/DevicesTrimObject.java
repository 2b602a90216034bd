/*
 * Copies eight columns of a Devices entity into plain serializable fields, and can rebuild a fresh
 * Devices from them on demand; toString prints only four of those columns.
 */
package com.renvario.pool.object;

import com.renvario.control.entity.Devices;

import java.io.Serializable;

/**
 * The cached form of a device in a NetInfoObject: its columns without the database entity.
 */
public class DevicesTrimObject implements Serializable {

	private Integer id;
	private Integer networkId;
	private Integer ianaId;
	private String sn;
	private String name;
	private Integer productId;
	private Integer online_status;
	private String dev_level_cfg;

	public DevicesTrimObject(Devices dev) {
		id = dev.getId();
		networkId = dev.getNetworkId();
		ianaId = dev.getIanaId();
		sn = dev.getSn();
		name = dev.getName();
		productId = dev.getProductId();
		online_status = dev.getOnline_status();
		dev_level_cfg = dev.getDev_level_cfg();
	}

	public Integer getId() {
		return id;
	}

	/** A new Devices holding these columns. */
	public Devices toDevices() {
		// Each call builds a new entity, so a caller changing the returned Devices does not change
		// this cached copy; fields not among the eight copied columns are not set here.
		Devices dev = new Devices();
		dev.setId(id);
		dev.setNetworkId(networkId);
		dev.setIanaId(ianaId);
		dev.setSn(sn);
		dev.setName(name);
		dev.setProductId(productId);
		dev.setOnline_status(online_status);
		dev.setDev_level_cfg(dev_level_cfg);
		return dev;
	}

	@Override
	public String toString() {
		return "DevicesTrimObject [id=" + id + ", networkId=" + networkId + ", ianaId=" + ianaId + ", sn=" + sn + "]";
	}
}
