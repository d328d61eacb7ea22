/*
 * Response message carrying a list of HistoricalEMA entities from the analytics entities package,
 * a symbol, an empty flag and a status string. Entries are added through the Serializer, either
 * one per emas() call with a nested serializer, or from a byte range. They are read back as an
 * array or an XIterator. Symbol and status each have String, XString and copy-into accessors.
 */
package com.belrolin.roe;

public final class GetLiveCryptoEMAsResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLiveCryptoEMAsResponseMessage> {
	public static GetLiveCryptoEMAsResponseMessage create() { return new GetLiveCryptoEMAsResponseMessage(); }
	public GetLiveCryptoEMAsResponseMessage copy() { return (GetLiveCryptoEMAsResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * Passing the HistoricalEMA constructor reference and a zero-length HistoricalEMA array to
	 * getEntitiesField makes the result typed as HistoricalEMA[].
	 */
	public com.belrolin.analytics.entities.HistoricalEMA[] getEmas() { return getEntitiesField("emas", com.belrolin.analytics.entities.HistoricalEMA::new, new com.belrolin.analytics.entities.HistoricalEMA[0]); }
	public com.neeve.lang.XIterator<com.belrolin.analytics.entities.HistoricalEMA> getEmasIterator() { return getEntitiesIteratorField("emas", com.belrolin.analytics.entities.HistoricalEMA::new); }
	public boolean hasEmas() { return hasField("emas"); }
	public void clearEmas() { clearField("emas"); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	/**
	 * empty is its own boolean field, set apart from emas; nothing in this class derives one from
	 * the other.
	 */
	public boolean getEmpty() { return getBooleanField("empty"); }
	public void setEmpty(boolean v) { setField("empty", v); }
	public boolean hasEmpty() { return hasField("empty"); }
	public void clearEmpty() { clearField("empty"); }
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetLiveCryptoEMAsResponseMessage node) { super(node); }
		/**
		 * Each call adds a new HistoricalEMA entry through addEntityField and returns that entry's
		 * serializer, so its fields are set there rather than on this serializer.
		 */
		public com.belrolin.analytics.entities.HistoricalEMA.Serializer emas() { return new com.belrolin.analytics.entities.HistoricalEMA.Serializer(_node.addEntityField("emas", com.belrolin.analytics.entities.HistoricalEMA::new)); }
		/**
		 * Adds one entry from the given buffer, offset and length via addSerializedField, then
		 * returns this serializer for chaining.
		 */
		public Serializer emas(byte[] buffer, int offset, int length) { _node.addSerializedField("emas", buffer, offset, length); return this; }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		public Serializer empty(boolean v) { _node.setField("empty", v); return this; }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
	}
}
