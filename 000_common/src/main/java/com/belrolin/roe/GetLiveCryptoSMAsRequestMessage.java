/*
 * Request message naming one symbol and an OHLCFrequency, both kept as keyed fields on the
 * RogNode. It can be filled through the setters after create() or through the chained Serializer,
 * because both write to the same node.
 */
package com.belrolin.roe;

public final class GetLiveCryptoSMAsRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLiveCryptoSMAsRequestMessage> {
	public static GetLiveCryptoSMAsRequestMessage create() { return new GetLiveCryptoSMAsRequestMessage(); }
	public GetLiveCryptoSMAsRequestMessage copy() { return (GetLiveCryptoSMAsRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	/**
	 * Stores an XString under the same "symbol" key that setSymbol and both builder overloads use.
	 */
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	public com.belrolin.roe.OHLCFrequency getFrequency() { return getEnumField("frequency", com.belrolin.roe.OHLCFrequency.class); }
	public void setFrequency(com.belrolin.roe.OHLCFrequency v) { setField("frequency", v); }
	public boolean hasFrequency() { return hasField("frequency"); }
	public void clearFrequency() { clearField("frequency"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetLiveCryptoSMAsRequestMessage node) { super(node); }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		/**
		 * Returns this builder, so a request can be built in one chain, such as
		 * create().serializer().symbol(...).frequency(...).
		 */
		public Serializer frequency(com.belrolin.roe.OHLCFrequency v) { _node.setField("frequency", v); return this; }
	}
}
