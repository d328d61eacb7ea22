/*
 * Response message carrying a date, a list of SymbolDayGain entities and a status, all stored as
 * named fields on the RogNode. The list can be read as an array or through an iterator, both built
 * from the SymbolDayGain constructor reference. The nested Serializer appends gainers in three
 * ways: as new entities, as byte slices, or by replaying a SymbolDayGain Deserializer into a new
 * entity through callbacks.
 */
package com.belrolin.roe;

public final class GetTopGainerCryptoResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetTopGainerCryptoResponseMessage> {
	public static GetTopGainerCryptoResponseMessage create() { return new GetTopGainerCryptoResponseMessage(); }
	public GetTopGainerCryptoResponseMessage copy() { return (GetTopGainerCryptoResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public long getDate() { return getLongField("date"); }
	public void setDate(long v) { setField("date", v); }
	public boolean hasDate() { return hasField("date"); }
	public void clearDate() { clearField("date"); }
	public SymbolDayGain[] getTopGainers() { return getEntitiesField("topGainers", SymbolDayGain::new, new SymbolDayGain[0]); }
	public com.neeve.lang.XIterator<SymbolDayGain> getTopGainersIterator() { return getEntitiesIteratorField("topGainers", SymbolDayGain::new); }
	public boolean hasTopGainers() { return hasField("topGainers"); }
	public void clearTopGainers() { clearField("topGainers"); }
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetTopGainerCryptoResponseMessage node) { super(node); }
		public Serializer date(long v) { _node.setField("date", v); return this; }
		/**
		 * Returns the new element's builder, so each call adds one more gainer.
		 */
		public SymbolDayGain.Serializer topGainers() { return new SymbolDayGain.Serializer(_node.addEntityField("topGainers", SymbolDayGain::new)); }
		public Serializer topGainers(byte[] buffer, int offset, int length) { _node.addSerializedField("topGainers", buffer, offset, length); return this; }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
		/**
		 * Appends an empty SymbolDayGain first, then runs the Deserializer with callbacks that
		 * copy the symbol, converted to a String, and the percentage gain into that entity. A
		 * field the Deserializer never reports is never set on it. Unlike the byte overload, this
		 * decodes the gainer field by field instead of adding it as raw bytes.
		 */
		public Serializer topGainers(SymbolDayGain.Deserializer v) { final SymbolDayGain g = _node.addEntityField("topGainers", SymbolDayGain::new); v.run(new SymbolDayGain.Deserializer.AbstractCallbackImpl() {
		public void handleSymbol(com.neeve.lang.XStringDeserializer s) { g.setSymbol(s.toString()); }
		public void handlePercentageGain(double d) { g.setPercentageGain(d); } }); return this; }
	}
}
