// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.util;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class UtlUnit {
	private static final Pattern DURATION = Pattern.compile("\\s*(\\d+(?:\\.\\d*)?|\\.\\d+)\\s*(d|h|m|s|ms|us|ns)?\\s*");

	private UtlUnit() {
	}

	/**
	 * Parses a duration such as "9.5h", "30m", "0h", "250ms" (units d, h, m, s, ms, us, ns) into the
	 * target unit. A number without a unit is in defaultUnit; when that is null a unit is required.
	 *
	 * @throws IllegalArgumentException on malformed text
	 */
	public static double parseDuration(String text, TimeUnit defaultUnit, TimeUnit target) {
		final Matcher m = DURATION.matcher(text == null ? "" : text);
		if (!m.matches() || (m.group(2) == null && defaultUnit == null)) {
			throw new IllegalArgumentException("invalid duration '" + text + "' (expected e.g. 9.5h, 30m, 10s, 250ms)");
		}
		final TimeUnit unit = m.group(2) == null ? defaultUnit : switch (m.group(2)) {
			case "d" -> TimeUnit.DAYS;
			case "h" -> TimeUnit.HOURS;
			case "m" -> TimeUnit.MINUTES;
			case "s" -> TimeUnit.SECONDS;
			case "ms" -> TimeUnit.MILLISECONDS;
			case "us" -> TimeUnit.MICROSECONDS;
			default -> TimeUnit.NANOSECONDS;
		};
		return Double.parseDouble(m.group(1)) * unit.toNanos(1) / target.toNanos(1);
	}

	/**
	 * A readable duration: "850ms", "12.345s", "2m 5.000s", "1h 2m 5.000s".
	 */
	public static String formatDuration(long duration, TimeUnit unit) {
		final long ms = unit.toMillis(duration);
		if (Math.abs(ms) < 1000) {
			return ms + "ms";
		}
		final String seconds = String.format("%d.%03ds", ms / 1000 % 60, Math.abs(ms % 1000));
		final long minutes = ms / 60_000;
		if (minutes == 0) {
			return seconds;
		}
		return (minutes >= 60 ? minutes / 60 + "h " : "") + minutes % 60 + "m " + seconds;
	}
}
