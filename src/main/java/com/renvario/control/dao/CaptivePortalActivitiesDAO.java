/*
 * Reads captive portal activity rows for one organisation and turns them into either entity lists
 * or daily usage summaries. Each public method opens its own session from the BaseDAO parent,
 * builds one query, and closes the session in a finally block, so callers hold no connection
 * between calls. The two lookup methods filter through DBQuery criteria. The two report methods
 * build MySQL text that sums disconnect rows into per-day totals, then copy each result row into a
 * report entity.
 */
package com.renvario.control.dao;

import com.renvario.control.dao.criteria.CaptivePortalActivitiesCriteria;
import com.renvario.control.dao.jdbc.BaseDAO;
import com.renvario.control.entity.CaptivePortalActivity;
import com.renvario.control.entity.CaptivePortalDailyUsage;
import com.renvario.control.entity.CaptivePortalDailyUserUsage;
import com.renvario.control.entity.report.ClientMonthlyUsages;
import com.renvario.utils.CommonUtils;
import com.peplink.api.db.DBConnection;
import com.peplink.api.db.DBQuery;
import com.peplink.api.db.query.Condition;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jboss.logging.Logger;

public class CaptivePortalActivitiesDAO extends BaseDAO<CaptivePortalActivity, Integer> {
	private static final Logger log = Logger.getLogger(CaptivePortalActivitiesDAO.class);
	
	/**
	 * Opens the DAO in read-write mode by passing false as the readonly flag.
	 */
	public CaptivePortalActivitiesDAO(String orgId) throws SQLException {
		super(CaptivePortalActivity.class, orgId, false);
	}
	
	/**
	 * Lets the caller choose read-only access, which BaseDAO receives unchanged.
	 */
	public CaptivePortalActivitiesDAO(String orgId, boolean readonly) throws SQLException {
		super(CaptivePortalActivity.class, orgId, readonly);
	}

    public List<CaptivePortalActivity> getCaptivePortalActivities(String ssid) throws SQLException{
        List<CaptivePortalActivity> captivePortalActivities;
        // A null ssid gives null rather than an empty list, so callers must check for null before
        // iterating.
        if(ssid == null ){
            log.warnf("CaptivePortalActivitiesDAO - getCaptivePortalActivities, ssid is null!");
            return null;
        }

        DBConnection session = getSession();
        try {
            DBQuery query = session.createQuery();
            query.setQueryClass(persistentClass);

            // The single equality criterion means an ssid matching no rows gives whatever
            // executeQueryAsObject returns for no match, with no fallback.
            query.addCriteria("ssid", " = ", ssid);

            captivePortalActivities = query.executeQueryAsObject();
        } catch (SQLException e) {
            throw e;
        } finally {
            // Closing in finally releases the connection on both success and a rethrown
            // SQLException.
            if (session != null)
                session.close();
        }

        return captivePortalActivities;
    }

