/*
 * Saves debug messages as DebugLogs rows tagged with this server's name, only while switched on,
 * and logs the current call stack at a chosen level. setTurnOn sets a process-wide flag that debug
 * reads on every call; it starts false.
 */
package com.renvario.utils;

import com.renvario.ac.ACService;
import com.renvario.control.dao.branch.DebugLogDAO;
import com.renvario.control.entity.branch.DebugLogs;
import com.renvario.pool.utils.PropertyService;

import java.sql.SQLException;

import org.jboss.logging.Logger;

public class LogUtils {
	private static Logger logger = Logger.getLogger(LogUtils.class);
	
	private static PropertyService<ACService> ps = new PropertyService<ACService>(ACService.class);
	/**
	 * Read once when the class loads; every saved row carries this value as its machine id.
	 */
	private static final String SERVER_NAME = ps.getString("SERVER_NAME");
	private static boolean isTurnOn = false;
	
	public static void debug(String type, String msg) {
		try {
			if (isTurnOn) {
				DebugLogDAO debugLogDAO = new DebugLogDAO();
				DebugLogs log = new DebugLogs();
				log.setMachine_id(SERVER_NAME);
				log.setType(type);
				log.setMsg(msg);
				debugLogDAO.save(log);
			}
		} catch (SQLException e) {
			logger.error("Log debug log error -", e);
		}
	}
	
	public static void setTurnOn(boolean status) {
		isTurnOn = status;
	}
	
	public static void printStackTrace(Logger.Level l) {
		StringBuilder sb = new StringBuilder();
		StackTraceElement[] elems = Thread.currentThread().getStackTrace();
		// Takes at most the first 10 frames and joins them with no separator into one message.
		for (int k = 0; k < elems.length && k < 10; k++) {
			sb.append(elems[k].toString());
		}
		logger.log(l, sb.toString());
	}
}
