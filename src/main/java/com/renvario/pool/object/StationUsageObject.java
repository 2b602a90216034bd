package com.renvario.pool.object;

import java.io.Serializable;
import java.util.List;

/**
 * Pool entry of the client usages a device reported since they were last read, keyed by sn and iana_id.
 */
public class StationUsageObject extends PoolObject implements PoolObjectIf, Serializable {

	private Integer iana_id;
	private String sn;
	private Integer network_id;
	private List<StationUsageList> station_list;

	public void setNetwork_id(Integer network_id) {
		this.network_id = network_id;
	}

	public List<StationUsageList> getStation_list() {
		return station_list;
	}

	public String getKey() {
		return this.getClass().getSimpleName() + "sn_pk" + sn + "|" + iana_id;
	}

	public void setKey(Integer iana_id, String sn) {
		this.iana_id = iana_id;
		this.sn = sn;
	}

	/** One station's usage entry. */
	public static class StationUsageList implements Serializable {
	}
}
