/*
 * Loads one shared Properties set once, when the class initialises, and answers every instance's
 * lookups from it. The owner class is used only to name the source in warnings.
 */
package com.renvario.pool.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.jboss.logging.Logger;

/**
 * Reads the settings file renvario.properties from the classpath; a system property of the same name
 * overrides a key.
 */
public class PropertyService<T> {

	private static final Logger log = Logger.getLogger(PropertyService.class);
	private static final Properties settings = new Properties();

	static {
		InputStream in = PropertyService.class.getResourceAsStream("/renvario.properties");
		try {
			if (in != null) {
				settings.load(in);
				in.close();
			}
		} catch (IOException e) {
			log.error("cannot read renvario.properties", e);
		}
	}

	private final Class<T> owner;

	public PropertyService(Class<T> owner) {
		this.owner = owner;
	}

	public String getString(String key) {
		// The file value is only a default. If the file says 8080 and the system property says
		// 9090, this returns 9090.
		return System.getProperty(key, settings.getProperty(key));
	}

	public Integer getInteger(String key) {
		String value = getString(key);
		try {
			// Surrounding spaces are ignored, so " 42 " gives 42. A blank or missing value gives
			// null, and text such as "4x" logs a warning and also gives null.
			return value == null || value.trim().isEmpty() ? null : Integer.valueOf(value.trim());
		} catch (NumberFormatException e) {
			log.warnf("%s: setting %s is not a number: %s", owner.getSimpleName(), key, value);
			return null;
		}
	}
}
