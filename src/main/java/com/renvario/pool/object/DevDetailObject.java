/*
 * Holds only a device's key values in the pool; iana_id and sn are the parts of the key and can be
 * set together through setKey or one at a time.
 */
package com.renvario.pool.object;

import java.io.Serializable;

/**
 * Pool entry of a device's detail, keyed by sn and iana_id.
 */
public class DevDetailObject extends PoolObject implements PoolObjectIf, Serializable {

	private Integer iana_id;
	private String sn;

	public Integer getIana_id() {
		return iana_id;
	}

	public void setIana_id(Integer iana_id) {
		this.iana_id = iana_id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	/**
	 * E.g. sn "S1" and iana id 7 give DevDetailObjectsn_pkS1|7.
	 */
	public String getKey() {
		return this.getClass().getSimpleName() + "sn_pk" + getSn() + "|" + getIana_id();
	}

	public void setKey(Integer iana_id, String sn) {
		this.iana_id = iana_id;
		this.sn = sn;
	}
}
