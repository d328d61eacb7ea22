/*
 * Holds one point of an exponential-moving-average series as named fields on a RogNode: the time
 * and price it was computed for, three MALine sub-entities (slow, fast and signal), the macd value
 * and three crossover flags. EMACalculator.onPricePoint builds each instance through the
 * Serializer and appends it to a history queue. It writes timestamp and price, then the slow and
 * fast lines, then macd, then the signal line computed from that macd, then the flags. On the next
 * price it reads the newest point's lines, macd and signal back through the getters here.
 */
package com.belrolin.analytics.entities;

/**
 * Every accessor and serializer method addresses its field by a name string, so a getter sees only
 * what was stored under the identical key.
 */
public final class HistoricalEMA extends com.neeve.rog.impl.RogNode {
	public static HistoricalEMA create() { return new HistoricalEMA(); }
	public HistoricalEMA copy() { return (HistoricalEMA)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public long getTimestamp() { return getLongField("timestamp"); }
	public void setTimestamp(long v) { setField("timestamp", v); }
	public boolean hasTimestamp() { return hasField("timestamp"); }
	public void clearTimestamp() { clearField("timestamp"); }
	public double getPrice() { return getDoubleField("price"); }
	public void setPrice(double v) { setField("price", v); }
	public boolean hasPrice() { return hasField("price"); }
	public void clearPrice() { clearField("price"); }
	/**
	 * The slow, fast and signal lines each hold their own periods, count and average. The next
	 * point's line is derived from these, so changing one changes every later point.
	 */
	public com.belrolin.roe.MALine getSlowLine() { return getEntityField("slowLine", com.belrolin.roe.MALine::new); }
	public void setSlowLine(com.belrolin.roe.MALine v) { setField("slowLine", v); }
	public boolean hasSlowLine() { return hasField("slowLine"); }
	public void clearSlowLine() { clearField("slowLine"); }
	public com.belrolin.roe.MALine getFastLine() { return getEntityField("fastLine", com.belrolin.roe.MALine::new); }
	public void setFastLine(com.belrolin.roe.MALine v) { setField("fastLine", v); }
	public boolean hasFastLine() { return hasField("fastLine"); }
	public void clearFastLine() { clearField("fastLine"); }
	/**
	 * macd is the fast line's average minus the slow line's; for example, fast 101.5 and slow 100
	 * give 1.5. The signal line averages these macd values, not prices.
	 */
	public double getMacd() { return getDoubleField("macd"); }
	public void setMacd(double v) { setField("macd", v); }
	public boolean hasMacd() { return hasField("macd"); }
	public void clearMacd() { clearField("macd"); }
	public com.belrolin.roe.MALine getSignalLine() { return getEntityField("signalLine", com.belrolin.roe.MALine::new); }
	public void setSignalLine(com.belrolin.roe.MALine v) { setField("signalLine", v); }
	public boolean hasSignalLine() { return hasField("signalLine"); }
	public void clearSignalLine() { clearField("signalLine"); }
	/**
	 * EMACalculator sets this when the previous and current macd have strictly opposite signs, for
	 * example -0.5 then 1.5. A value of exactly 0 has signum 0, so -1 then 0 is not flagged. On
	 * the first point all three flags are written false.
	 */
	public boolean getZeroCrossover() { return getBooleanField("zeroCrossover"); }
	public void setZeroCrossover(boolean v) { setField("zeroCrossover", v); }
	public boolean hasZeroCrossover() { return hasField("zeroCrossover"); }
	public void clearZeroCrossover() { clearField("zeroCrossover"); }
	/**
	 * Compares macd minus signal at both points. A previous 1.0 - 1.2 = -0.2 and a current 1.5 -
	 * 1.3 = 0.2 differ in sign, so the flag is true.
	 */
	public boolean getSignalCrossover() { return getBooleanField("signalCrossover"); }
	public void setSignalCrossover(boolean v) { setField("signalCrossover", v); }
	public boolean hasSignalCrossover() { return hasField("signalCrossover"); }
	public void clearSignalCrossover() { clearField("signalCrossover"); }
	/**
	 * Compares the previous and current signal-line averages against zero, with the same strict
	 * sign rule as the other two flags.
	 */
	public boolean getZeroLineCrossover() { return getBooleanField("zeroLineCrossover"); }
	public void setZeroLineCrossover(boolean v) { setField("zeroLineCrossover", v); }
	public boolean hasZeroLineCrossover() { return hasField("zeroLineCrossover"); }
	public void clearZeroLineCrossover() { clearField("zeroLineCrossover"); }

	/**
	 * Setters return this for chaining. slowLine, fastLine and signalLine instead return a nested
	 * MALine serializer over the entity that newEntityField makes for that name, and the caller
	 * fills the line through it.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(HistoricalEMA node) { super(node); }
		public Serializer timestamp(long v) { _node.setField("timestamp", v); return this; }
		public Serializer price(double v) { _node.setField("price", v); return this; }
		public com.belrolin.roe.MALine.Serializer slowLine() { return new com.belrolin.roe.MALine.Serializer(_node.newEntityField("slowLine", com.belrolin.roe.MALine::new)); }
		public com.belrolin.roe.MALine.Serializer fastLine() { return new com.belrolin.roe.MALine.Serializer(_node.newEntityField("fastLine", com.belrolin.roe.MALine::new)); }
		public Serializer macd(double v) { _node.setField("macd", v); return this; }
		public com.belrolin.roe.MALine.Serializer signalLine() { return new com.belrolin.roe.MALine.Serializer(_node.newEntityField("signalLine", com.belrolin.roe.MALine::new)); }
		public Serializer zeroCrossover(boolean v) { _node.setField("zeroCrossover", v); return this; }
		public Serializer signalCrossover(boolean v) { _node.setField("signalCrossover", v); return this; }
		public Serializer zeroLineCrossover(boolean v) { _node.setField("zeroLineCrossover", v); return this; }
	}
}
