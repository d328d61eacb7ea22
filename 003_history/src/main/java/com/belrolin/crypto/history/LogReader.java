package com.belrolin.crypto.history;

import com.belrolin.roe.ICryptoOHLCFieldsWithSymbol;
import com.neeve.lang.XString;
import com.neeve.rog.IRogMessage;
import com.neeve.trace.Tracer;

/**
 * Reads the candles of one symbol in a time range from an OHLC log, using its index to skip a log
 * without them and to stop after the symbol's last candle.
 */
final class LogReader {
	interface MessageListener {
		void onMessage(IRogMessage message);
	}

	/**
	 * Hands each candle of the symbol with from <= timestamp <= to to the listener, in log order;
	 * returns their number.
	 */
	int run(LogContext logContext, XString symbol, long from, long to, MessageListener listener, Tracer tracer) {
		final String name = symbol.toString();
		final OHLCLogIndexEntry entry = logContext.entry(name);
		if (entry == null || entry.getTo() < from || entry.getFrom() > to) {
			return 0;
		}
		final long[] number = new long[1];
		final int[] count = new int[1];
		logContext.log().read(message -> {
			final long n = number[0]++;
			if (n >= entry.getFirst()) {
				final ICryptoOHLCFieldsWithSymbol ohlc = (ICryptoOHLCFieldsWithSymbol)message;
				if (name.equals(ohlc.getSymbol()) && ohlc.getTimestamp() >= from && ohlc.getTimestamp() <= to) {
					listener.onMessage(message);
					count[0]++;
				}
				if (n >= entry.getLast()) {
					logContext.log().stopRead();
				}
			}
		});
		if (tracer.debug) { tracer.log("Read " + count[0] + " '" + name + "' candles from '" + logContext.name() + "'", Tracer.Level.DEBUG); }
		return count[0];
	}
}
