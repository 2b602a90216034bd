/*
 * Reads and deletes device diagnostic reports in the support database. getDeviceDiagReport builds
 * a query from a DeviceDiagReportCriteria, and getNConsequentDateList uses it to collect distinct
 * report days. deleteNConsequentDaysBeforeDate reads the matching rows first, closes that session
 * and then deletes each row through BaseDAO.delete. addDevice adds only the device fields that are
 * set.
 */
package com.renvario.control.dao.support;

import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.dao.jdbc.BaseDaoInstances;
import com.renvario.control.dao.support.criteria.DeviceDiagReportCriteria;
import com.renvario.control.entity.support.DeviceDiagReport;
import com.renvario.utils.CalendarUtils;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Diagnostic reports of devices, kept in the support database.
 */
public class DeviceDiagReportDAO extends BaseDAO<DeviceDiagReport, Integer> {

	/**
	 * This is the support instance with no orgId, so organization_id works only as a column
	 * filter.
	 */
	public DeviceDiagReportDAO() throws SQLException {
		super(DeviceDiagReport.class, BaseDaoInstances.InstanceType.SUPPORTDB);
	}

	/** Reports of the device matching the criteria (a null field is not a condition), newest first. */
	@SuppressWarnings("unchecked")
	public List<DeviceDiagReport> getDeviceDiagReport(DeviceDiagReportCriteria criteria) throws SQLException {
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(DeviceDiagReport.class);
			addDevice(query, criteria.getOrgId(), criteria.getIanaId(), criteria.getSn());
			// Both bounds are inclusive.
			if (criteria.getCreateDateFrom() != null) query.addCriteria("create_date", " >= ", criteria.getCreateDateFrom());
			if (criteria.getCreateDateTo() != null) query.addCriteria("create_date", " <= ", criteria.getCreateDateTo());
			query.addOrderBy("create_date", false);
			query.addOrderBy("id", false);
			return query.executeQueryAsObject();
		} finally {
			session.close();
		}
	}

	/** The starts of the latest n days, up to the end of date's day, on which the device has reports; newest first. */
	public List<Date> getNConsequentDateList(String orgId, Integer ianaId, String sn, Date date, Integer n) throws SQLException {
		DeviceDiagReportCriteria criteria = new DeviceDiagReportCriteria();
		criteria.setOrgId(orgId);
		criteria.setIanaId(ianaId);
		criteria.setSn(sn);
		criteria.setCreateDateTo(CalendarUtils.trimDate2Maximum(date));
		List<Date> days = new ArrayList<Date>();
		// Rows come newest first, so days are met in descending order. For example, with n = 2 and
		// reports on days D3, D3, D2, D1: D3 is added, the second D3 is skipped, D2 is added, and
		// at D1 the list is full, so the loop stops with [D3, D2]. With n = 0 the first day stops
		// the loop and the list is empty.
		for (DeviceDiagReport report : getDeviceDiagReport(criteria)) {
			Date day = CalendarUtils.trimDate2Minimum(report.getCreateDate());
			if (!days.contains(day)) {
				// n is unboxed here, so it must not be null once any report is found.
				if (days.size() == n) break;
				days.add(day);
			}
		}
		return days;
	}

	/** Deletes the device's reports created before cal; answers how many. */
	public int deleteNConsequentDaysBeforeDate(String orgId, Integer ianaId, String sn, Calendar cal) throws SQLException {
		List<DeviceDiagReport> reports;
		DBConnection session = getSession();
		try {
			DBQuery query = session.createQuery();
			query.setQueryClass(DeviceDiagReport.class);
			// When orgId, ianaId and sn are all null, no device condition is added and every
			// report before cal is deleted.
			addDevice(query, orgId, ianaId, sn);
			// Strictly before, so a report created exactly at cal is kept.
			query.addCriteria("create_date", " < ", cal.getTime());
			reports = query.executeQueryAsObject();
		} finally {
			session.close();
		}
		// Deletion runs after the read session is closed, with one session per report; the
		// returned count is of the rows read and is reached only if every delete succeeds.
		for (DeviceDiagReport report : reports) {
			delete(report);
		}
		return reports.size();
	}

	private void addDevice(DBQuery query, String orgId, Integer ianaId, String sn) {
		if (orgId != null) query.addCriteria("organization_id", " = ", orgId);
		if (ianaId != null) query.addCriteria("iana_id", " = ", ianaId);
		if (sn != null) query.addCriteria("sn", " = ", sn);
	}
}
