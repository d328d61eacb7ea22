/*
 * Request message with a list of symbols and a request id, each held in the RogNode base under a
 * string key. Like the trades request, it has no frequency field, and its chained Serializer
 * writes to the same two keys.
 */
package com.belrolin.roe;

public final class UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage> {
	public static UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage create() { return new UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage(); }
	/**
	 * The cast assumes the base copy produces this same class; any other runtime type would throw
	 * ClassCastException.
	 */
	public UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage copy() { return (UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * The key "symbols" also appears in the has, clear and iterator methods and in both Serializer
	 * overloads, so a rename must touch every one of them.
	 */
	public String[] getSymbols() { return getStringsField("symbols"); }
	public void setSymbols(String[] v) { setStringsField("symbols", v); }
	public com.neeve.lang.XStringIterator getSymbolsIterator() { return getStringsIteratorField("symbols"); }
	public boolean hasSymbols() { return hasField("symbols"); }
	public void clearSymbols() { clearField("symbols"); }
	public String getRequestId() { return getStringField("requestId"); }
	public void setRequestId(String v) { setField("requestId", v); }
	public com.neeve.lang.XString getRequestIdUnsafe() { return getXStringField("requestId"); }
	public void setRequestIdFrom(com.neeve.lang.XString v) { setField("requestId", v); }
	public void getRequestIdTo(com.neeve.lang.XString v) { getXStringFieldTo("requestId", v); }
	public boolean hasRequestId() { return hasField("requestId"); }
	public void clearRequestId() { clearField("requestId"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage node) { super(node); }
		public Serializer symbols(String[] v) { _node.setStringsField("symbols", v); return this; }
		/**
		 * Adds one symbol, converted to a String, through addStringField, whereas the array
		 * overload sets the whole field through setStringsField.
		 */
		public Serializer symbols(com.neeve.lang.XString v) { _node.addStringField("symbols", v.toString()); return this; }
		public Serializer requestId(String v) { _node.setField("requestId", v); return this; }
		public Serializer requestId(com.neeve.lang.XString v) { _node.setField("requestId", v); return this; }
	}
}
