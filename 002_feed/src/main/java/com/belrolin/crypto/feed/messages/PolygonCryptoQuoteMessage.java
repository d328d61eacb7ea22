/*
 * Holds one crypto quote as named, optional fields on a RogNode: a timestamp unit and value, an
 * exchange id, bid and ask price and size, and a symbol. Each field has a getter, setter, presence
 * test and clear, the numeric ones add a boxed form that yields null when unset, and the symbol
 * can also be read and written through XString buffers. Serializer fills fields by chained calls,
 * and Deserializer.run gives the base run the names in ORDER with a handler that maps each name to
 * its typed getter and Callback method.
 */
package com.belrolin.crypto.feed.messages;

/**
 * Every accessor reaches its field by a string name through getXField, setField, hasField or
 * clearField, so a value written under one name is read back only under that same name here, in
 * Serializer and in Deserializer.
 */
public final class PolygonCryptoQuoteMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<PolygonCryptoQuoteMessage>, IPolygonCryptoQuoteMessage {
	public static PolygonCryptoQuoteMessage create() { return new PolygonCryptoQuoteMessage(); }
	/**
	 * Narrows super.copy() to this type; the cast throws ClassCastException if the copy is of
	 * another class.
	 */
	public PolygonCryptoQuoteMessage copy() { return (PolygonCryptoQuoteMessage)super.copy(); }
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
	 * Null when hasExchangeTimestamp() is false, else the primitive value autoboxed, e.g. a stored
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
	public double getBidPrice() { return getDoubleField("bidPrice"); }
	public void setBidPrice(double v) { setField("bidPrice", v); }
	public Double getBidPriceAsObject() { return hasBidPrice() ? getBidPrice() : null; }
	public void setBidPriceAsObject(Double v) { setField("bidPrice", v); }
	public boolean hasBidPrice() { return hasField("bidPrice"); }
	public void clearBidPrice() { clearField("bidPrice"); }
	public double getBidSize() { return getDoubleField("bidSize"); }
	public void setBidSize(double v) { setField("bidSize", v); }
	public Double getBidSizeAsObject() { return hasBidSize() ? getBidSize() : null; }
	public void setBidSizeAsObject(Double v) { setField("bidSize", v); }
	public boolean hasBidSize() { return hasField("bidSize"); }
	public void clearBidSize() { clearField("bidSize"); }
	public double getAskPrice() { return getDoubleField("askPrice"); }
	public void setAskPrice(double v) { setField("askPrice", v); }
	public Double getAskPriceAsObject() { return hasAskPrice() ? getAskPrice() : null; }
	public void setAskPriceAsObject(Double v) { setField("askPrice", v); }
	public boolean hasAskPrice() { return hasField("askPrice"); }
	public void clearAskPrice() { clearField("askPrice"); }
	public double getAskSize() { return getDoubleField("askSize"); }
	public void setAskSize(double v) { setField("askSize", v); }
	public Double getAskSizeAsObject() { return hasAskSize() ? getAskSize() : null; }
	public void setAskSizeAsObject(Double v) { setField("askSize", v); }
	public boolean hasAskSize() { return hasField("askSize"); }
	public void clearAskSize() { clearField("askSize"); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	/**
	 * Returns the symbol as the XString from getXStringField instead of building a String.
	 */
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	/**
	 * Fills a caller-supplied XString with the symbol, so one buffer can be reused from message to
	 * message.
	 */
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	/**
	 * Stores v through the same setField call as setSymbolFrom(XString); the two differ only in
	 * name.
	 */
	public void lendSymbol(com.neeve.lang.XString v) { setField("symbol", v); }
	/**
	 * Stores the decimal text of v, e.g. 42 becomes the symbol "42" and -7 becomes "-7".
	 */
	public void setSymbolFrom(long v) { setField("symbol", String.valueOf(v)); }
	/**
	 * Asks the factory for a fresh XString, fills it through getSymbolTo and returns it, so each
	 * call yields a new instance.
	 */
	public <T extends com.neeve.lang.XString> T getSymbolTo(com.neeve.lang.IXStringFactory<T> factory) { final T v = factory.createXString(); getSymbolTo(v); return v; }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	/**
	 * Unlike copy(), which delegates to RogNode, this deserializes this message's JSON text into
	 * result.
	 */
	public void copyInto(PolygonCryptoQuoteMessage result) { result.deserializeFromJson(toJsonString()); }
	/**
	 * Passes the requested name along with "symbol" to fieldReflector; the reflector's value type
	 * is String.
	 */
	public static com.neeve.rog.IRogFieldReflector<PolygonCryptoQuoteMessage, String> getFieldReflector(String name) { return fieldReflector(name, "symbol"); }

	/**
	 * Fluent builder over this node: each setter writes one field and returns the same Serializer,
	 * e.g. serializer().bidPrice(1.5).bidSize(2.0).symbol("X").
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(PolygonCryptoQuoteMessage node) { super(node); }
		public Serializer timestampUnit(TimestampUnit v) { _node.setField("timestampUnit", v); return this; }
		public Serializer exchangeTimestamp(long v) { _node.setField("exchangeTimestamp", v); return this; }
		public Serializer exchangeID(int v) { _node.setField("exchangeID", v); return this; }
		public Serializer bidPrice(double v) { _node.setField("bidPrice", v); return this; }
		public Serializer bidSize(double v) { _node.setField("bidSize", v); return this; }
		public Serializer askPrice(double v) { _node.setField("askPrice", v); return this; }
		public Serializer askSize(double v) { _node.setField("askSize", v); return this; }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
	}

	public static final class Deserializer extends NodeDeserializer {
		/**
		 * Field names handed to the base run; each needs a matching case in run's switch, or that
		 * name produces no callback.
		 */
		private static final String[] ORDER = {"timestampUnit", "exchangeTimestamp", "exchangeID", "bidPrice", "bidSize", "askPrice", "askSize", "symbol"};
		public Deserializer(PolygonCryptoQuoteMessage node) { super(node); }
		/**
		 * Receives decoded values through one typed method per field; the symbol arrives as an
		 * XStringDeserializer rather than a String.
		 */
		public interface Callback {
			void handleTimestampUnit(TimestampUnit v);
			void handleExchangeTimestamp(long v);
			void handleExchangeID(int v);
			void handleBidPrice(double v);
			void handleBidSize(double v);
			void handleAskPrice(double v);
			void handleAskSize(double v);
			void handleSymbol(com.neeve.lang.XStringDeserializer v);
		}
		/**
		 * No-op body for every Callback method, so a subclass overrides only the fields it cares
		 * about.
		 */
		public static class AbstractCallbackImpl implements Callback {
			public void handleTimestampUnit(TimestampUnit v) {}
			public void handleExchangeTimestamp(long v) {}
			public void handleExchangeID(int v) {}
			public void handleBidPrice(double v) {}
			public void handleBidSize(double v) {}
			public void handleAskPrice(double v) {}
			public void handleAskSize(double v) {}
			public void handleSymbol(com.neeve.lang.XStringDeserializer v) {}
		}
		/**
		 * Hands ORDER and a handler to the base run; the handler reads each named field from _node
		 * with its typed getter and passes the value to the matching callback method.
		 */
		public void run(Callback callback) {
			run(ORDER, name -> {
				// There is no default branch, so a name not listed below triggers no callback.
				switch (name) {
				case "timestampUnit": callback.handleTimestampUnit(_node.getEnumField(name, TimestampUnit.class)); break;
				case "exchangeTimestamp": callback.handleExchangeTimestamp(_node.getLongField(name)); break;
				case "exchangeID": callback.handleExchangeID(_node.getIntField(name)); break;
				case "bidPrice": callback.handleBidPrice(_node.getDoubleField(name)); break;
				case "bidSize": callback.handleBidSize(_node.getDoubleField(name)); break;
				case "askPrice": callback.handleAskPrice(_node.getDoubleField(name)); break;
				case "askSize": callback.handleAskSize(_node.getDoubleField(name)); break;
				// The symbol comes from the base deserializer's xstring(name) rather than from a
				// getter on _node.
				case "symbol": callback.handleSymbol(xstring(name)); break;
				}
			});
		}
	}
}
