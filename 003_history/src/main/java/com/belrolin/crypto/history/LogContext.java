package com.belrolin.crypto.history;

import com.neeve.rog.log.RogMessageLog;
import com.neeve.trace.Tracer;

/**
 * An open OHLC data log, <directory>/<name>.log, and its index log, <name>-idx.log beside it.
 */
final class LogContext {
	private final String _directory;
	private final String _name;
	private final RogMessageLog _log;
	private final RogMessageLog _indexLog;
	private final Tracer _tracer;

	LogContext(String directory, String name, RogMessageLog log, RogMessageLog indexLog, Tracer tracer) {
		_directory = directory;
		_name = name;
		_log = log;
		_indexLog = indexLog;
		_tracer = tracer;
	}

	String directory() {
		return _directory;
	}

	String name() {
		return _name;
	}

	RogMessageLog log() {
		return _log;
	}

	/**
	 * Closes the data log and its index log.
	 */
	void close() {
		_log.close();
		_indexLog.close();
	}

	/**
	 * The index record of the symbol, or null when the log holds none of its candles. It is read
	 * from the index log on each call, so a day fetched and indexed again is seen.
	 */
	OHLCLogIndexEntry entry(String symbol) {
		final OHLCLogIndexEntry[] found = new OHLCLogIndexEntry[1];
		_indexLog.read(message -> {
			if (symbol.equals(((OHLCLogIndexEntry)message).getSymbol())) {
				found[0] = (OHLCLogIndexEntry)message;
				_indexLog.stopRead();
			}
		});
		if (_tracer.debug) { _tracer.log("Index of '" + symbol + "' in '" + _name + "': " + found[0], Tracer.Level.DEBUG); }
		return found[0];
	}
}
