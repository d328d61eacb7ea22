/*
 * Holds one symbol's open, high, low, close, volume and count values with a dataset tag and a long
 * timestamp, plus the long lateUpdates and maxLatenessMs fields. Its fields match the hour OHLC
 * message. It implements ICryptoOHLCFieldsWithSymbol, so code using that interface handles it
 * alongside the day and hour messages. Values are stored in the inherited node by field name,
 * written through set methods or the chaining Serializer, and read through get and has.
 */
package com.belrolin.roe;

public final class CryptoMinuteOHLCMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<CryptoMinuteOHLCMessage>, ICryptoOHLCFieldsWithSymbol {
	public static CryptoMinuteOHLCMessage create() { return new CryptoMinuteOHLCMessage(); }
	/**
	 * Narrows the inherited copy to this class so callers need no cast. It throws
	 * ClassCastException if the inherited copy returns another class.
	 */
	public CryptoMinuteOHLCMessage copy() { return (CryptoMinuteOHLCMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	/**
	 * Writes the symbol into a caller-supplied XString instead of returning a new value.
	 */
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	/**
	 * Dataset.class tells the base which enum the stored dataset value is read as.
	 */
	public com.belrolin.roe.Dataset getDataset() { return getEnumField("dataset", com.belrolin.roe.Dataset.class); }
	public void setDataset(com.belrolin.roe.Dataset v) { setField("dataset", v); }
	public boolean hasDataset() { return hasField("dataset"); }
	public void clearDataset() { clearField("dataset"); }
	public long getTimestamp() { return getLongField("timestamp"); }
	public void setTimestamp(long v) { setField("timestamp", v); }
	public boolean hasTimestamp() { return hasField("timestamp"); }
	public void clearTimestamp() { clearField("timestamp"); }
	/**
	 * The price fields are primitive doubles, so a read of 0.0 does not show whether the value was
	 * set; the has methods do.
	 */
	public double getOpen() { return getDoubleField("open"); }
	public void setOpen(double v) { setField("open", v); }
	public boolean hasOpen() { return hasField("open"); }
	public void clearOpen() { clearField("open"); }
	public double getHigh() { return getDoubleField("high"); }
	public void setHigh(double v) { setField("high", v); }
	public boolean hasHigh() { return hasField("high"); }
	public void clearHigh() { clearField("high"); }
	public double getLow() { return getDoubleField("low"); }
	public void setLow(double v) { setField("low", v); }
	public boolean hasLow() { return hasField("low"); }
	public void clearLow() { clearField("low"); }
	public double getClose() { return getDoubleField("close"); }
	public void setClose(double v) { setField("close", v); }
	public boolean hasClose() { return hasField("close"); }
	public void clearClose() { clearField("close"); }
	public double getVolume() { return getDoubleField("volume"); }
	public void setVolume(double v) { setField("volume", v); }
	public boolean hasVolume() { return hasField("volume"); }
	public void clearVolume() { clearField("volume"); }
	public long getCount() { return getLongField("count"); }
	public void setCount(long v) { setField("count", v); }
	public boolean hasCount() { return hasField("count"); }
	public void clearCount() { clearField("count"); }
	/**
	 * This class passes any long, zero or negative included, straight to setField for lateUpdates
	 * and maxLatenessMs.
	 */
	public long getLateUpdates() { return getLongField("lateUpdates"); }
	public void setLateUpdates(long v) { setField("lateUpdates", v); }
	public boolean hasLateUpdates() { return hasField("lateUpdates"); }
	public void clearLateUpdates() { clearField("lateUpdates"); }
	public long getMaxLatenessMs() { return getLongField("maxLatenessMs"); }
	public void setMaxLatenessMs(long v) { setField("maxLatenessMs", v); }
	public boolean hasMaxLatenessMs() { return hasField("maxLatenessMs"); }
	public void clearMaxLatenessMs() { clearField("maxLatenessMs"); }

	/**
	 * For example, serializer().symbol(s).open(10.0).close(10.5).count(3) writes four fields into
	 * one message, since every method returns this. Fields not named in the chain are left alone.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(CryptoMinuteOHLCMessage node) { super(node); }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		public Serializer dataset(com.belrolin.roe.Dataset v) { _node.setField("dataset", v); return this; }
		public Serializer timestamp(long v) { _node.setField("timestamp", v); return this; }
		public Serializer open(double v) { _node.setField("open", v); return this; }
		public Serializer high(double v) { _node.setField("high", v); return this; }
		public Serializer low(double v) { _node.setField("low", v); return this; }
		public Serializer close(double v) { _node.setField("close", v); return this; }
		public Serializer volume(double v) { _node.setField("volume", v); return this; }
		public Serializer count(long v) { _node.setField("count", v); return this; }
		public Serializer lateUpdates(long v) { _node.setField("lateUpdates", v); return this; }
		public Serializer maxLatenessMs(long v) { _node.setField("maxLatenessMs", v); return this; }
	}
}
