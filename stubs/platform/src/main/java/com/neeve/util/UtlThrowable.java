// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class UtlThrowable {
	private UtlThrowable() {
	}

	/**
	 * The throwable's stack trace as printed by printStackTrace.
	 */
	public static String prepareStackTrace(Throwable t) {
		final StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}
}
