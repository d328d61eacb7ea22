/*
 * Declares a message type for one top-of-book quote: a long timestamp, an int exchange id, bid and
 * ask price and size as doubles, a string symbol and a Dataset value. Every field lives in the
 * inherited node under its own name and has get, set, has and clear accessors. The nested
 * Serializer writes those same names into the node it wraps and returns itself after each call, so
 * a quote can be filled in one chained expression. Copies come from the inherited node copy cast
 * back to this type.
 */
package com.belrolin.roe;

public final class LiveTopOfBookCryptoQuoteDataMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<LiveTopOfBookCryptoQuoteDataMessage> {
	public static LiveTopOfBookCryptoQuoteDataMessage create() { return new LiveTopOfBookCryptoQuoteDataMessage(); }
	public LiveTopOfBookCryptoQuoteDataMessage copy() { return (LiveTopOfBookCryptoQuoteDataMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public long getExchangeTimestamp() { return getLongField("exchangeTimestamp"); }
	public void setExchangeTimestamp(long v) { setField("exchangeTimestamp", v); }
	public boolean hasExchangeTimestamp() { return hasField("exchangeTimestamp"); }
	public void clearExchangeTimestamp() { clearField("exchangeTimestamp"); }
	public int getExchangeID() { return getIntField("exchangeID"); }
	public void setExchangeID(int v) { setField("exchangeID", v); }
	public boolean hasExchangeID() { return hasField("exchangeID"); }
	public void clearExchangeID() { clearField("exchangeID"); }
	/**
	 * Bid and ask each have a price and a size, four separate doubles; the getters return
	 * primitives either way, so hasBidPrice and its siblings are how to tell a stored 0.0 from an
	 * unset field.
	 */
	public double getBidPrice() { return getDoubleField("bidPrice"); }
	public void setBidPrice(double v) { setField("bidPrice", v); }
	public boolean hasBidPrice() { return hasField("bidPrice"); }
	public void clearBidPrice() { clearField("bidPrice"); }
	public double getBidSize() { return getDoubleField("bidSize"); }
	public void setBidSize(double v) { setField("bidSize", v); }
	public boolean hasBidSize() { return hasField("bidSize"); }
	public void clearBidSize() { clearField("bidSize"); }
	public double getAskPrice() { return getDoubleField("askPrice"); }
	public void setAskPrice(double v) { setField("askPrice", v); }
	public boolean hasAskPrice() { return hasField("askPrice"); }
	public void clearAskPrice() { clearField("askPrice"); }
	public double getAskSize() { return getDoubleField("askSize"); }
	public void setAskSize(double v) { setField("askSize", v); }
	public boolean hasAskSize() { return hasField("askSize"); }
	public void clearAskSize() { clearField("askSize"); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	/**
	 * Returns the symbol as an XString through getXStringField rather than making a String.
	 */
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	/**
	 * Writes the symbol into the XString the caller supplies instead of returning a new one.
	 */
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	/**
	 * Read back with getEnumField and the Dataset class, so the result is typed as that enum.
	 */
	public com.belrolin.roe.Dataset getDataset() { return getEnumField("dataset", com.belrolin.roe.Dataset.class); }
	public void setDataset(com.belrolin.roe.Dataset v) { setField("dataset", v); }
	public boolean hasDataset() { return hasField("dataset"); }
	public void clearDataset() { clearField("dataset"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(LiveTopOfBookCryptoQuoteDataMessage node) { super(node); }
		public Serializer exchangeTimestamp(long v) { _node.setField("exchangeTimestamp", v); return this; }
		public Serializer exchangeID(int v) { _node.setField("exchangeID", v); return this; }
		public Serializer bidPrice(double v) { _node.setField("bidPrice", v); return this; }
		public Serializer bidSize(double v) { _node.setField("bidSize", v); return this; }
		public Serializer askPrice(double v) { _node.setField("askPrice", v); return this; }
		public Serializer askSize(double v) { _node.setField("askSize", v); return this; }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		public Serializer dataset(com.belrolin.roe.Dataset v) { _node.setField("dataset", v); return this; }
		/**
		 * This overload and the String and XString ones all write the same symbol field, so any of
		 * them can set it.
		 */
		public Serializer symbol(com.neeve.lang.XStringDeserializer v) { _node.setField("symbol", v); return this; }
	}
}
