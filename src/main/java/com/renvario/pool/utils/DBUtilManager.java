/*
 * Chooses which pooled database handles the running server should use, and reports on their pools.
 * getAllDbUtilInstance reads the server mode from RootBranchRedirectManager and collects up to
 * three DBUtil instances in a fixed order. main calls it and prints each instance's dumpDBPool
 * output as one HTML fragment on standard output.
 */
package com.renvario.pool.utils;

import com.renvario.ac.util.RootBranchRedirectManager;
import com.renvario.control.dao.jdbc.BaseDaoInstances;
import com.peplink.api.db.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import org.jboss.logging.Logger;

public class DBUtilManager {

	private static final Logger log = Logger.getLogger(DBUtilManager.class);

	/**
	 * The result is ordered main handle, then captive portal, then support, and unfilled slots are
	 * skipped, so the list holds zero to three entries. Root mode yields at most the root handle.
	 * Any mode other than root or branch falls to the default instance.
	 */
	public static List<DBUtil> getAllDbUtilInstance() throws Exception {
		List<DBUtil> dbUtilList = new ArrayList<DBUtil>();

		DBUtil dbUtil = null;
		DBUtil dbUtilCap = null;
		DBUtil dbUtilSup = null;
		
		switch (RootBranchRedirectManager.getServerMode()) {
			case ROOT_SERVER_MODE:
				// The mode is checked a second time here. If this check disagrees with
				// getServerMode, nothing is added and an empty list is returned.
				if (RootBranchRedirectManager.isRootServerMode()) {
					dbUtil = DBUtil.getInstance(BaseDaoInstances.InstanceType.IC2ROOT.getValue());
					log.infof("ROOT_SERVER_MODE getAllDbUtilInstance() ");
				}
				break;
			case BRANCH_SERVER_MODE:
				if (RootBranchRedirectManager.isBranchServerMode()) {
					dbUtil = DBUtil.getInstance(BaseDaoInstances.InstanceType.IC2CORE.getValue());
					// Extra handles are opened only when a system property, keyed by the instance
					// type's value, holds a non-blank string. An unset or whitespace-only property
					// leaves that handle out.
					String propertyCap = System.getProperties().getProperty(BaseDaoInstances.InstanceType.CAPTIVEPORTAL.getValue());
					if (propertyCap != null && !propertyCap.trim().equals("")) {
						dbUtilCap = DBUtil.getInstance(BaseDaoInstances.InstanceType.CAPTIVEPORTAL.getValue());
						log.infof("BRANCH_SERVER_MODE getAllDbUtilInstance() %s", BaseDaoInstances.InstanceType.CAPTIVEPORTAL.getValue());
					}
					
					String propertySup = System.getProperties().getProperty(BaseDaoInstances.InstanceType.SUPPORTDB.getValue());
					if (propertySup != null && !propertySup.trim().equals("")) {
						dbUtilSup = DBUtil.getInstance(BaseDaoInstances.InstanceType.SUPPORTDB.getValue());
						log.infof("BRANCH_SERVER_MODE getAllDbUtilInstance() %s", BaseDaoInstances.InstanceType.SUPPORTDB.getValue());
					}
				}
				break;
			default: 
				dbUtil = DBUtil.getInstance();
				break;
		}
		

		if (dbUtil != null) {
			dbUtilList.add(dbUtil);
		}
		if (dbUtilCap != null) {
			dbUtilList.add(dbUtilCap);
		}
		if (dbUtilSup != null) {
			dbUtilList.add(dbUtilSup);
		}
		
		return dbUtilList;
	}

	/**
	 * This method takes no parameters, so it is not the JVM's String[] entry point. If the lookup
	 * throws, the stack trace is printed and the output holds only the opening header and the
	 * closing tag, with no count.
	 */
	public static void main() {
		StringBuilder sb = new StringBuilder();
		List<DBUtil> dbUtilList = null;
		try {
			dbUtilList = getAllDbUtilInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		sb.append("<p style=\"font-family:Arial, sans-serif;font-size:14px;\">");
		sb.append("<font color=\"red\">******************** DBUtil Instances: ");
		if (dbUtilList != null) {
			sb.append(dbUtilList.size());
			sb.append(" ******************** <br>");
			sb.append("*******************************************************************</font><br><br>");
			for (DBUtil dbUtil : dbUtilList) {
				sb.append(dbUtil.dumpDBPool());
				sb.append("<br><font color=\"red\">*******************************************************************</font><br>");
			}
		}
		sb.append("</p>");
		System.out.print(sb.toString());
	}
}
