package com.renvario.ac;

import com.renvario.pool.utils.PropertyService;

/**
 * Debug switches of the server, read from the settings.
 */
public class DebugManager {

	private static final PropertyService<DebugManager> ps = new PropertyService<DebugManager>(DebugManager.class);

	/** True when the PROD_MODE setting is true: the server then writes what it tracks for devices. */
	public static boolean isPROD_MODE() {
		return Boolean.parseBoolean(ps.getString("PROD_MODE"));
	}
}
