/*
 * Keeps one device's feature data in the pool under a key built from the class name, serial number
 * and iana id. setKey fills both key fields, so calling it alone is enough to give an instance its
 * key. The radio list is a CopyOnWriteArrayList, so readers can iterate over it while another
 * thread adds entries.
 */
package com.renvario.pool.object;

import java.io.Serializable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pool entry of a device's features: the serialized "feature" object of its feature message and the
 * radio modules with their frequency bands.
 */
public class FeatureGetObject extends PoolObject implements PoolObjectIf, Serializable {

	private Integer iana_id;
	private String sn;
	private String sid;
	private String features;
	private CopyOnWriteArrayList<FeatureRadioConfig> featureRadioConfigLst;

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

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getFeatures() {
		return features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public CopyOnWriteArrayList<FeatureRadioConfig> getFeatureRadioConfigLst() {
		return featureRadioConfigLst;
	}

	public void setFeatureRadioConfigLst(CopyOnWriteArrayList<FeatureRadioConfig> featureRadioConfigLst) {
		this.featureRadioConfigLst = featureRadioConfigLst;
	}

	public String getKey() {
		// Example: sn "ABC" and iana_id 7 give "FeatureGetObjectsn_pkABC|7"; a null part is
		// written as "null".
		return this.getClass().getSimpleName() + "sn_pk" + getSn() + "|" + getIana_id();
	}

	public void setKey(Integer iana_id, String sn) {
		this.iana_id = iana_id;
		this.sn = sn;
	}

	/** One radio module and its bands, e.g. module 2 with "2400|5000". */
	public class FeatureRadioConfig implements Serializable {
		private Integer module_id;
		private String frequency_band;

		public Integer getModule_id() {
			return module_id;
		}

		public void setModule_id(Integer module_id) {
			this.module_id = module_id;
		}

		public String getFrequency_band() {
			return frequency_band;
		}

		public void setFrequency_band(String frequency_band) {
			this.frequency_band = frequency_band;
		}
	}
}
