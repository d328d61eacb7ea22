/*
 * Feeds the closes one at a time through SMACalculator and EMACalculator, each of which appends
 * its new point to the given history and returns it, then checks averages, macd and crossover
 * flags against numbers worked by hand.
 */
package com.belrolin.analytics.indicators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import com.belrolin.analytics.entities.HistoricalEMA;
import com.belrolin.analytics.entities.HistoricalSMA;
import com.neeve.rog.impl.RogQueue;

/**
 * The indicator arithmetic on the closes 10, 16, 7, 4.
 */
class IndicatorsTest {
	private static final double[] CLOSES = {10, 16, 7, 4};

	@Test
	void smaLinesAverageTheLastClosesAndMarkTheCrossover() {
		final RogQueue<HistoricalSMA> history = new RogQueue<HistoricalSMA>();
		final HistoricalSMA[] points = new HistoricalSMA[CLOSES.length];
		for (int i = 0; i < CLOSES.length; i++) {
			// Slow 3, fast 2: at i = 2 slow is (10 + 16 + 7) / 3 = 11, fast (16 + 7) / 2 = 11.5,
			// macd 0.5; at i = 3 slow 9, fast 5.5, macd -3.5, and the sign change from 0.5 sets
			// crossover.
			points[i] = SMACalculator.onPricePoint(i, CLOSES[i], 3, 2, history);
		}
		assertEquals(4, history.size());
		// The reverse iterator starts at the newest entry, so the point returned last sits at the
		// queue's tail.
		assertSame(points[3], history.reusableReverseIterator().next());
		assertEquals("{\"timestamp\":2,\"price\":7.0,\"slowLine\":{\"periods\":3,\"count\":3,\"ma\":11.0},\"fastLine\":{\"periods\":2,\"count\":2,\"ma\":11.5},"
				+ "\"macd\":0.5,\"crossover\":false}", points[2].toJsonString());
		assertEquals("{\"timestamp\":3,\"price\":4.0,\"slowLine\":{\"periods\":3,\"count\":3,\"ma\":9.0},\"fastLine\":{\"periods\":2,\"count\":2,\"ma\":5.5},"
				+ "\"macd\":-3.5,\"crossover\":true}", points[3].toJsonString());
	}

	@Test
	void emaLinesSignalLineAndCrossovers() {
		final RogQueue<HistoricalEMA> history = new RogQueue<HistoricalEMA>();
		HistoricalEMA ema = null;
		for (int i = 0; i < CLOSES.length; i++) {
			// Slow line warms up as 10, 13, 11; the 1-period fast line equals the close, so macd
			// reads 0, 3, -4, -3.5.
			ema = EMACalculator.onPricePoint(i, CLOSES[i], 3, 1, 3, 2, history);
			assertEquals(i == 2, ema.getZeroCrossover() && ema.getSignalCrossover() && ema.getZeroLineCrossover()); // macd 3 -> -4, signal 1.5 -> -1/3
		}
		assertEquals(4, history.size());
		assertEquals(7.5, ema.getSlowLine().getMa()); // k = 2 / 4 once warmed up on the average 11
		assertEquals(4.0, ema.getFastLine().getMa());
		assertEquals(-3.5, ema.getMacd());
		// The signal averages macd 0, 3, -4 to -1/3 while warming, then moves half way: -1/3 + 0.5
		// × (-3.5 + 1/3).
		assertEquals(-0.5 * 3.5 - 0.5 / 3, ema.getSignalLine().getMa(), 1e-12);
		assertEquals(3, ema.getSignalLine().getCount());
	}

	@Test
	void emaWithoutSMASeedIsExponentialFromTheSecondValue() {
		final RogQueue<HistoricalEMA> history = new RogQueue<HistoricalEMA>();
		EMACalculator.onPricePoint(0, 10, 3, 1, 3, 3, history, false);
		// The slow line starts at 10 and moves three quarters of the way to 16: 10 + 0.75 × 6 =
		// 14.5.
		final HistoricalEMA ema = EMACalculator.onPricePoint(1, 16, 3, 1, 3, 3, history, false);
		assertEquals(14.5, ema.getSlowLine().getMa()); // k = 3 / 4
		assertEquals(2, ema.getSlowLine().getCount());
	}
}
