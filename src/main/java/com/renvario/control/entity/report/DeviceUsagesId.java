package com.renvario.control.entity.report;

import java.io.Serializable;

/**
 * Key of an hourly device usage row: the generated id and the hour's unixtime.
 */
public class DeviceUsagesId implements Serializable {

	private Long id;
	private Integer unixtime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getUnixtime() {
		return unixtime;
	}

	public void setUnixtime(Integer unixtime) {
		this.unixtime = unixtime;
	}
}