    /**
     * The criteria object must be non-null, because every branch dereferences it.
     */
    public List<CaptivePortalActivity> getCaptivePortalActivities(
            CaptivePortalActivitiesCriteria criteria) throws SQLException {
		// Counts the filters added so far so that AND goes only between criteria and never before
		// the first one. With only activityType and sn set, the result is activity_type = ? AND sn
		// = ?; with every field null, no filter is added and all rows match.
		int criteriaCount = 0;
		List<CaptivePortalActivity> resultList = null;

        DBConnection session = getSession();
        try {
            DBQuery query = session.createQuery();
            query.setQueryClass(persistentClass);

            if (criteria.getActivityType() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("activity_type", " = ", criteria.getActivityType());
                criteriaCount++;
            }

            // The two bandwidth bounds may both be set, giving an inclusive range; for example 100
            // and 500 keep rows with 100 <= bandwidth_used <= 500.
            if (criteria.getBandwidthUsedLessThanOrEqual() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("bandwidth_used", " <= ", criteria.getBandwidthUsedLessThanOrEqual());
                criteriaCount++;
            }

            if (criteria.getBandwidthUsedOverOrEqual() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("bandwidth_used", " >= ", criteria.getBandwidthUsedOverOrEqual());
                criteriaCount++;
            }

            if (criteria.getBssid() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("bssid", " = ", criteria.getBssid());
                criteriaCount++;
            }

            if (criteria.getClientMac() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("client_mac", " = ", criteria.getClientMac());
                criteriaCount++;
            }

            if (criteria.getCpId() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("cp_id", " = ", criteria.getCpId());
                criteriaCount++;
            }

            // The from and to dates are compared inclusively at both ends, so a row created
            // exactly at either bound is kept.
            if (criteria.getCreateAtFrom() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("created_at", " >= ", criteria.getCreateAtFrom());
                criteriaCount++;
            }

            if (criteria.getCreateAtTo() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("created_at", " <= ", criteria.getCreateAtTo());
                criteriaCount++;
            }

            if (criteria.getIanaId() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("iana_id", " = ", criteria.getIanaId());
                criteriaCount++;
            }

            if (criteria.getId() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("id", " = ", criteria.getId());
                criteriaCount++;
            }

            if (criteria.getSn() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("sn", " = ", criteria.getSn());
                criteriaCount++;
            }

            if (criteria.getSsid() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("ssid", " = ", criteria.getSsid());
                criteriaCount++;
            }

            if (criteria.getStatus() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("status", " = ", criteria.getStatus());
                criteriaCount++;
            }

            // Like bandwidth, the two time_used bounds combine into one inclusive range when both
            // are present.
            if (criteria.getTimeUsedLessThanOrEqual() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("time_used", " <= ", criteria.getTimeUsedLessThanOrEqual());
                criteriaCount++;
            }

            if (criteria.getTimeUsedOverOrEqual() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("time_used", " >= ", criteria.getTimeUsedOverOrEqual());
                criteriaCount++;
            }

            if (criteria.getUsername() != null) {
                if (criteriaCount > 0)
                    query.addCondition(Condition.AND);

                query.addCriteria("username", " = ", criteria.getUsername());
                criteriaCount++;
            }

            // created_at is the primary sort key, and iana_id, sn and client_mac break ties in
            // that order, so rows with equal timestamps come back in a stable order.
            query.addOrderBy("created_at", false);
            query.addOrderBy("iana_id");
            query.addOrderBy("sn");
            query.addOrderBy("client_mac");

            resultList = query.executeQueryAsObject();
        } catch (SQLException e) {
            throw e;
        } finally {
            if (session != null)
                session.close();
        }

		return resultList;
	}
	
