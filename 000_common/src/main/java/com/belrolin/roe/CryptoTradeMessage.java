/*
 * Defines a trade message with an exchange timestamp, an int exchange ID, trade price and size, a
 * symbol and a trade ID. Each is kept under a string key in the inherited RogNode store with
 * getter, setter, has and clear accessors. Values go in through the fluent Serializer. They come
 * out either through the getters or through the Deserializer, which walks a fixed list of field
 * names and hands each value to a typed Callback method. The string fields can be given as String,
 * XString or XStringDeserializer; an XStringDeserializer is stored as its toString() text.
 */
package com.belrolin.roe;

public final class CryptoTradeMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<CryptoTradeMessage> {
	public static CryptoTradeMessage create() { return new CryptoTradeMessage(); }
	public CryptoTradeMessage copy() { return (CryptoTradeMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public Deserializer deserializer() { return new Deserializer(this); }
	public long getExchangeTimestamp() { return getLongField("exchangeTimestamp"); }
	public void setExchangeTimestamp(long v) { setField("exchangeTimestamp", v); }
	public boolean hasExchangeTimestamp() { return hasField("exchangeTimestamp"); }
	public void clearExchangeTimestamp() { clearField("exchangeTimestamp"); }
	public int getExchangeID() { return getIntField("exchangeID"); }
	public void setExchangeID(int v) { setField("exchangeID", v); }
	public boolean hasExchangeID() { return hasField("exchangeID"); }
	public void clearExchangeID() { clearField("exchangeID"); }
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
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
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

	public static final class Serializer extends NodeSerializer {
		public Serializer(CryptoTradeMessage node) { super(node); }
		public Serializer exchangeTimestamp(long v) { _node.setField("exchangeTimestamp", v); return this; }
		public Serializer exchangeID(int v) { _node.setField("exchangeID", v); return this; }
		public Serializer tradePrice(double v) { _node.setField("tradePrice", v); return this; }
		public Serializer tradeSize(double v) { _node.setField("tradeSize", v); return this; }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		public Serializer tradeID(String v) { _node.setField("tradeID", v); return this; }
		public Serializer tradeID(com.neeve.lang.XString v) { _node.setField("tradeID", v); return this; }
		/**
		 * Converts the XStringDeserializer with toString() before storing, so the node holds the
		 * text rather than the deserializer object.
		 */
		public Serializer symbol(com.neeve.lang.XStringDeserializer v) { _node.setField("symbol", v.toString()); return this; }
		public Serializer tradeID(com.neeve.lang.XStringDeserializer v) { _node.setField("tradeID", v.toString()); return this; }
	}

	public static final class Deserializer extends NodeDeserializer {
		/**
		 * Fixed list of field names handed to the inherited run. Every name here must also have a
		 * case in the switch below, or its value reaches no callback.
		 */
		private static final String[] ORDER = {"exchangeTimestamp", "exchangeID", "tradePrice", "tradeSize", "symbol", "tradeID"};
		public Deserializer(CryptoTradeMessage node) { super(node); }
		/**
		 * One typed handler per field; the string fields arrive as XStringDeserializer values
		 * produced by xstring(name).
		 */
		public interface Callback {
			void handleExchangeTimestamp(long v);
			void handleExchangeID(int v);
			void handleTradePrice(double v);
			void handleTradeSize(double v);
			void handleSymbol(com.neeve.lang.XStringDeserializer v);
			void handleTradeID(com.neeve.lang.XStringDeserializer v);
		}
		/**
		 * No-op defaults for every handler, so a subclass overrides only the fields it needs and
		 * the rest are ignored.
		 */
		public static class AbstractCallbackImpl implements Callback {
			public void handleExchangeTimestamp(long v) {}
			public void handleExchangeID(int v) {}
			public void handleTradePrice(double v) {}
			public void handleTradeSize(double v) {}
			public void handleSymbol(com.neeve.lang.XStringDeserializer v) {}
			public void handleTradeID(com.neeve.lang.XStringDeserializer v) {}
		}
		/**
		 * Passes ORDER and a lambda to the inherited run. The lambda switches on each field name,
		 * reads the value with the typed getter matching that field (long, int or double, or
		 * xstring for the two string fields) and calls the matching handler. A name with no case
		 * falls through the switch without any call.
		 */
		public void run(Callback callback) {
			run(ORDER, name -> {
				switch (name) {
				case "exchangeTimestamp": callback.handleExchangeTimestamp(_node.getLongField(name)); break;
				case "exchangeID": callback.handleExchangeID(_node.getIntField(name)); break;
				case "tradePrice": callback.handleTradePrice(_node.getDoubleField(name)); break;
				case "tradeSize": callback.handleTradeSize(_node.getDoubleField(name)); break;
				case "symbol": callback.handleSymbol(xstring(name)); break;
				case "tradeID": callback.handleTradeID(xstring(name)); break;
				}
			});
		}
	}
}
