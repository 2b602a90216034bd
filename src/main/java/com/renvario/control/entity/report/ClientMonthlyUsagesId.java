package com.renvario.control.entity.report;

import java.io.Serializable;

/**
 * Key of a monthly client usage row: the generated id and the month's unixtime.
 */
public class ClientMonthlyUsagesId implements Serializable {

	private String id;
	private Integer unixtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getUnixtime() {
		return unixtime;
	}

	public void setUnixtime(Integer unixtime) {
		this.unixtime = unixtime;
	}
}
