/*
 * Record of one symbol and a double percentage gain, kept in the RogNode base under two string
 * keys. It implements no message interface. Besides the chained Serializer it has a Deserializer,
 * which hands each field to a Callback while visiting the names in the fixed order symbol, then
 * percentageGain.
 */
package com.belrolin.roe;

public final class SymbolDayGain extends com.neeve.rog.impl.RogNode {
	public static SymbolDayGain create() { return new SymbolDayGain(); }
	public SymbolDayGain copy() { return (SymbolDayGain)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public Deserializer deserializer() { return new Deserializer(this); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	public double getPercentageGain() { return getDoubleField("percentageGain"); }
	public void setPercentageGain(double v) { setField("percentageGain", v); }
	public boolean hasPercentageGain() { return hasField("percentageGain"); }
	public void clearPercentageGain() { clearField("percentageGain"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(SymbolDayGain node) { super(node); }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		public Serializer percentageGain(double v) { _node.setField("percentageGain", v); return this; }
	}

	public static final class Deserializer extends NodeDeserializer {
		/**
		 * Name sequence passed to the base run method. The switch below has one case for each name
		 * listed here, so a new field needs an entry in both places.
		 */
		private static final String[] ORDER = {"symbol", "percentageGain"};
		public Deserializer(SymbolDayGain node) { super(node); }
		public interface Callback {
			void handleSymbol(com.neeve.lang.XStringDeserializer v);
			void handlePercentageGain(double v);
		}
		/**
		 * Each handler is an empty default, so a caller can override only the handlers it needs.
		 */
		public static class AbstractCallbackImpl implements Callback {
			public void handleSymbol(com.neeve.lang.XStringDeserializer v) {}
			public void handlePercentageGain(double v) {}
		}
		public void run(Callback callback) {
			run(ORDER, name -> {
				switch (name) {
				// The symbol is handed over as an XStringDeserializer from xstring(name), while
				// the gain is read directly as a double. A name with no matching case makes no
				// call.
				case "symbol": callback.handleSymbol(xstring(name)); break;
				case "percentageGain": callback.handlePercentageGain(_node.getDoubleField(name)); break;
				}
			});
		}
	}
}
