// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.trace;

import java.time.LocalDateTime;

import com.neeve.config.Config;

/**
 * A named logger writing lines to standard error. Its level is the setting {@code <name>.trace},
 * else {@code nv.trace.level}, else INFO; a line is written when its level is at most that one.
 */
public final class Tracer {
	public enum Level {
		SEVERE,
		WARNING,
		INFO,
		CONFIG,
		VERBOSE,
		DEBUG
	}

	public final boolean verbose;
	public final boolean debug;
	private final String _name;
	private final Level _level;

	private Tracer(String name) {
		_name = name;
		_level = Level.valueOf(Config.getValue(name + ".trace", Config.getValue("nv.trace.level", "INFO")).toUpperCase());
		verbose = _level.compareTo(Level.VERBOSE) >= 0;
		debug = _level == Level.DEBUG;
	}

	public static Tracer get(String name) {
		return new Tracer(name);
	}

	public void log(String message, Level level) {
		if (level.compareTo(_level) <= 0) {
			System.err.println(LocalDateTime.now() + " " + level + " [" + _name + "] " + message);
		}
	}
}
