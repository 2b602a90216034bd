package com.renvario.pool.object.utils;

import com.renvario.ac.util.ACUtil;
import com.renvario.control.dao.branch.SnsOrganizationsDAO;
import com.renvario.control.entity.branch.SnsOrganizations;
import com.renvario.pool.object.PoolObject;
import com.renvario.pool.object.PoolObjectIf;

import java.io.Serializable;

/**
 * Which organisation a device belongs to: cached, and read from the shared database on a miss.
 */
public class BranchUtils {

	private static volatile boolean loaded = false;

	/** The device's organisation record, or null when there is none. */
	public static SnsOrganizations getSnsOrganizationsByIanaIdSn(Integer ianaId, String sn) throws Exception {
		SnsOrgObject example = new SnsOrgObject();
		example.setKey(ianaId, sn);
		SnsOrgObject cached = ACUtil.getPoolObjectBySn(example, SnsOrgObject.class);
		if (cached != null) {
			return cached.snsOrg;
		}
		SnsOrganizations snsOrg = new SnsOrganizationsDAO().findByIanaIdSn(ianaId, sn);
		loaded = true;
		if (snsOrg != null) {
			example.snsOrg = snsOrg;
			ACUtil.cachePoolObjectBySn(example, SnsOrgObject.class);
		}
		return snsOrg;
	}

	/** Whether the records have been read from the database, so a miss means the device has none. */
	public static boolean isLoaded() {
		return loaded;
	}

	/** Pool entry of one device's organisation record. */
	public static class SnsOrgObject extends PoolObject implements PoolObjectIf, Serializable {
		private Integer iana_id;
		private String sn;
		private SnsOrganizations snsOrg;

		public String getKey() {
			return this.getClass().getSimpleName() + "sn_pk" + sn + "|" + iana_id;
		}

		public void setKey(Integer iana_id, String sn) {
			this.iana_id = iana_id;
			this.sn = sn;
		}
	}
}
