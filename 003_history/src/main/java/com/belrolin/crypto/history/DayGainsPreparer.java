package com.belrolin.crypto.history;

import java.util.List;

import com.belrolin.roe.ICryptoOHLCFieldsWithSymbol;
import com.belrolin.roe.SymbolDayGain;
import com.neeve.trace.Tracer;

/**
 * The day gains of a date from the Day log: each symbol's day bar of that date (the bar whose UTC
 * day is the date's) gives the gain in percent (close - open) / open * 100.
 */
final class DayGainsPreparer {
	private static final long DAY = 86_400_000L;

	/**
	 * Adds a SymbolDayGain for each gain at or above the threshold; returns the number added.
	 */
	int run(LogContext dayLog, List<SymbolDayGain> dayGains, long date, double gainThreshold, Tracer tracer) {
		final int before = dayGains.size();
		final long day = Math.floorDiv(date, DAY);
		dayLog.log().read(message -> {
			final ICryptoOHLCFieldsWithSymbol bar = (ICryptoOHLCFieldsWithSymbol)message;
			if (Math.floorDiv(bar.getTimestamp(), DAY) == day) {
				final double gain = (bar.getClose() - bar.getOpen()) / bar.getOpen() * 100;
				if (gain >= gainThreshold) {
					final SymbolDayGain dayGain = SymbolDayGain.create();
					dayGain.setSymbol(bar.getSymbol());
					dayGain.setPercentageGain(gain);
					dayGains.add(dayGain);
				}
			}
		});
		if (tracer.verbose) { tracer.log((dayGains.size() - before) + " day gains at or above " + gainThreshold + "% in '" + dayLog.name() + "'", Tracer.Level.VERBOSE); }
		return dayGains.size() - before;
	}
}
