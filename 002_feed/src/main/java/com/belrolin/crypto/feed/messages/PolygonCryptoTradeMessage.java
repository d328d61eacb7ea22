/*
 * Holds one crypto trade as named, optional fields on a RogNode: a timestamp unit and value, an
 * exchange id, trade price and size, a symbol and a trade id. Each field has a getter, setter,
 * presence test and clear; the numeric ones add a boxed getter that yields null when unset, and
 * the two string fields can also be moved through XString buffers. Serializer sets fields by
 * chained calls, while Deserializer.run gives the base run the names in ORDER with a handler that
 * routes each value to its Callback method.
 */
package com.belrolin.crypto.feed.messages;

/**
 * Fields are addressed by string names through the RogNode base, so the name used in a getter, in
 * Serializer and in Deserializer must be the same for them to reach one value.
 */
public final class PolygonCryptoTradeMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<PolygonCryptoTradeMessage>, IPolygonCryptoTradeMessage {
	public static PolygonCryptoTradeMessage create() { return new PolygonCryptoTradeMessage(); }
	/**
	 * Narrows super.copy() to this type; the cast throws ClassCastException if the copy is of
	 * another class.
	 */
	public PolygonCryptoTradeMessage copy() { return (PolygonCryptoTradeMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public Deserializer deserializer() { return new Deserializer(this); }
	public TimestampUnit getTimestampUnit() { return getEnumField("timestampUnit", TimestampUnit.class); }
	public void setTimestampUnit(TimestampUnit v) { setField("timestampUnit", v); }
	public boolean hasTimestampUnit() { return hasField("timestampUnit"); }
	public void clearTimestampUnit() { clearField("timestampUnit"); }
	public long getExchangeTimestamp() { return getLongField("exchangeTimestamp"); }
	public void setExchangeTimestamp(long v) { setField("exchangeTimestamp", v); }
	/**
	 * Null when hasExchangeTimestamp() is false; otherwise the primitive value autoboxed, e.g.
	 * 1234 becomes Long 1234.
	 */
	public Long getExchangeTimestampAsObject() { return hasExchangeTimestamp() ? getExchangeTimestamp() : null; }
	public void setExchangeTimestampAsObject(Long v) { setField("exchangeTimestamp", v); }
	public boolean hasExchangeTimestamp() { return hasField("exchangeTimestamp"); }
	public void clearExchangeTimestamp() { clearField("exchangeTimestamp"); }
	public int getExchangeID() { return getIntField("exchangeID"); }
	public void setExchangeID(int v) { setField("exchangeID", v); }
	public Integer getExchangeIDAsObject() { return hasExchangeID() ? getExchangeID() : null; }
	public void setExchangeIDAsObject(Integer v) { setField("exchangeID", v); }
	public boolean hasExchangeID() { return hasField("exchangeID"); }
	public void clearExchangeID() { clearField("exchangeID"); }
	public double getTradePrice() { return getDoubleField("tradePrice"); }
	public void setTradePrice(double v) { setField("tradePrice", v); }
	/**
	 * Same rule for the price: null if unset, else the boxed double, e.g. 101.25 becomes Double
	 * 101.25.
	 */
	public Double getTradePriceAsObject() { return hasTradePrice() ? getTradePrice() : null; }
	public void setTradePriceAsObject(Double v) { setField("tradePrice", v); }
	public boolean hasTradePrice() { return hasField("tradePrice"); }
	public void clearTradePrice() { clearField("tradePrice"); }
	public double getTradeSize() { return getDoubleField("tradeSize"); }
	public void setTradeSize(double v) { setField("tradeSize", v); }
	public Double getTradeSizeAsObject() { return hasTradeSize() ? getTradeSize() : null; }
	public void setTradeSizeAsObject(Double v) { setField("tradeSize", v); }
	public boolean hasTradeSize() { return hasField("tradeSize"); }
	public void clearTradeSize() { clearField("tradeSize"); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	/**
	 * Gives the symbol as the XString from getXStringField instead of creating a String.
	 */
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	/**
	 * Copies the symbol into an XString the caller owns, so one buffer can serve many messages.
	 */
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	/**
	 * Goes through the same setField call as setSymbolFrom(XString).
	 */
	public void lendSymbol(com.neeve.lang.XString v) { setField("symbol", v); }
	/**
	 * Stores the decimal text of v, e.g. 7 becomes the symbol "7".
	 */
	public void setSymbolFrom(long v) { setField("symbol", String.valueOf(v)); }
	public <T extends com.neeve.lang.XString> T getSymbolTo(com.neeve.lang.IXStringFactory<T> factory) { final T v = factory.createXString(); getSymbolTo(v); return v; }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	public String getTradeID() { return getStringField("tradeID"); }
	public void setTradeID(String v) { setField("tradeID", v); }
	public com.neeve.lang.XString getTradeIDUnsafe() { return getXStringField("tradeID"); }
	public void setTradeIDFrom(com.neeve.lang.XString v) { setField("tradeID", v); }
	public void getTradeIDTo(com.neeve.lang.XString v) { getXStringFieldTo("tradeID", v); }
	public void lendTradeID(com.neeve.lang.XString v) { setField("tradeID", v); }
	/**
	 * Stores the trade id as decimal text, e.g. 123456 becomes "123456" and -1 becomes "-1".
	 */
	public void setTradeIDFrom(long v) { setField("tradeID", String.valueOf(v)); }
	/**
	 * Builds a new XString from the factory, fills it through getTradeIDTo and returns it, so each
	 * call returns a separate instance.
	 */
	public <T extends com.neeve.lang.XString> T getTradeIDTo(com.neeve.lang.IXStringFactory<T> factory) { final T v = factory.createXString(); getTradeIDTo(v); return v; }
	public boolean hasTradeID() { return hasField("tradeID"); }
	public void clearTradeID() { clearField("tradeID"); }
	/**
	 * Copies through JSON: this trade's JSON text is deserialized into result, unlike copy(),
	 * which delegates to RogNode.
	 */
	public void copyInto(PolygonCryptoTradeMessage result) { result.deserializeFromJson(toJsonString()); }
	/**
	 * Passes the requested name with "symbol" to fieldReflector; the reflector's value type is
	 * String.
	 */
	public static com.neeve.rog.IRogFieldReflector<PolygonCryptoTradeMessage, String> getFieldReflector(String name) { return fieldReflector(name, "symbol"); }

	/**
	 * Fluent builder over this node: each method writes one field and returns the same Serializer,
	 * e.g. serializer().tradePrice(100.0).tradeSize(0.5).tradeID("T1").
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(PolygonCryptoTradeMessage node) { super(node); }
		public Serializer timestampUnit(TimestampUnit v) { _node.setField("timestampUnit", v); return this; }
		public Serializer exchangeTimestamp(long v) { _node.setField("exchangeTimestamp", v); return this; }
		public Serializer exchangeID(int v) { _node.setField("exchangeID", v); return this; }
		public Serializer tradePrice(double v) { _node.setField("tradePrice", v); return this; }
		public Serializer tradeSize(double v) { _node.setField("tradeSize", v); return this; }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		public Serializer tradeID(String v) { _node.setField("tradeID", v); return this; }
		public Serializer tradeID(com.neeve.lang.XString v) { _node.setField("tradeID", v); return this; }
	}

	public static final class Deserializer extends NodeDeserializer {
		/**
		 * Names handed to the base run; a name added here without a matching switch case produces
		 * no callback.
		 */
		private static final String[] ORDER = {"timestampUnit", "exchangeTimestamp", "exchangeID", "tradePrice", "tradeSize", "symbol", "tradeID"};
		public Deserializer(PolygonCryptoTradeMessage node) { super(node); }
		/**
		 * One typed handler per field; symbol and tradeID arrive as XStringDeserializer values
		 * rather than Strings.
		 */
		public interface Callback {
			void handleTimestampUnit(TimestampUnit v);
			void handleExchangeTimestamp(long v);
			void handleExchangeID(int v);
			void handleTradePrice(double v);
			void handleTradeSize(double v);
			void handleSymbol(com.neeve.lang.XStringDeserializer v);
			void handleTradeID(com.neeve.lang.XStringDeserializer v);
		}
		/**
		 * Empty bodies for every handler, so a subclass overrides only those it needs.
		 */
		public static class AbstractCallbackImpl implements Callback {
			public void handleTimestampUnit(TimestampUnit v) {}
			public void handleExchangeTimestamp(long v) {}
			public void handleExchangeID(int v) {}
			public void handleTradePrice(double v) {}
			public void handleTradeSize(double v) {}
			public void handleSymbol(com.neeve.lang.XStringDeserializer v) {}
			public void handleTradeID(com.neeve.lang.XStringDeserializer v) {}
		}
		/**
		 * Gives ORDER and a handler to the base run; the handler reads the named field from _node
		 * with its typed getter and passes the value to the matching callback.
		 */
		public void run(Callback callback) {
			run(ORDER, name -> {
				// No default branch, so any name outside these seven cases is ignored.
				switch (name) {
				case "timestampUnit": callback.handleTimestampUnit(_node.getEnumField(name, TimestampUnit.class)); break;
				case "exchangeTimestamp": callback.handleExchangeTimestamp(_node.getLongField(name)); break;
				case "exchangeID": callback.handleExchangeID(_node.getIntField(name)); break;
				case "tradePrice": callback.handleTradePrice(_node.getDoubleField(name)); break;
				case "tradeSize": callback.handleTradeSize(_node.getDoubleField(name)); break;
				case "symbol": callback.handleSymbol(xstring(name)); break;
				// Both string fields come from xstring(name) on the base deserializer rather than
				// from a getter on _node.
				case "tradeID": callback.handleTradeID(xstring(name)); break;
				}
			});
		}
	}
}
