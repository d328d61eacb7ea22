// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings: system properties, then the host's properties file. The host loads its
 * properties with load(); initializeEnvironment() loads the file named by the system property
 * nv.host.properties, if any.
 */
public final class Config {
	public enum State {
		UNINITIALIZED,
		INITIALIZED
	}

	private static volatile Properties _props = new Properties();
	private static volatile boolean _propsFirst;
	private static volatile State _state = State.UNINITIALIZED;

	private Config() {
	}

	public static State getState() {
		return _state;
	}

	public static void initializeEnvironment() {
		final String file = System.getProperty("nv.host.properties");
		final Properties props = new Properties();
		if (file != null) {
			try (InputStream in = new FileInputStream(file)) {
				props.load(in);
			} catch (IOException e) {
				throw new RuntimeException("cannot read " + file + ": " + e.getMessage(), e);
			}
		}
		load(props, false);
	}

	/**
	 * Makes these the host's properties; propsFirst puts them before the system properties.
	 */
	public static void load(Properties props, boolean propsFirst) {
		_props = props;
		_propsFirst = propsFirst;
		_state = State.INITIALIZED;
	}

	public static String getValue(String key) {
		return getValue(key, (String)null);
	}

	public static String getValue(String key, String defaultValue) {
		String value = _propsFirst ? _props.getProperty(key) : System.getProperty(key);
		if (value == null) {
			value = _propsFirst ? System.getProperty(key) : _props.getProperty(key);
		}
		return value == null ? defaultValue : value.trim();
	}

	public static boolean getValue(String key, boolean defaultValue) {
		final String value = getValue(key, (String)null);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public static int getValue(String key, int defaultValue) {
		final String value = getValue(key, (String)null);
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public static long getValue(String key, long defaultValue) {
		final String value = getValue(key, (String)null);
		return value == null ? defaultValue : Long.parseLong(value);
	}

	public static double getValue(String key, double defaultValue) {
		final String value = getValue(key, (String)null);
		return value == null ? defaultValue : Double.parseDouble(value);
	}
}
