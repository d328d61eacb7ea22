/*
 * Two constants, Exact and MultipleOfActual, with no fields or methods.
 */
package com.belrolin.roe;

public enum HistoricalFeedRateType {
	Exact,
	MultipleOfActual
}
