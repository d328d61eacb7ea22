/*
 * Response message carrying a list of CryptoQuoteFieldsWithSymbol entities and a status string as
 * named fields on the RogNode. The quotes list can be read as an array or through an iterator, and
 * both are built from the constructor reference. The nested Serializer sets the status and adds
 * quotes in three ways: a fresh entity with its own builder, a raw byte slice, or the full
 * serialized buffer of a Deserializer.
 */
package com.belrolin.roe;

public final class GetLiveTopOfBookCryptoQuotesResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLiveTopOfBookCryptoQuotesResponseMessage> {
	public static GetLiveTopOfBookCryptoQuotesResponseMessage create() { return new GetLiveTopOfBookCryptoQuotesResponseMessage(); }
	public GetLiveTopOfBookCryptoQuotesResponseMessage copy() { return (GetLiveTopOfBookCryptoQuotesResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public CryptoQuoteFieldsWithSymbol[] getQuotes() { return getEntitiesField("quotes", CryptoQuoteFieldsWithSymbol::new, new CryptoQuoteFieldsWithSymbol[0]); }
	public com.neeve.lang.XIterator<CryptoQuoteFieldsWithSymbol> getQuotesIterator() { return getEntitiesIteratorField("quotes", CryptoQuoteFieldsWithSymbol::new); }
	public boolean hasQuotes() { return hasField("quotes"); }
	public void clearQuotes() { clearField("quotes"); }
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetLiveTopOfBookCryptoQuotesResponseMessage node) { super(node); }
		/**
		 * Each call appends another quote and returns that quote's builder. Fields chained on it
		 * go into the new element, not into this message.
		 */
		public CryptoQuoteFieldsWithSymbol.Serializer quotes() { return new CryptoQuoteFieldsWithSymbol.Serializer(_node.addEntityField("quotes", CryptoQuoteFieldsWithSymbol::new)); }
		public Serializer quotes(byte[] buffer, int offset, int length) { _node.addSerializedField("quotes", buffer, offset, length); return this; }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
		/**
		 * Forwards the Deserializer's complete serialized buffer, from offset 0 through its full
		 * length, to the byte-slice overload, so the quote is added as one serialized element
		 * without being decoded.
		 */
		public Serializer quotes(CryptoQuoteFieldsWithSymbol.Deserializer d) { final byte[] b = d._node.getSerializedBuffer(); return quotes(b, 0, b.length); }
	}
}
