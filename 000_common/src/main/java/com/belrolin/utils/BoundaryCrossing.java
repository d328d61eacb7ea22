package com.belrolin.utils;

/**
 * Period arithmetic on timestamps: the start of the period a time falls in, and whether a later
 * time lies in a later period (a bar of that period has closed).
 */
public final class BoundaryCrossing {
	private BoundaryCrossing() {
	}

	/**
	 * The start of the period of the given length that contains t (same unit as t).
	 */
	public static long periodStart(long t, long period) {
		return Math.floorDiv(t, period) * period;
	}

	/**
	 * True when now lies in a later period than timestamp.
	 */
	public static boolean hasRolledOver(long timestamp, long now, long period) {
		return periodStart(now, period) > periodStart(timestamp, period);
	}
}
