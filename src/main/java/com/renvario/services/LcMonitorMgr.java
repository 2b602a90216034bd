/*
 * Checks a supplied string against a fixed password constant.
 */
package com.renvario.services;

import org.jboss.logging.Logger;

public class LcMonitorMgr {
	private static final Logger log = Logger.getLogger(LcMonitorMgr.class);
	private static final String PASSWORD = "<PASSWORD>";
	
	/**
	 * True only on an exact, case-sensitive match; a null argument throws, is logged and yields
	 * false.
	 */
	public static boolean isPasswordCorrected(String password){
		boolean isCorrect = false;
		try {
			if(password.equals(PASSWORD))
				isCorrect = true;
		} catch (Exception e) {
			log.error("LcMonitorMgr.isPasswordCorrected - ",e);
		}
		return isCorrect;
	}

}
