/*
 * Loads spconfig.properties from the classpath under ConstClassConfig.configPrefix once, when the
 * class is initialised, and serves every lookup from that table. A missing or unreadable file is
 * only logged, which leaves the table empty so that every getValue returns null.
 */
package com.talvevo.client.sp.util;

import com.talvevo.ConstClassConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The SP's settings, read once from spconfig.properties in the configuration folder.
 */
public class SPConfig {
	private static Logger logger = Logger.getLogger(SPConfig.class);

	private static final Properties PROPERTIES = new Properties();

	static {
		String file = ConstClassConfig.configPrefix + "spconfig.properties";
		// try-with-resources accepts a null resource and skips closing it, so the null check below
		// is reached without an exception.
		try (InputStream in = SPConfig.class.getClassLoader().getResourceAsStream(file)) {
			if (in == null) {
				logger.error("config file not found: " + file);
			} else {
				PROPERTIES.load(in);
			}
		} catch (IOException e) {
			logger.error("read config file err: " + file, e);
		}
	}

	/**
	 * Returns null for an absent key.
	 */
	public static String getValue(String key) {
		return PROPERTIES.getProperty(key);
	}
}
