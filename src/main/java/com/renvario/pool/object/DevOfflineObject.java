package com.renvario.pool.object;

import java.io.Serializable;

/**
 * Pool entry of a device's offline message; field names follow the device's keys.
 */
public class DevOfflineObject extends PoolObject implements PoolObjectIf, Serializable {

	private Integer iana_id;
	private String sn;

	public Integer getIana_id() {
		return iana_id;
	}

	public String getSn() {
		return sn;
	}

	public String getKey() {
		return this.getClass().getSimpleName() + "sn_pk" + getSn() + "|" + getIana_id();
	}

	public void setKey(Integer iana_id, String sn) {
		this.iana_id = iana_id;
		this.sn = sn;
	}
}
