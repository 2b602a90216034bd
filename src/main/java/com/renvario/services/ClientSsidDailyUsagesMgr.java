/*
 * Holds an organisation id and a client-SSID usage DAO built for that organisation, and offers a
 * daily consolidation entry point over a calendar range. When no network list is passed, it loads
 * every network of the organisation through a networks DAO.
 */
package com.renvario.services;

import com.renvario.control.dao.ClientSsidUsagesDAO;
import com.renvario.control.dao.NetworksDAO;
import com.renvario.control.entity.Networks;

import java.util.Calendar;
import java.util.List;

import org.jboss.logging.Logger;

public class ClientSsidDailyUsagesMgr {
	
	private static final Logger					log									= Logger
			.getLogger(ClientSsidDailyUsagesMgr.class);
	
	private String								orgId								= null;
	private ClientSsidUsagesDAO	clientSsidUsagesDao					= null;
	
	/**
	 * Construction runs init at once; if the DAO cannot be built, the error is logged and the DAO
	 * field stays null.
	 */
	public ClientSsidDailyUsagesMgr(String orgId) {
		
		this.orgId = orgId;
		
		this.init();
		
	}
	
	private void init() {
		try {
			clientSsidUsagesDao = new ClientSsidUsagesDAO(orgId);
		} catch (Exception e) {
			log.error("ClientSsidDailyUsagesMgr.init() - Exception:", e);
		}
	}
	
	public boolean doClientSsidDailyUsagesConsolidation(Calendar calFrom,
			Calendar calTo) {
		
		boolean isDone = false;
		
		try {
			
			// Passes a null network list so that the three-argument overload loads all of the
			// organisation's networks itself; an exception is logged and false is returned.
			isDone = doClientSsidDailyUsagesConsolidation(calFrom, calTo, null);
			
		} catch (Exception e) {
			log.error("ClientSsidDailyUsagesMgr.doDeviceDailyUsagesConsolidation() - Exception: "
					+ orgId, e);
		}
		
		return isDone;
		
	}
	
	public boolean doClientSsidDailyUsagesConsolidation(Calendar calFrom,
			Calendar calTo, List<Networks> networkList) {
		
		boolean isDone = false;
		
		try {
			
			// Only null means "all networks"; an empty list passed in is kept as it is.
			if (networkList == null) {
				
				NetworksDAO networksDao = new NetworksDAO(orgId);
				networkList = networksDao.getAllNetworks();
			}
			
			
		} catch (Exception e) {
			
			log.error("ClientSsidDailyUsagesMgr.doClientSsidDailyUsagesConsolidation() - Exception: ", e);
		}
		
		return isDone;
	}
	
	
}
