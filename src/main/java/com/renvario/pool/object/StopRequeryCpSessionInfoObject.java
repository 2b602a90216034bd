package com.renvario.pool.object;

/**
 * Pool marker under a session's five key fields, cached when no SSID configuration was found for
 * it, so the database is not asked again while the marker stays.
 */
public class StopRequeryCpSessionInfoObject extends CpSessionInfoObject {

	public StopRequeryCpSessionInfoObject(Integer iana_id, String client_mac, String ssid, String organization_id, Integer network_id) {
		super(iana_id, client_mac, ssid, organization_id, network_id);
	}
}
