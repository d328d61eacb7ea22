/*
 * Response message carrying a list of CryptoAggregateFieldsWithSymbol entities and a status
 * string, both kept as named fields on the RogNode. Reading goes through getAggregates() or its
 * iterator, and each builds elements from the constructor reference. The nested Serializer sets
 * the status and appends one aggregate per call, either as a new entity with its own builder or as
 * bytes already serialized.
 */
package com.belrolin.roe;

public final class GetLiveCryptoTradeAggregatesResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLiveCryptoTradeAggregatesResponseMessage> {
	public static GetLiveCryptoTradeAggregatesResponseMessage create() { return new GetLiveCryptoTradeAggregatesResponseMessage(); }
	public GetLiveCryptoTradeAggregatesResponseMessage copy() { return (GetLiveCryptoTradeAggregatesResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public CryptoAggregateFieldsWithSymbol[] getAggregates() { return getEntitiesField("aggregates", CryptoAggregateFieldsWithSymbol::new, new CryptoAggregateFieldsWithSymbol[0]); }
	public com.neeve.lang.XIterator<CryptoAggregateFieldsWithSymbol> getAggregatesIterator() { return getEntitiesIteratorField("aggregates", CryptoAggregateFieldsWithSymbol::new); }
	public boolean hasAggregates() { return hasField("aggregates"); }
	public void clearAggregates() { clearField("aggregates"); }
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetLiveCryptoTradeAggregatesResponseMessage node) { super(node); }
		/**
		 * Returns the builder of the newly appended element, not this one, so chained setters fill
		 * that aggregate. Call aggregates() again to start the next one.
		 */
		public CryptoAggregateFieldsWithSymbol.Serializer aggregates() { return new CryptoAggregateFieldsWithSymbol.Serializer(_node.addEntityField("aggregates", CryptoAggregateFieldsWithSymbol::new)); }
		/**
		 * Raw form: length bytes of buffer, starting at offset, become one aggregate element.
		 */
		public Serializer aggregates(byte[] buffer, int offset, int length) { _node.addSerializedField("aggregates", buffer, offset, length); return this; }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
	}
}
