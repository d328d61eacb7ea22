package com.belrolin.crypto.history;

import java.util.Properties;

import com.neeve.rog.log.RogMessageLog;

/**
 * Opens the message logs of the OHLC history.
 */
final class Helper {
	private Helper() {
	}

	/**
	 * Opens the existing log <directory>/<name>.log for reading.
	 */
	static RogMessageLog openLog(String directory, String name) throws Exception {
		return open(directory, name, "r");
	}

	/**
	 * Opens a new log <directory>/<name>.log for writing, replacing one that exists.
	 */
	static RogMessageLog createLog(String directory, String name) throws Exception {
		return open(directory, name, "rw");
	}

	private static RogMessageLog open(String directory, String name, String mode) {
		final Properties props = new Properties();
		props.setProperty("storeRoot", directory);
		props.setProperty("logMode", mode);
		if (mode.equals("r")) {
			props.setProperty("presenceExpectation", "present");
		}
		final RogMessageLog log = RogMessageLog.create(name, props);
		log.open();
		return log;
	}
}