	/**
	 * Returns one CaptivePortalDailyUsage per portal and day in the inclusive date range, or null
	 * when either bound is missing. A null networkId leaves out the network filter, so portals of
	 * every network are counted.
	 */
	public List<CaptivePortalDailyUsage> generateCaptivePortalDailyUsagesList(Calendar calFrom, Calendar calTo, Integer networkId) throws SQLException {
		if(calFrom == null || calTo == null) {
			log.warnf("CAPPORTRPT20141014 - CaptivePortalActivitiesDAO.generateCaptivePortalDailyUsageReportsList, dateFrom or dateTo is null!");
			return null;
		}

		List<CaptivePortalDailyUsage> result = new ArrayList<CaptivePortalDailyUsage>();

        DBConnection session = getSession();
        ResultSet rs = null;
        try {
            DBQuery query = session.createQuery();
            // The query object here only supplies the database name and executes raw SQL; no rows
            // are mapped through ClientMonthlyUsages.
            query.setQueryClass(ClientMonthlyUsages.class);
            // Both table names are prefixed with this name so that the joined tables come from the
            // same schema.
            String dbname = query.getDBName();

            StringBuilder sbSql = new StringBuilder();
            sbSql.append("select ");

            sbSql.append("date(cpa.created_at) as report_date ");
            sbSql.append(", unix_timestamp(cpa.created_at) as unixtime ");
            sbSql.append(", cpa.cp_id ");
            sbSql.append(", sum(cpa.bandwidth_used) as bandwidth_used ");
            sbSql.append(", sum(cpa.time_used) as time_used ");
            sbSql.append(", count(cpa.id) as session_count ");

            sbSql.append("from ");
            sbSql.append(dbname + ".captive_portal_activities cpa ");

            // The inner join keeps only activities whose cp_id matches an existing captive_portals
            // row, which the network filter below needs.
            sbSql.append("inner join ");
            sbSql.append(dbname + ".captive_portals cp ");
            sbSql.append("on ");
            sbSql.append("cp.id = cpa.cp_id ");

            sbSql.append("where ");
            // Only disconnect rows with positive bandwidth, positive time and a positive portal id
            // are counted. Rows with zero usage therefore add nothing to session_count.
            sbSql.append("cpa.activity_type = 'disconnect' ");
            sbSql.append("and ");
            sbSql.append("cpa.bandwidth_used > 0 ");
            sbSql.append("and ");
            sbSql.append("cpa.time_used > 0 ");
            sbSql.append("and ");
            sbSql.append("cpa.cp_id > 0 ");

            sbSql.append("and ( ");
            // Comparing date(created_at) with BETWEEN includes whole days at both ends. A range
            // from day D1 to day D3 covers three days, including activity late on D3.
            sbSql.append("date(cpa.created_at) between '" + CommonUtils.convertCalendar2MySqlDateString(calFrom) + "' ");
            sbSql.append("and ");
            sbSql.append("'" + CommonUtils.convertCalendar2MySqlDateString(calTo) + "' ");
            sbSql.append(") ");

            if (networkId != null) {
                sbSql.append("and ");
                sbSql.append("cp.network_id = " + networkId + " ");
            }

            // Grouping is on cp_id and the date of created_at. One result row covers the sessions
            // of one portal on one day.
            sbSql.append("group by ");
            sbSql.append("cpa.cp_id, ");
            sbSql.append("date(cpa.created_at) ");
            sbSql.append(";");

            rs = query.executeQuery(sbSql.toString());

            while (rs.next()) {
                CaptivePortalDailyUsage cpdReport = new CaptivePortalDailyUsage();

                // The sums and the count come back as generic Number values and are converted
                // through CommonUtils. For example, three sessions of portal 7 on one day using
                // 100, 200 and 300 give one row with bandwidth_used 600 and session_count 3.
                cpdReport.setBandwidthUsed(CommonUtils.number2BigDecimal((Number) rs.getObject("bandwidth_used")));
                cpdReport.setCpId(CommonUtils.number2Integer((Number) rs.getObject("cp_id")));
                cpdReport.setSessionCount(CommonUtils.number2Integer((Number) rs.getObject("session_count")));
                cpdReport.setTimeUsed(CommonUtils.number2BigDecimal((Number) rs.getObject("time_used")));
                cpdReport.setUnixtime(CommonUtils.number2Integer((Number) rs.getObject("unixtime")));

                // report_date comes from date(), so the driver returns a date-only value that is
                // stored as java.util.Date.
                cpdReport.setReportDate((Date) rs.getObject("report_date"));

                result.add(cpdReport);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // The result set is closed before the session that owns it, and both are nulled after
            // closing.
            if (rs != null) {
                rs.close();
                rs = null;
            }

            if (session != null) {
                session.close();
                session = null;
            }
        }

        return result;
    }
	
	/**
	 * Same filtering and date handling as the portal-level report, but each row also carries
	 * username and the portal's user_group_id. The result is one entry per portal, day, user and
	 * group, or null when either date bound is missing.
	 */
	public List<CaptivePortalDailyUserUsage> generateCaptivePortalDailyUserUsagesList(Calendar calFrom, Calendar calTo, Integer networkId) throws SQLException {
		if(calFrom == null || calTo == null) {
			log.warnf("CAPPORTRPT20141014 - CaptivePortalActivitiesDAO.generateCaptivePortalDailyUserUsagesList, dateFrom or dateTo is null!");
			return null;
		}

		List<CaptivePortalDailyUserUsage> result = new ArrayList<CaptivePortalDailyUserUsage>();

        DBConnection session = getSession();
        ResultSet rs = null;
        try {
            DBQuery query = session.createQuery();
            query.setQueryClass(ClientMonthlyUsages.class);
            String dbname = query.getDBName();

            StringBuilder sbSql = new StringBuilder();
            sbSql.append("select ");

            sbSql.append("date(cpa.created_at) as report_date ");
            sbSql.append(", unix_timestamp(cpa.created_at) as unixtime ");
            sbSql.append(", cpa.cp_id ");
            sbSql.append(", cpa.username ");
            sbSql.append(", cp.user_group_id ");
            sbSql.append(", sum(cpa.bandwidth_used) as bandwidth_used ");
            sbSql.append(", sum(cpa.time_used) as time_used ");
            sbSql.append(", count(cpa.id) as session_count ");

            sbSql.append("from ");
            sbSql.append(dbname + ".captive_portal_activities cpa ");

            sbSql.append("inner join ");
            sbSql.append(dbname + ".captive_portals cp ");
            sbSql.append("on cp.id = cpa.cp_id ");

            sbSql.append("where ");
            sbSql.append("cpa.activity_type = 'disconnect' ");
            sbSql.append("and ");
            sbSql.append("cpa.bandwidth_used > 0 ");
            sbSql.append("and ");
            sbSql.append("cpa.time_used > 0 ");
            sbSql.append("and ");
            sbSql.append("cpa.cp_id > 0 ");

            sbSql.append("and ( ");
            // Here both bounds are also wrapped in date() on the SQL side, so the comparison is
            // date to date at both ends.
            sbSql.append("date(cpa.created_at) between date('" + CommonUtils.convertCalendar2MySqlDateString(calFrom) + "') ");
            sbSql.append("and ");
            sbSql.append("date('" + CommonUtils.convertCalendar2MySqlDateString(calTo) + "') ");
            sbSql.append(") ");

            if (networkId != null) {
                sbSql.append("and ");
                sbSql.append("network_id = " + networkId + " ");
            }

            // Adding username and user_group_id to the grouping splits each portal-day total by
            // user. Two users on the same portal and day give two rows, whose session_count values
            // add up to the portal-level count.
            sbSql.append("group by ");
            sbSql.append("cpa.cp_id, ");
            sbSql.append("date(cpa.created_at), ");
            sbSql.append("cpa.username, ");
            sbSql.append("cp.user_group_id ");
            sbSql.append(";");

            rs = query.executeQuery(sbSql.toString());

            while (rs.next()) {
                CaptivePortalDailyUserUsage cpdReport = new CaptivePortalDailyUserUsage();

                cpdReport.setBandwidthUsed(CommonUtils.number2BigDecimal((Number) rs.getObject("bandwidth_used")));
                // username and user_group_id are cast straight to String, so these columns must
                // come back as character data.
                cpdReport.setUsername((String) rs.getObject("username"));
                cpdReport.setUserGroupId((String) rs.getObject("user_group_id"));
                cpdReport.setCpId(CommonUtils.number2Integer((Number) rs.getObject("cp_id")));
                cpdReport.setSessionCount(CommonUtils.number2Integer((Number) rs.getObject("session_count")));
                cpdReport.setTimeUsed(CommonUtils.number2BigDecimal((Number) rs.getObject("time_used")));
                cpdReport.setUnixtime(CommonUtils.number2Integer((Number) rs.getObject("unixtime")));
                cpdReport.setReportDate((Date) rs.getObject("report_date"));

                result.add(cpdReport);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }

            if (session != null) {
                session.close();
                session = null;
            }
        }

		return result;
	}
}
