/*
 * Looks up the organization record of one device in the shared database by its iana id and serial
 * number.
 */
package com.renvario.control.dao.branch;

import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;
import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.branch.SnsOrganizations;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * DAO of the device-to-organisation records in the shared database.
 */
public class SnsOrganizationsDAO extends BaseDAO<SnsOrganizations, Serializable> {

	/**
	 * No orgId and not read-only, so sessions open writable on the shared database.
	 */
	public SnsOrganizationsDAO() throws SQLException {
		super(SnsOrganizations.class);
	}

	/** The record of the device, or null. */
	public SnsOrganizations findByIanaIdSn(Integer ianaId, String sn) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(SnsOrganizations.class);
			query.addCriteria("iana_id", " = ", ianaId);
			query.addCriteria("sn", " = ", sn);
			// One object is expected; the cast holds because the query class set above is
			// SnsOrganizations.
			return (SnsOrganizations) query.executeQueryAsSingleObject();
		} finally {
			session.close();
		}
	}
}
