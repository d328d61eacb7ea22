/*
 * Pairs a symbol string with an optional nested quote entity of type CryptoQuoteFieldsWithSymbol.
 * The symbol is also the XString map key: reading the key returns the symbol's XString and setting
 * it rewrites the symbol. The nested quote can be read, replaced, lent, copied out through JSON,
 * or taken, and Serializer.quote() returns a builder for it; the Deserializer reports only the
 * symbol.
 */
package com.belrolin.crypto.feed.state;

public final class SymbolTopOfBook extends com.neeve.rog.impl.RogNode implements ISymbolTopOfBook {
	public static SymbolTopOfBook create() { return new SymbolTopOfBook(); }
	public SymbolTopOfBook copy() { return (SymbolTopOfBook)super.copy(); }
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
	 * Stores the decimal text of v, e.g. 15 becomes the symbol "15".
	 */
	public void setSymbolFrom(long v) { setField("symbol", String.valueOf(v)); }
	public <T extends com.neeve.lang.XString> T getSymbolTo(com.neeve.lang.IXStringFactory<T> factory) { final T v = factory.createXString(); getSymbolTo(v); return v; }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	/**
	 * Reads the quote through getEntityField, passing the CryptoQuoteFieldsWithSymbol constructor
	 * for building the entity.
	 */
	public com.belrolin.roe.CryptoQuoteFieldsWithSymbol getQuote() { return getEntityField("quote", com.belrolin.roe.CryptoQuoteFieldsWithSymbol::new); }
	public void setQuote(com.belrolin.roe.CryptoQuoteFieldsWithSymbol v) { setField("quote", v); }
	public void lendQuote(com.belrolin.roe.CryptoQuoteFieldsWithSymbol v) { setField("quote", v); }
	/**
	 * Copies into v through JSON: the stored quote's JSON text, or null when hasQuote() is false,
	 * is passed to v.deserializeFromJson.
	 */
	public void getQuoteTo(com.belrolin.roe.CryptoQuoteFieldsWithSymbol v) { v.deserializeFromJson(hasQuote() ? getQuote().toJsonString() : null); }
	/**
	 * Reads the quote, then clears the field, and returns the reference read before the clear;
	 * afterwards hasQuote() is false.
	 */
	public com.belrolin.roe.CryptoQuoteFieldsWithSymbol takeQuote() { final com.belrolin.roe.CryptoQuoteFieldsWithSymbol v = getQuote(); clearQuote(); return v; }
	public boolean hasQuote() { return hasField("quote"); }
	public void clearQuote() { clearField("quote"); }
	/**
	 * The key and the symbol are one stored field, so changing either changes the other.
	 */
	public com.neeve.lang.XString getXStringMapKey() { return getSymbolUnsafe(); }
	public void setXStringMapKey(com.neeve.lang.XString key) { setSymbolFrom(key); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(SymbolTopOfBook node) { super(node); }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		/**
		 * Returns a Serializer over a nested quote obtained from newEntityField; the chained calls
		 * that follow fill that quote, not this node.
		 */
		public com.belrolin.roe.CryptoQuoteFieldsWithSymbol.Serializer quote() { return new com.belrolin.roe.CryptoQuoteFieldsWithSymbol.Serializer(_node.newEntityField("quote", com.belrolin.roe.CryptoQuoteFieldsWithSymbol::new)); }
	}

	public static final class Deserializer extends NodeDeserializer {
		/**
		 * Only symbol is listed, so run hands the callback the symbol and nothing of the nested
		 * quote.
		 */
		private static final String[] ORDER = {"symbol"};
		public Deserializer(SymbolTopOfBook node) { super(node); }
		public interface Callback {
			void handleSymbol(com.neeve.lang.XStringDeserializer v);
		}
		public static class AbstractCallbackImpl implements Callback {
			public void handleSymbol(com.neeve.lang.XStringDeserializer v) {}
		}
		/**
		 * Gives ORDER to the base run with a handler that passes the symbol, as an
		 * XStringDeserializer, to handleSymbol.
		 */
		public void run(Callback callback) {
			run(ORDER, name -> {
				switch (name) {
				case "symbol": callback.handleSymbol(xstring(name)); break;
				}
			});
		}
	}
}
