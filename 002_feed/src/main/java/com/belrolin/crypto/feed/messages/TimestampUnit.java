/*
 * Enum type of the timestampUnit field on the quote and trade messages.
 */
package com.belrolin.crypto.feed.messages;

public enum TimestampUnit {
	Millis,
	Micros,
	Nanos
}
