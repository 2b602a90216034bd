/*
 * Keeps a device's DDNS records in a CopyOnWriteArrayList: a thread iterating the list sees a
 * fixed snapshot while another thread adds, and each add copies the backing array.
 * addFromDdnsRecords and deleteThenAddFromDdnsRecords set lastModified to the current time;
 * addFromDdnsRecordsList and changes made through getDdnsRecordsList leave it as it was.
 */
package com.renvario.pool.object;

import com.renvario.control.entity.DdnsRecords;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pool entry holding a device's DDNS records, keyed by sn and iana_id.
 */
public class DevDdnsRecordsObject extends PoolObject implements PoolObjectIf, Serializable {

	private Integer iana_id;
	private String sn;
	private Date lastModified;
	/**
	 * The list is created once with the object and never replaced, so a reference taken from
	 * getDdnsRecordsList stays live and sees later adds and clears.
	 */
	private List<DdnsRecords> ddnsRecordsList = new CopyOnWriteArrayList<DdnsRecords>();

	public DevDdnsRecordsObject() {
	}

	public DevDdnsRecordsObject(Integer iana_id, String sn) {
		this.iana_id = iana_id;
		this.sn = sn;
	}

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

	public void setLastModified(Date lastModified) {
		this.lastModified = lastModified;
	}

	public List<DdnsRecords> getDdnsRecordsList() {
		return ddnsRecordsList;
	}

	public void addFromDdnsRecords(DdnsRecords ddnsRecords) {
		ddnsRecordsList.add(ddnsRecords);
		lastModified = new Date();
	}

	/** Replaces the held records with this one. */
	public void deleteThenAddFromDdnsRecords(DdnsRecords ddnsRecords) {
		ddnsRecordsList.clear();
		addFromDdnsRecords(ddnsRecords);
	}

	/** Takes the device's key and adds its records. */
	public void addFromDdnsRecordsList(Integer iana_id, String sn, List<DdnsRecords> list) {
		// The key is set before the records are added, so getKey reflects the given device even
		// when the list passed in is empty.
		setKey(iana_id, sn);
		ddnsRecordsList.addAll(list);
	}

	public String getKey() {
		return this.getClass().getSimpleName() + "sn_pk" + getSn() + "|" + getIana_id();
	}

	public void setKey(Integer iana_id, String sn) {
		this.iana_id = iana_id;
		this.sn = sn;
	}

	@Override
	public String toString() {
		return "DevDdnsRecordsObject [iana_id=" + iana_id + ", sn=" + sn + ", lastModified=" + lastModified
				+ ", ddnsRecordsList=" + ddnsRecordsList + "]";
	}
}
