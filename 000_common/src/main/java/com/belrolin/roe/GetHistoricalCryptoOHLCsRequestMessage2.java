/*
 * Multi-symbol form of the historical OHLC request: it has the same frequency, from and to fields,
 * but symbols is a string list rather than a single string. Fields live in the inherited node
 * under string names shared by the getter, setter, has, clear and Serializer methods.
 */
package com.belrolin.roe;

public final class GetHistoricalCryptoOHLCsRequestMessage2 extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetHistoricalCryptoOHLCsRequestMessage2> {
	public static GetHistoricalCryptoOHLCsRequestMessage2 create() { return new GetHistoricalCryptoOHLCsRequestMessage2(); }
	public GetHistoricalCryptoOHLCsRequestMessage2 copy() { return (GetHistoricalCryptoOHLCsRequestMessage2)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public com.belrolin.roe.OHLCFrequency getFrequency() { return getEnumField("frequency", com.belrolin.roe.OHLCFrequency.class); }
	public void setFrequency(com.belrolin.roe.OHLCFrequency v) { setField("frequency", v); }
	public boolean hasFrequency() { return hasField("frequency"); }
	public void clearFrequency() { clearField("frequency"); }
	/**
	 * getSymbols returns the whole list as a String[], while getSymbolsIterator walks it through
	 * an XStringIterator.
	 */
	public String[] getSymbols() { return getStringsField("symbols"); }
	public void setSymbols(String[] v) { setStringsField("symbols", v); }
	public com.neeve.lang.XStringIterator getSymbolsIterator() { return getStringsIteratorField("symbols"); }
	public boolean hasSymbols() { return hasField("symbols"); }
	public void clearSymbols() { clearField("symbols"); }
	/**
	 * from and to are separate longs; hasFrom and hasTo tell whether each was set.
	 */
	public long getFrom() { return getLongField("from"); }
	public void setFrom(long v) { setField("from", v); }
	public boolean hasFrom() { return hasField("from"); }
	public void clearFrom() { clearField("from"); }
	public long getTo() { return getLongField("to"); }
	public void setTo(long v) { setField("to", v); }
	public boolean hasTo() { return hasField("to"); }
	public void clearTo() { clearField("to"); }
	/**
	 * These return the same values as getFrom and getTo, with no conversion.
	 */
	public long getFromAsTimestamp() { return getFrom(); }
	public long getToAsTimestamp() { return getTo(); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetHistoricalCryptoOHLCsRequestMessage2 node) { super(node); }
		public Serializer frequency(com.belrolin.roe.OHLCFrequency v) { _node.setField("frequency", v); return this; }
		/**
		 * symbols(String[]) sets the list in one call through setStringsField. symbols(XString)
		 * instead calls addStringField with the converted string, so each repeated call passes one
		 * symbol.
		 */
		public Serializer symbols(String[] v) { _node.setStringsField("symbols", v); return this; }
		public Serializer symbols(com.neeve.lang.XString v) { _node.addStringField("symbols", v.toString()); return this; }
		public Serializer from(long v) { _node.setField("from", v); return this; }
		public Serializer to(long v) { _node.setField("to", v); return this; }
	}
}
