package com.renvario.control.dao.branch.criteria;

/**
 * Which DDNS records to read: those of one device (iana id and serial number).
 */
public class DdnsRecordsCriteria {

	private Integer ianaId;
	private String sn;

	public Integer getIanaId() {
		return ianaId;
	}

	public void setIanaId(Integer ianaId) {
		this.ianaId = ianaId;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}
}
