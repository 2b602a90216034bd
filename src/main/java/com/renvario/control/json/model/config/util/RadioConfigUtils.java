package com.renvario.control.json.model.config.util;

/**
 * Limits of pushing a configuration to a device: how many times it is retried and how long to wait
 * between tries, in minutes.
 */
public class RadioConfigUtils {

	public static final int MAX_RETRY_CFG_APPLY = 5;
	public static final int MIN_RETRY_MIN_TIMEOUT = 1;
	public static final int MAX_RETRY_WAIT_MIN = 10;
}
