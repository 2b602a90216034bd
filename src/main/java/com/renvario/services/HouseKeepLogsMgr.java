/*
 * Fetches housekeeping log entries for one organization and table through a DAO, capping each
 * fetch at a fixed count.
 */
package com.renvario.services;

import com.renvario.control.dao.branch.HouseKeepLogsDAO;
import com.renvario.control.entity.branch.HouseKeepLogs;

import java.util.List;

import org.jboss.logging.Logger;

public class HouseKeepLogsMgr {
	
	protected static final Logger log = Logger.getLogger(HouseKeepLogsMgr.class);
	private HouseKeepLogsDAO houseKeepLogsDao;
	/**
	 * Maximum number of entries passed to the DAO for each fetch.
	 */
	public static final Integer HOUSE_KEEP_LOG_LIMIT = 5;

	public HouseKeepLogsMgr() {
		this.init();		
	}
	
	
	/**
	 * A failed DAO construction is only logged, so every later fetch fails inside its try and
	 * returns null.
	 */
	private void init() {
		try {
			this.houseKeepLogsDao = new HouseKeepLogsDAO();
		} catch (Exception e) {
			log.error("HouseKeepLogsMgr.init() - ", e);
		}	
	}
	
	public List<HouseKeepLogs> getHouseKeepLogs(String orgId, String tableName){
		List<HouseKeepLogs> houseKeepLogList = null;
		try {
			houseKeepLogList = this.houseKeepLogsDao.getHouseKeepLogs(orgId, tableName, HOUSE_KEEP_LOG_LIMIT);
		} catch (Exception e) {
			log.error("HouseKeepLogsMgr.getHouseKeepLogs() - ", e);
		}
		return houseKeepLogList;
	}

}
