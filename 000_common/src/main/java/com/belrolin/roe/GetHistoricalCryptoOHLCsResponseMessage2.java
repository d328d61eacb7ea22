/*
 * Multi-symbol response for OHLC history: a list of CryptoHistoricalOHLCSymbolData entries plus a
 * status string. Entries are added through the Serializer, either one per symbolData() call with a
 * nested serializer, or from a byte range. They are read back as an array or an iterator. Status
 * accessors mirror those in the other responses: String, XString, or a copy into a caller's
 * XString.
 */
package com.belrolin.roe;

public final class GetHistoricalCryptoOHLCsResponseMessage2 extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetHistoricalCryptoOHLCsResponseMessage2> {
	public static GetHistoricalCryptoOHLCsResponseMessage2 create() { return new GetHistoricalCryptoOHLCsResponseMessage2(); }
	public GetHistoricalCryptoOHLCsResponseMessage2 copy() { return (GetHistoricalCryptoOHLCsResponseMessage2)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * The constructor reference and zero-length array given to getEntitiesField make the result a
	 * CryptoHistoricalOHLCSymbolData[].
	 */
	public CryptoHistoricalOHLCSymbolData[] getSymbolData() { return getEntitiesField("symbolData", CryptoHistoricalOHLCSymbolData::new, new CryptoHistoricalOHLCSymbolData[0]); }
	public com.neeve.lang.XIterator<CryptoHistoricalOHLCSymbolData> getSymbolDataIterator() { return getEntitiesIteratorField("symbolData", CryptoHistoricalOHLCSymbolData::new); }
	public boolean hasSymbolData() { return hasField("symbolData"); }
	public void clearSymbolData() { clearField("symbolData"); }
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetHistoricalCryptoOHLCsResponseMessage2 node) { super(node); }
		/**
		 * Each call adds one entry via addEntityField and returns its serializer. The buffer
		 * overload below adds one entry from a byte range and returns this serializer instead.
		 */
		public CryptoHistoricalOHLCSymbolData.Serializer symbolData() { return new CryptoHistoricalOHLCSymbolData.Serializer(_node.addEntityField("symbolData", CryptoHistoricalOHLCSymbolData::new)); }
		public Serializer symbolData(byte[] buffer, int offset, int length) { _node.addSerializedField("symbolData", buffer, offset, length); return this; }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
	}
}
