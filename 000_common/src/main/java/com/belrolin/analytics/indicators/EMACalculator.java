package com.belrolin.analytics.indicators;

import com.belrolin.analytics.entities.HistoricalEMA;
import com.belrolin.roe.MALine;
import com.neeve.lang.XIterator;
import com.neeve.rog.IRogQueue;

/**
 * Exponential moving averages of a price series: slow and fast lines with
 * k = smoothing / (periods + 1), macd (fast - slow), a signal line that is the EMA of macd, and
 * three crossovers since the previous point: zeroCrossover (macd crossed zero, i.e. the fast line
 * crossed the slow one), signalCrossover (macd crossed the signal line) and zeroLineCrossover (the
 * signal line crossed zero).
 */
public final class EMACalculator {
	private EMACalculator() {
	}

	/**
	 * As the other form with seedWithSMA = true.
	 */
	public static HistoricalEMA onPricePoint(long timestamp, double price, int slowLinePeriods, int fastLinePeriods, int signalLinePeriods, int smoothing, IRogQueue<HistoricalEMA> history) {
		return onPricePoint(timestamp, price, slowLinePeriods, fastLinePeriods, signalLinePeriods, smoothing, history, true);
	}

	/**
	 * Computes the point of a new price from the newest point in history and appends it there.
	 * Each line starts at its first value. With seedWithSMA a line is the plain average of its
	 * values until it has as many as its periods, and exponential after; without, it is exponential
	 * from the second value on. A line's count is the number of values it holds, up to its periods.
	 */
	public static HistoricalEMA onPricePoint(long timestamp, double price, int slowLinePeriods, int fastLinePeriods, int signalLinePeriods, int smoothing, IRogQueue<HistoricalEMA> history, boolean seedWithSMA) {
		final XIterator<HistoricalEMA> it = history.reusableReverseIterator();
		final HistoricalEMA previous = it.hasNext() ? it.next() : null;

		final HistoricalEMA ema = HistoricalEMA.create();
		final HistoricalEMA.Serializer serializer = ema.serializer();
		serializer.timestamp(timestamp).price(price);
		final double slow = line(serializer.slowLine(), price, slowLinePeriods, smoothing, previous == null ? null : previous.getSlowLine(), seedWithSMA);
		final double fast = line(serializer.fastLine(), price, fastLinePeriods, smoothing, previous == null ? null : previous.getFastLine(), seedWithSMA);
		final double macd = fast - slow;
		serializer.macd(macd);
		final double signal = line(serializer.signalLine(), macd, signalLinePeriods, smoothing, previous == null ? null : previous.getSignalLine(), seedWithSMA);
		if (previous != null) {
			final double previousSignal = previous.getSignalLine().getMa();
			serializer.zeroCrossover(crossed(previous.getMacd(), macd))
					.signalCrossover(crossed(previous.getMacd() - previousSignal, macd - signal))
					.zeroLineCrossover(crossed(previousSignal, signal));
		}
		else {
			serializer.zeroCrossover(false).signalCrossover(false).zeroLineCrossover(false);
		}
		serializer.done();
		history.offer(ema);
		return ema;
	}

	private static double line(MALine.Serializer line, double value, int periods, int smoothing, MALine previous, boolean seedWithSMA) {
		final double ma;
		final int count;
		if (previous == null) {
			count = 1;
			ma = value;
		}
		else {
			count = Math.min(previous.getCount() + 1, periods);
			if (seedWithSMA && previous.getCount() < periods) {
				ma = previous.getMa() + (value - previous.getMa()) / count;
			}
			else {
				final double k = (double)smoothing / (periods + 1);
				ma = value * k + previous.getMa() * (1 - k);
			}
		}
		line.periods(periods).count(count).ma(ma).done();
		return ma;
	}

	/**
	 * True when a and b lie strictly on opposite sides of zero.
	 */
	static boolean crossed(double a, double b) {
		return Math.signum(a) * Math.signum(b) < 0;
	}
}
