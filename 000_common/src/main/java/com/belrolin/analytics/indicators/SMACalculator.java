package com.belrolin.analytics.indicators;

import com.belrolin.analytics.entities.HistoricalSMA;
import com.neeve.lang.XIterator;
import com.neeve.rog.IRogQueue;

/**
 * Simple moving averages of a price series: a slow and a fast line over the last N prices, macd
 * (fast - slow) and whether the fast line crossed the slow one since the previous point.
 */
public final class SMACalculator {
	private SMACalculator() {
	}

	/**
	 * Computes the point of a new price from the prices of the points in history (oldest first)
	 * and appends it there. While fewer prices than a line's periods exist, the line averages
	 * those there are, and its count says how many.
	 */
	public static HistoricalSMA onPricePoint(long timestamp, double price, int slowLinePeriods, int fastLinePeriods, IRogQueue<HistoricalSMA> history) {
		final XIterator<HistoricalSMA> it = history.reusableReverseIterator();
		final HistoricalSMA previous = it.hasNext() ? it.next() : null;
		double slowSum = price, fastSum = price;
		int slowCount = 1, fastCount = 1;
		HistoricalSMA point = previous;
		for (int i = 1; point != null && i < Math.max(slowLinePeriods, fastLinePeriods); i++) {
			if (i < slowLinePeriods) {
				slowSum += point.getPrice();
				slowCount++;
			}
			if (i < fastLinePeriods) {
				fastSum += point.getPrice();
				fastCount++;
			}
			point = it.hasNext() ? it.next() : null;
		}
		final double macd = fastSum / fastCount - slowSum / slowCount;

		final HistoricalSMA sma = HistoricalSMA.create();
		final HistoricalSMA.Serializer serializer = sma.serializer();
		serializer.timestamp(timestamp).price(price);
		serializer.slowLine().periods(slowLinePeriods).count(slowCount).ma(slowSum / slowCount);
		serializer.fastLine().periods(fastLinePeriods).count(fastCount).ma(fastSum / fastCount);
		serializer.macd(macd).crossover(previous != null && EMACalculator.crossed(previous.getMacd(), macd)).done();
		history.offer(sma);
		return sma;
	}
}
