// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.sma;

/**
 * A failure that retrying will not mend, e.g. a connector that cannot be opened.
 */
public class SmaPermanentException extends RuntimeException {
	public SmaPermanentException(String message) {
		super(message);
	}
}
