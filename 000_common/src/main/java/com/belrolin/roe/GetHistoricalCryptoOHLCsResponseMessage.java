/*
 * Response message for one symbol's OHLC history: the symbol, a list of CryptoOHLCFields candles,
 * an empty flag and a status string. Senders build it through the Serializer, adding candles one
 * at a time or as serialized bytes. Readers get candles as an array or an iterator. The empty flag
 * is a separate field from the candle list, so it is set independently.
 */
package com.belrolin.roe;

public final class GetHistoricalCryptoOHLCsResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetHistoricalCryptoOHLCsResponseMessage> {
	public static GetHistoricalCryptoOHLCsResponseMessage create() { return new GetHistoricalCryptoOHLCsResponseMessage(); }
	public GetHistoricalCryptoOHLCsResponseMessage copy() { return (GetHistoricalCryptoOHLCsResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	/**
	 * getCandles returns all entries as a CryptoOHLCFields[] built with the given constructor
	 * reference. getCandlesIterator yields the same entries through an XIterator.
	 */
	public CryptoOHLCFields[] getCandles() { return getEntitiesField("candles", CryptoOHLCFields::new, new CryptoOHLCFields[0]); }
	public com.neeve.lang.XIterator<CryptoOHLCFields> getCandlesIterator() { return getEntitiesIteratorField("candles", CryptoOHLCFields::new); }
	public boolean hasCandles() { return hasField("candles"); }
	public void clearCandles() { clearField("candles"); }
	/**
	 * empty is stored on its own, and nothing in this class ties it to whether candles holds any
	 * entries. Senders must keep the two consistent.
	 */
	public boolean getEmpty() { return getBooleanField("empty"); }
	public void setEmpty(boolean v) { setField("empty", v); }
	public boolean hasEmpty() { return hasField("empty"); }
	public void clearEmpty() { clearField("empty"); }
	/**
	 * Status accessors follow the same pattern as symbol: String get and set, an XString read
	 * through getStatusUnsafe, and a copy into a caller's XString.
	 */
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetHistoricalCryptoOHLCsResponseMessage node) { super(node); }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		/**
		 * Each call adds a new candle entry through addEntityField and returns that entry's
		 * serializer, so candle fields are set on the returned object.
		 */
		public CryptoOHLCFields.Serializer candles() { return new CryptoOHLCFields.Serializer(_node.addEntityField("candles", CryptoOHLCFields::new)); }
		/**
		 * Adds a candle from the given buffer, offset and length via addSerializedField, then
		 * returns this serializer for chaining.
		 */
		public Serializer candles(byte[] buffer, int offset, int length) { _node.addSerializedField("candles", buffer, offset, length); return this; }
		public Serializer empty(boolean v) { _node.setField("empty", v); return this; }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
	}
}
