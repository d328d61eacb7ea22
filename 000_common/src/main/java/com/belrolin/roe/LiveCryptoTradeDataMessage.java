/*
 * Declares a message type for one trade record: a long timestamp, an int exchange id, double price
 * and size, string symbol and trade id, and a Dataset value. Each field is kept in the inherited
 * node by name, read and written through get and set pairs, tested with has and removed with
 * clear. The nested Serializer writes the same names into the node it wraps and returns itself, so
 * a sender can fill a message in one chained expression.
 */
package com.belrolin.roe;

public final class LiveCryptoTradeDataMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<LiveCryptoTradeDataMessage> {
	public static LiveCryptoTradeDataMessage create() { return new LiveCryptoTradeDataMessage(); }
	public LiveCryptoTradeDataMessage copy() { return (LiveCryptoTradeDataMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * Held as a long under exchangeTimestamp; the class applies no unit or conversion to it.
	 */
	public long getExchangeTimestamp() { return getLongField("exchangeTimestamp"); }
	public void setExchangeTimestamp(long v) { setField("exchangeTimestamp", v); }
	public boolean hasExchangeTimestamp() { return hasField("exchangeTimestamp"); }
	public void clearExchangeTimestamp() { clearField("exchangeTimestamp"); }
	public int getExchangeID() { return getIntField("exchangeID"); }
	public void setExchangeID(int v) { setField("exchangeID", v); }
	public boolean hasExchangeID() { return hasField("exchangeID"); }
	public void clearExchangeID() { clearField("exchangeID"); }
	/**
	 * Price and size are doubles, so decimal values such as 0.1 are stored as the nearest binary
	 * fraction and exact equality checks can fail.
	 */
	public double getTradePrice() { return getDoubleField("tradePrice"); }
	public void setTradePrice(double v) { setField("tradePrice", v); }
	public boolean hasTradePrice() { return hasField("tradePrice"); }
	public void clearTradePrice() { clearField("tradePrice"); }
	public double getTradeSize() { return getDoubleField("tradeSize"); }
	public void setTradeSize(double v) { setField("tradeSize", v); }
	public boolean hasTradeSize() { return hasField("tradeSize"); }
	public void clearTradeSize() { clearField("tradeSize"); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	/**
	 * Returns the symbol as an XString through getXStringField rather than building a String.
	 */
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	/**
	 * Fills the XString the caller passes in instead of returning a new object.
	 */
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	public String getTradeID() { return getStringField("tradeID"); }
	public void setTradeID(String v) { setField("tradeID", v); }
	public com.neeve.lang.XString getTradeIDUnsafe() { return getXStringField("tradeID"); }
	public void setTradeIDFrom(com.neeve.lang.XString v) { setField("tradeID", v); }
	public void getTradeIDTo(com.neeve.lang.XString v) { getXStringFieldTo("tradeID", v); }
	public boolean hasTradeID() { return hasField("tradeID"); }
	public void clearTradeID() { clearField("tradeID"); }
	/**
	 * Read back through getEnumField with the Dataset class, so the stored value is typed as that
	 * enum.
	 */
	public com.belrolin.roe.Dataset getDataset() { return getEnumField("dataset", com.belrolin.roe.Dataset.class); }
	public void setDataset(com.belrolin.roe.Dataset v) { setField("dataset", v); }
	public boolean hasDataset() { return hasField("dataset"); }
	public void clearDataset() { clearField("dataset"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(LiveCryptoTradeDataMessage node) { super(node); }
		public Serializer exchangeTimestamp(long v) { _node.setField("exchangeTimestamp", v); return this; }
		public Serializer exchangeID(int v) { _node.setField("exchangeID", v); return this; }
		public Serializer tradePrice(double v) { _node.setField("tradePrice", v); return this; }
		public Serializer tradeSize(double v) { _node.setField("tradeSize", v); return this; }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		/**
		 * The String, XString and XStringDeserializer overloads of symbol all write the same
		 * symbol field, and likewise for tradeID, so mixing them on one serializer targets one
		 * slot.
		 */
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		public Serializer tradeID(String v) { _node.setField("tradeID", v); return this; }
		public Serializer tradeID(com.neeve.lang.XString v) { _node.setField("tradeID", v); return this; }
		public Serializer dataset(com.belrolin.roe.Dataset v) { _node.setField("dataset", v); return this; }
		public Serializer symbol(com.neeve.lang.XStringDeserializer v) { _node.setField("symbol", v); return this; }
		public Serializer tradeID(com.neeve.lang.XStringDeserializer v) { _node.setField("tradeID", v); return this; }
	}
}
