package com.renvario.ac.util;

import com.renvario.pool.utils.PropertyService;

/**
 * Tells whether this server runs as the root server or as a branch server, from the setting
 * SERVER_MODE (the name of a SERVER_MODE value). Any other or no value is UNKNOWN_SERVER_MODE.
 */
public class RootBranchRedirectManager {

	public static final String SERVER_MODE_KEY = "SERVER_MODE";

	public enum SERVER_MODE {
		ROOT_SERVER_MODE, BRANCH_SERVER_MODE, UNKNOWN_SERVER_MODE
	}

	private static final PropertyService<RootBranchRedirectManager> settings =
			new PropertyService<RootBranchRedirectManager>(RootBranchRedirectManager.class);

	public static SERVER_MODE getServerMode() {
		String mode = settings.getString(SERVER_MODE_KEY);
		try {
			return SERVER_MODE.valueOf(mode.trim());
		} catch (RuntimeException e) {
			return SERVER_MODE.UNKNOWN_SERVER_MODE;
		}
	}

	public static boolean isRootServerMode() {
		return getServerMode() == SERVER_MODE.ROOT_SERVER_MODE;
	}

	public static boolean isBranchServerMode() {
		return getServerMode() == SERVER_MODE.BRANCH_SERVER_MODE;
	}
}
