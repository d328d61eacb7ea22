/*
 * Request message listing symbols as a repeated string field on the RogNode. The list can be read
 * as an array or walked with an XStringIterator, and it is built through the setter or the nested
 * Serializer.
 */
package com.belrolin.roe;

public final class GetLiveLastCryptoTradesRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLiveLastCryptoTradesRequestMessage> {
	public static GetLiveLastCryptoTradesRequestMessage create() { return new GetLiveLastCryptoTradesRequestMessage(); }
	public GetLiveLastCryptoTradesRequestMessage copy() { return (GetLiveLastCryptoTradesRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public String[] getSymbols() { return getStringsField("symbols"); }
	public void setSymbols(String[] v) { setStringsField("symbols", v); }
	public com.neeve.lang.XStringIterator getSymbolsIterator() { return getStringsIteratorField("symbols"); }
	public boolean hasSymbols() { return hasField("symbols"); }
	public void clearSymbols() { clearField("symbols"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetLiveLastCryptoTradesRequestMessage node) { super(node); }
		public Serializer symbols(String[] v) { _node.setStringsField("symbols", v); return this; }
		/**
		 * Adds one symbol per call through addStringField after converting the XString to a
		 * String. The array overload above goes through setStringsField instead.
		 */
		public Serializer symbols(com.neeve.lang.XString v) { _node.addStringField("symbols", v.toString()); return this; }
	}
}
