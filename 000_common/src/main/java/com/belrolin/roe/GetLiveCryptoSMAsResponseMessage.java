/*
 * Response message for live SMAs. It holds a repeated list of HistoricalSMA entities plus a
 * symbol, an empty flag and a status, all stored as named fields on the RogNode. Readers get the
 * list either as an array or as an XIterator, and both are built from the HistoricalSMA
 * constructor reference. Writers use the nested Serializer, which appends one list element per
 * call, either as a fresh entity to fill or as bytes that are already serialized.
 */
package com.belrolin.roe;

public final class GetLiveCryptoSMAsResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLiveCryptoSMAsResponseMessage> {
	public static GetLiveCryptoSMAsResponseMessage create() { return new GetLiveCryptoSMAsResponseMessage(); }
	public GetLiveCryptoSMAsResponseMessage copy() { return (GetLiveCryptoSMAsResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * The constructor reference lets the node build a HistoricalSMA for each stored element of
	 * "smas".
	 */
	public com.belrolin.analytics.entities.HistoricalSMA[] getSmas() { return getEntitiesField("smas", com.belrolin.analytics.entities.HistoricalSMA::new, new com.belrolin.analytics.entities.HistoricalSMA[0]); }
	/**
	 * Walks the same "smas" elements as getSmas(), but through an XIterator instead of an array.
	 */
	public com.neeve.lang.XIterator<com.belrolin.analytics.entities.HistoricalSMA> getSmasIterator() { return getEntitiesIteratorField("smas", com.belrolin.analytics.entities.HistoricalSMA::new); }
	public boolean hasSmas() { return hasField("smas"); }
	public void clearSmas() { clearField("smas"); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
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
		public Serializer(GetLiveCryptoSMAsResponseMessage node) { super(node); }
		/**
		 * Each call appends one new HistoricalSMA to "smas" and returns that element's own
		 * Serializer, so two calls give a list of two. Set the element's fields on the returned
		 * builder, not on this one.
		 */
		public com.belrolin.analytics.entities.HistoricalSMA.Serializer smas() { return new com.belrolin.analytics.entities.HistoricalSMA.Serializer(_node.addEntityField("smas", com.belrolin.analytics.entities.HistoricalSMA::new)); }
		/**
		 * Appends one element made from the bytes of buffer, starting at offset and spanning
		 * length bytes, for an SMA that is already serialized.
		 */
		public Serializer smas(byte[] buffer, int offset, int length) { _node.addSerializedField("smas", buffer, offset, length); return this; }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		public Serializer empty(boolean v) { _node.setField("empty", v); return this; }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
	}
}
