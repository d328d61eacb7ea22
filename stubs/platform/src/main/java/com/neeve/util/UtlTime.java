// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.util;

public final class UtlTime {
	private UtlTime() {
	}

	/**
	 * The wall-clock time in epoch milliseconds.
	 */
	public static long now() {
		return System.currentTimeMillis();
	}
}
