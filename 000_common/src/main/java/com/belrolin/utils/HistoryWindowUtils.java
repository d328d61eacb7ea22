package com.belrolin.utils;

import java.util.HashMap;
import java.util.Map;

import com.neeve.config.Config;
import com.neeve.trace.Tracer;

/**
 * The history window policies of an asset class, from the setting
 * belrolin.deployment.history.window.<asset class in lower case>, a comma separated list of
 * schema:days (e.g. "ohlc-1s:30,quotes:7"). A schema with no policy is not restricted.
 */
public final class HistoryWindowUtils {
	private static final long DAY = 86_400_000L;

	private HistoryWindowUtils() {
	}

	public static Map<String, HistoryWindowPolicy> parseWindowPolicies(String assetClass, Tracer tracer) {
		final Map<String, HistoryWindowPolicy> policies = new HashMap<String, HistoryWindowPolicy>();
		final String key = "belrolin.deployment.history.window." + assetClass.toLowerCase();
		for (String entry : Config.getValue(key, "").split(",")) {
			if (!entry.isBlank()) {
				final String[] parts = entry.split(":");
				if (parts.length != 2) {
					throw new IllegalArgumentException("'" + key + "' entries need to be schema:days, not '" + entry.trim() + "'");
				}
				final HistoryWindowPolicy policy = new HistoryWindowPolicy(parts[0].trim(), Integer.parseInt(parts[1].trim()));
				policies.put(policy.schema(), policy);
				tracer.log("History window of '" + policy.schema() + "': last " + policy.days() + " days", Tracer.Level.CONFIG);
			}
		}
		return policies;
	}

	/**
	 * Throws IllegalArgumentException when the numDays days that end with the day of startMillis
	 * (numDays 0 or 1: that day alone) reach back before the schema's window.
	 */
	public static void validateWindowPolicy(Map<String, HistoryWindowPolicy> policies, String schema, long startMillis, int numDays) {
		final HistoryWindowPolicy policy = policies.get(schema);
		if (policy == null) {
			return;
		}
		final long oldest = startMillis - Math.max(numDays - 1, 0) * DAY;
		final long earliest = BoundaryCrossing.periodStart(System.currentTimeMillis(), DAY) - policy.days() * DAY;
		if (oldest < earliest) {
			throw new IllegalArgumentException("'" + schema + "' history is limited to the last " + policy.days() + " days");
		}
	}
}
