/*
 * Keeps the neighbour access points a device reported, as Neighbor objects in a plain ArrayList.
 * iana_id and sn change only through the constructor or setKey; with the no-argument constructor
 * both stay null, and getKey ends in null|null until setKey runs.
 */
package com.renvario.pool.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pool entry holding the wireless neighbours a device sees, keyed by sn and iana_id.
 */
public class DevNeighborListObject extends PoolObject implements PoolObjectIf, Serializable {

	private Integer iana_id;
	private String sn;
	private List<Neighbor> neighborList = new ArrayList<Neighbor>();

	public DevNeighborListObject() {
	}

	public DevNeighborListObject(Integer iana_id, String sn) {
		this.iana_id = iana_id;
		this.sn = sn;
	}

	public Integer getIana_id() {
		return iana_id;
	}

	public String getSn() {
		return sn;
	}

	public List<Neighbor> getNeighborList() {
		return neighborList;
	}

	public void setNeighborList(List<Neighbor> neighborList) {
		// Stores the caller's list itself, so later changes the caller makes to that list show up
		// here.
		this.neighborList = neighborList;
	}

	public void resetNeighborList() {
		// Assigns a new empty list instead of clearing the old one, so a list taken earlier from
		// getNeighborList keeps its entries.
		neighborList = new ArrayList<Neighbor>();
	}

	public String getKey() {
		return this.getClass().getSimpleName() + "sn_pk" + getSn() + "|" + getIana_id();
	}

	public void setKey(Integer iana_id, String sn) {
		this.iana_id = iana_id;
		this.sn = sn;
	}

	/** One neighbour access point as the device reported it. */
	public class Neighbor implements Serializable {
		/**
		 * Neighbor is an inner, non-static class, so each instance holds a reference to its
		 * DevNeighborListObject and is created with outer.new Neighbor().
		 */
		private Integer channel;
		private Integer last;
		private String mac;
		private String security;
		private Integer signal;
		private String ssid_hex;
		private String status;

		public Integer getChannel() {
			return channel;
		}

		public void setChannel(Integer channel) {
			this.channel = channel;
		}

		public Integer getLast() {
			return last;
		}

		public void setLast(Integer last) {
			this.last = last;
		}

		public String getMac() {
			return mac;
		}

		public void setMac(String mac) {
			this.mac = mac;
		}

		public String getSecurity() {
			return security;
		}

		public void setSecurity(String security) {
			this.security = security;
		}

		public Integer getSignal() {
			return signal;
		}

		public void setSignal(Integer signal) {
			this.signal = signal;
		}

		public String getSsid_hex() {
			return ssid_hex;
		}

		public void setSsid_hex(String ssid_hex) {
			this.ssid_hex = ssid_hex;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}
	}
}
