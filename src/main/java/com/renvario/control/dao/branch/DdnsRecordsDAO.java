/*
 * Reads the DDNS records of one device from the shared database, matching iana_id and sn taken
 * from a DdnsRecordsCriteria.
 */
package com.renvario.control.dao.branch;

import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;
import com.peplink.api.db.query.Condition;
import com.renvario.control.dao.branch.criteria.DdnsRecordsCriteria;
import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.DdnsRecords;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/**
 * DAO of the devices' DDNS records in the shared database.
 */
public class DdnsRecordsDAO extends BaseDAO<DdnsRecords, Serializable> {

	/**
	 * With no orgId the session opens on the shared database, and it is not read-only.
	 */
	public DdnsRecordsDAO() throws SQLException {
		super(DdnsRecords.class);
	}

	/** The records of the criteria's device. */
	@SuppressWarnings("unchecked")
	public List<DdnsRecords> getDdnsRecordsList(DdnsRecordsCriteria criteria) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(DdnsRecords.class);
			// Both conditions are always added, even when a criteria field is null, so criteria
			// itself must not be null.
			query.addCriteria("iana_id", " = ", criteria.getIanaId());
			query.addCondition(Condition.AND);
			query.addCriteria("sn", " = ", criteria.getSn());
			return query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}
}
