/*
 * Carries one message with a symbol's price at a timestamp, three nested MALine entries (slow,
 * fast and signal), a macd value and three boolean crossover flags. All of these are kept in the
 * inherited node under field name strings. Scalar fields are written through set methods or the
 * fluent Serializer. MALine fields are written either by passing a built MALine to the setter or
 * by opening a nested MALine.Serializer. Every accessor and Serializer method for one field must
 * use the same name string, or reads and writes diverge.
 */
package com.belrolin.roe;

public final class CryptoHourEMAMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<CryptoHourEMAMessage> {
	public static CryptoHourEMAMessage create() { return new CryptoHourEMAMessage(); }
	/**
	 * Narrows the inherited copy to this class so callers need no cast. It throws
	 * ClassCastException if the inherited copy returns another class.
	 */
	public CryptoHourEMAMessage copy() { return (CryptoHourEMAMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	/**
	 * Fills a caller-supplied XString instead of returning a new value, unlike getSymbol and
	 * getSymbolUnsafe.
	 */
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	public com.belrolin.roe.Dataset getDataset() { return getEnumField("dataset", com.belrolin.roe.Dataset.class); }
	public void setDataset(com.belrolin.roe.Dataset v) { setField("dataset", v); }
	public boolean hasDataset() { return hasField("dataset"); }
	public void clearDataset() { clearField("dataset"); }
	public long getTimestamp() { return getLongField("timestamp"); }
	public void setTimestamp(long v) { setField("timestamp", v); }
	public boolean hasTimestamp() { return hasField("timestamp"); }
	public void clearTimestamp() { clearField("timestamp"); }
	public double getPrice() { return getDoubleField("price"); }
	public void setPrice(double v) { setField("price", v); }
	public boolean hasPrice() { return hasField("price"); }
	public void clearPrice() { clearField("price"); }
	/**
	 * getEntityField wraps the nested slowLine with MALine::new. fastLine and signalLine below
	 * follow the same pattern, each under its own field name.
	 */
	public MALine getSlowLine() { return getEntityField("slowLine", MALine::new); }
	public void setSlowLine(MALine v) { setField("slowLine", v); }
	public boolean hasSlowLine() { return hasField("slowLine"); }
	public void clearSlowLine() { clearField("slowLine"); }
	public MALine getFastLine() { return getEntityField("fastLine", MALine::new); }
	public void setFastLine(MALine v) { setField("fastLine", v); }
	public boolean hasFastLine() { return hasField("fastLine"); }
	public void clearFastLine() { clearField("fastLine"); }
	public double getMacd() { return getDoubleField("macd"); }
	public void setMacd(double v) { setField("macd", v); }
	public boolean hasMacd() { return hasField("macd"); }
	public void clearMacd() { clearField("macd"); }
	public MALine getSignalLine() { return getEntityField("signalLine", MALine::new); }
	public void setSignalLine(MALine v) { setField("signalLine", v); }
	public boolean hasSignalLine() { return hasField("signalLine"); }
	public void clearSignalLine() { clearField("signalLine"); }
	/**
	 * zeroCrossover and zeroLineCrossover are two separate keys. Setting one leaves the other
	 * untouched, so writers and readers must agree on which one they use.
	 */
	public boolean getZeroCrossover() { return getBooleanField("zeroCrossover"); }
	public void setZeroCrossover(boolean v) { setField("zeroCrossover", v); }
	public boolean hasZeroCrossover() { return hasField("zeroCrossover"); }
	public void clearZeroCrossover() { clearField("zeroCrossover"); }
	public boolean getSignalCrossover() { return getBooleanField("signalCrossover"); }
	public void setSignalCrossover(boolean v) { setField("signalCrossover", v); }
	public boolean hasSignalCrossover() { return hasField("signalCrossover"); }
	public void clearSignalCrossover() { clearField("signalCrossover"); }
	public boolean getZeroLineCrossover() { return getBooleanField("zeroLineCrossover"); }
	public void setZeroLineCrossover(boolean v) { setField("zeroLineCrossover", v); }
	public boolean hasZeroLineCrossover() { return hasField("zeroLineCrossover"); }
	public void clearZeroLineCrossover() { clearField("zeroLineCrossover"); }

	/**
	 * Scalar methods return this Serializer, but slowLine, fastLine and signalLine return a
	 * MALine.Serializer for the nested entity. A chain such as serializer().symbol(s).slowLine()
	 * therefore ends inside the slow line. Keep the outer Serializer in a variable to go on to
	 * macd or the flags.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(CryptoHourEMAMessage node) { super(node); }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		public Serializer dataset(com.belrolin.roe.Dataset v) { _node.setField("dataset", v); return this; }
		public Serializer timestamp(long v) { _node.setField("timestamp", v); return this; }
		public Serializer price(double v) { _node.setField("price", v); return this; }
		/**
		 * Uses newEntityField rather than the add form used for repeated fields, because slowLine
		 * is read back as a single MALine, not an array.
		 */
		public MALine.Serializer slowLine() { return new MALine.Serializer(_node.newEntityField("slowLine", MALine::new)); }
		public MALine.Serializer fastLine() { return new MALine.Serializer(_node.newEntityField("fastLine", MALine::new)); }
		public Serializer macd(double v) { _node.setField("macd", v); return this; }
		public MALine.Serializer signalLine() { return new MALine.Serializer(_node.newEntityField("signalLine", MALine::new)); }
		public Serializer zeroCrossover(boolean v) { _node.setField("zeroCrossover", v); return this; }
		public Serializer signalCrossover(boolean v) { _node.setField("signalCrossover", v); return this; }
		public Serializer zeroLineCrossover(boolean v) { _node.setField("zeroLineCrossover", v); return this; }
	}
}
