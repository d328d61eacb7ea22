/*
 * Pairs a symbol string with an optional nested trade entity of type CryptoTradeMessageFields. The
 * symbol doubles as the XString map key, so setting the key rewrites the symbol and reading the
 * key returns the symbol's XString. The nested trade can be read, replaced, lent, copied out
 * through JSON, or taken, and Serializer.trade() returns a builder for it; the Deserializer
 * reports only the symbol.
 */
package com.belrolin.crypto.feed.state;

public final class SymbolLastTrade extends com.neeve.rog.impl.RogNode implements ISymbolLastTrade {
	public static SymbolLastTrade create() { return new SymbolLastTrade(); }
	public SymbolLastTrade copy() { return (SymbolLastTrade)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public Deserializer deserializer() { return new Deserializer(this); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public void lendSymbol(com.neeve.lang.XString v) { setField("symbol", v); }
	/**
	 * Stores the decimal text of v, e.g. 99 becomes the symbol "99".
	 */
	public void setSymbolFrom(long v) { setField("symbol", String.valueOf(v)); }
	public <T extends com.neeve.lang.XString> T getSymbolTo(com.neeve.lang.IXStringFactory<T> factory) { final T v = factory.createXString(); getSymbolTo(v); return v; }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	/**
	 * Reads the trade through getEntityField, passing the CryptoTradeMessageFields constructor for
	 * building the entity.
	 */
	public com.belrolin.roe.CryptoTradeMessageFields getTrade() { return getEntityField("trade", com.belrolin.roe.CryptoTradeMessageFields::new); }
	public void setTrade(com.belrolin.roe.CryptoTradeMessageFields v) { setField("trade", v); }
	public void lendTrade(com.belrolin.roe.CryptoTradeMessageFields v) { setField("trade", v); }
	/**
	 * Copies into v through JSON: the stored trade's JSON text, or null when hasTrade() is false,
	 * is passed to v.deserializeFromJson.
	 */
	public void getTradeTo(com.belrolin.roe.CryptoTradeMessageFields v) { v.deserializeFromJson(hasTrade() ? getTrade().toJsonString() : null); }
	/**
	 * Reads the trade first, then clears the field, and returns the reference read before the
	 * clear; afterwards hasTrade() is false.
	 */
	public com.belrolin.roe.CryptoTradeMessageFields takeTrade() { final com.belrolin.roe.CryptoTradeMessageFields v = getTrade(); clearTrade(); return v; }
	public boolean hasTrade() { return hasField("trade"); }
	public void clearTrade() { clearField("trade"); }
	/**
	 * The key is the symbol's own XString, so key and symbol are one field and can never disagree.
	 */
	public com.neeve.lang.XString getXStringMapKey() { return getSymbolUnsafe(); }
	public void setXStringMapKey(com.neeve.lang.XString key) { setSymbolFrom(key); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(SymbolLastTrade node) { super(node); }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		/**
		 * Returns a Serializer over a nested trade obtained from newEntityField, so the chained
		 * calls that follow fill the trade rather than this node.
		 */
		public com.belrolin.roe.CryptoTradeMessageFields.Serializer trade() { return new com.belrolin.roe.CryptoTradeMessageFields.Serializer(_node.newEntityField("trade", com.belrolin.roe.CryptoTradeMessageFields::new)); }
	}

	public static final class Deserializer extends NodeDeserializer {
		/**
		 * Only symbol is listed, so run reports the symbol and nothing of the nested trade.
		 */
		private static final String[] ORDER = {"symbol"};
		public Deserializer(SymbolLastTrade node) { super(node); }
		public interface Callback {
			void handleSymbol(com.neeve.lang.XStringDeserializer v);
		}
		public static class AbstractCallbackImpl implements Callback {
			public void handleSymbol(com.neeve.lang.XStringDeserializer v) {}
		}
		public void run(Callback callback) {
			run(ORDER, name -> {
				switch (name) {
				case "symbol": callback.handleSymbol(xstring(name)); break;
				}
			});
		}
	}
}
