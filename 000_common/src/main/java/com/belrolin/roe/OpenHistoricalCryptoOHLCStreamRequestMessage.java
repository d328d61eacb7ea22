/*
 * Declares a message type that asks for a historical OHLC stream, holding a frequency from
 * OHLCFrequency, a string symbol, long from and to bounds, and an int startExpiryTime. Each field
 * sits in the inherited node under its name with get, set, has and clear accessors. The nested
 * Serializer fills the same fields in a chain, and two extra getters expose from and to under
 * timestamp names.
 */
package com.belrolin.roe;

public final class OpenHistoricalCryptoOHLCStreamRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<OpenHistoricalCryptoOHLCStreamRequestMessage> {
	public static OpenHistoricalCryptoOHLCStreamRequestMessage create() { return new OpenHistoricalCryptoOHLCStreamRequestMessage(); }
	public OpenHistoricalCryptoOHLCStreamRequestMessage copy() { return (OpenHistoricalCryptoOHLCStreamRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * Read with getEnumField and the OHLCFrequency class, so it is typed as one of Second, Minute,
	 * Hour or Day.
	 */
	public com.belrolin.roe.OHLCFrequency getFrequency() { return getEnumField("frequency", com.belrolin.roe.OHLCFrequency.class); }
	public void setFrequency(com.belrolin.roe.OHLCFrequency v) { setField("frequency", v); }
	public boolean hasFrequency() { return hasField("frequency"); }
	public void clearFrequency() { clearField("frequency"); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	public long getFrom() { return getLongField("from"); }
	public void setFrom(long v) { setField("from", v); }
	public boolean hasFrom() { return hasField("from"); }
	public void clearFrom() { clearField("from"); }
	public long getTo() { return getLongField("to"); }
	public void setTo(long v) { setField("to", v); }
	public boolean hasTo() { return hasField("to"); }
	public void clearTo() { clearField("to"); }
	/**
	 * Stored as an int, unlike the long from and to, so its range tops out at 2,147,483,647.
	 */
	public int getStartExpiryTime() { return getIntField("startExpiryTime"); }
	public void setStartExpiryTime(int v) { setField("startExpiryTime", v); }
	public boolean hasStartExpiryTime() { return hasField("startExpiryTime"); }
	public void clearStartExpiryTime() { clearField("startExpiryTime"); }
	/**
	 * Returns getFrom unchanged, with no conversion: from = 1000 gives 1000. getToAsTimestamp does
	 * the same for to.
	 */
	public long getFromAsTimestamp() { return getFrom(); }
	public long getToAsTimestamp() { return getTo(); }

	/**
	 * Offers String and XString overloads for symbol; each setter writes into the wrapped node and
	 * returns this for chaining.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(OpenHistoricalCryptoOHLCStreamRequestMessage node) { super(node); }
		public Serializer frequency(com.belrolin.roe.OHLCFrequency v) { _node.setField("frequency", v); return this; }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		public Serializer from(long v) { _node.setField("from", v); return this; }
		public Serializer to(long v) { _node.setField("to", v); return this; }
		public Serializer startExpiryTime(int v) { _node.setField("startExpiryTime", v); return this; }
	}
}
