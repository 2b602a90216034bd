package com.renvario.pool.object;

import java.io.Serializable;

/**
 * Pool entry of the devices' pending changes; there is one for the whole server, under one global key.
 */
public class DevicePendingChangesObject extends PoolObject implements PoolObjectIf, Serializable {

	private static final String GLOBAL_KEY = "global";

	public String getKey() {
		return this.getClass().getSimpleName() + "sn_pk" + GLOBAL_KEY;
	}

	/** The key is global, so the arguments are not used. */
	public void setKey(Integer iana_id, String sn) {
	}
}
