package com.belrolin.utils;

/**
 * How far back history of one schema ("ohlc-1m", "trades", ...) may be fetched or read: the last
 * so many days before the start of today (UTC).
 */
public final class HistoryWindowPolicy {
	private final String _schema;
	private final int _days;

	public HistoryWindowPolicy(String schema, int days) {
		_schema = schema;
		_days = days;
	}

	public String schema() {
		return _schema;
	}

	public int days() {
		return _days;
	}
}
