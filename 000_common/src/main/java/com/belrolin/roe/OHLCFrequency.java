/*
 * Four frequency values, Second to Day, used by the OHLC stream request.
 */
package com.belrolin.roe;

public enum OHLCFrequency {
	Second,
	Minute,
	Hour,
	Day
}
