/*
 * Sends email alerts to a remote alert server as JSON commands. The server address and port are
 * static fields shared by every instance, and the constructor fills them from PropertyService.
 * sendEmailAlert with a DTO turns it into template JSON through RailsMailMgr, then passes it to
 * the string overload, which sends the command and reports success.
 */
package com.renvario.services;

import com.renvario.alert.client.AlertClient;
import com.renvario.dtos.json.EmailTemplateObjectDto;
import com.renvario.pool.utils.PropertyService;

import org.jboss.logging.Logger;

public class AlertClientMgr {
	private static final Logger log = Logger.getLogger(AlertClientMgr.class);
	private static PropertyService<AlertClientMgr> ps = new PropertyService<AlertClientMgr>(AlertClientMgr.class);
	
	private static String ALERT_SERVER_ADDR;
	private static Integer ALERT_SERVER_PORT;
	
	public AlertClientMgr() {
		init();
	}

	/**
	 * Only blank fields are loaded, so after a failed or missing property each new instance
	 * retries the lookup. Values that were already read are kept.
	 */
	private void init() {
		try {
			if (ALERT_SERVER_ADDR == null || ALERT_SERVER_ADDR.isEmpty()) {
				ALERT_SERVER_ADDR = ps.getString("alert.server.addr") ; 
			}
			if (ALERT_SERVER_PORT == null) {
				ALERT_SERVER_PORT = ps.getInteger("alert.server.port") ; 
			}
		} catch (Exception e) {
			log.error("ALERT201408211034, GEO20140204 - AlertclientMgr.init() - ", e);
		}
	}
	
	public boolean sendEmailAlert(EmailTemplateObjectDto eto) {
		RailsMailMgr railsMailMgr = new RailsMailMgr(); 
		boolean isSent = false;
		String template = railsMailMgr.getTemplateJson(eto); 
		if (template != null && !template.isEmpty()) {
			isSent = sendEmailAlert(template);
		}
		return isSent;
	}

	public boolean sendEmailAlert(String template) {
		boolean isSent = false;
		try {
			if (template != null && !template.isEmpty()) {
				// Without both settings, no connection is attempted and false is returned.
				if (ALERT_SERVER_ADDR == null || ALERT_SERVER_ADDR.isEmpty() || ALERT_SERVER_PORT == null) {
					log.error("ALERT201408211034, GEO20140204 - AlertClientMgr.sendEmailAlert() - Config not set for adding Alert message, ALERT_SERVER_ADDR, ALERT_SERVER_PORT!!!");
				} else {
					AlertClient alertClient = new AlertClient();

					// Only a return value of 1 from sendCommand counts as sent. Any other value,
					// or an exception, leaves isSent false.
					if (alertClient.sendCommand(ALERT_SERVER_ADDR, ALERT_SERVER_PORT.intValue(), "add -j " + template) == 1) {
						log.warnf("ALERT201408211034, GEO20140204 - AlertClientMgr.sendEmailAlert() - mail sent, template: %s", template);
						isSent = true;
					} else {
						log.warnf("ALERT201408211034, GEO20140204 - AlertClientMgr.sendEmailAlert() - mail not sent!!!! template: %s", template);
					}
				}
			}

		} catch (Exception e) {
			log.error("ALERT201408211034, GEO20140204 - AlertClientMgr.sendEmailAlert()", e);
		}
		return isSent;
	}
}
