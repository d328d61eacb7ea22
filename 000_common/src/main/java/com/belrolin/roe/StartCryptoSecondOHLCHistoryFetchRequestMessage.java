/*
 * Request message holding a long startDate, an int numDays and a symbol list, each under its own
 * key in the inherited node. The symbols can be set as an array, added singly, iterated with an
 * XStringIterator, or read with a null-to-empty fallback. The nested Serializer writes the same
 * keys by chained calls into the message passed to its constructor.
 */
package com.belrolin.roe;

public final class StartCryptoSecondOHLCHistoryFetchRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<StartCryptoSecondOHLCHistoryFetchRequestMessage> {
	public static StartCryptoSecondOHLCHistoryFetchRequestMessage create() { return new StartCryptoSecondOHLCHistoryFetchRequestMessage(); }
	public StartCryptoSecondOHLCHistoryFetchRequestMessage copy() { return (StartCryptoSecondOHLCHistoryFetchRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public long getStartDate() { return getLongField("startDate"); }
	public void setStartDate(long v) { setField("startDate", v); }
	public boolean hasStartDate() { return hasField("startDate"); }
	public void clearStartDate() { clearField("startDate"); }
	public int getNumDays() { return getIntField("numDays"); }
	public void setNumDays(int v) { setField("numDays", v); }
	public boolean hasNumDays() { return hasField("numDays"); }
	public void clearNumDays() { clearField("numDays"); }
	public String[] getSymbols() { return getStringsField("symbols"); }
	public void setSymbols(String[] v) { setStringsField("symbols", v); }
	public com.neeve.lang.XStringIterator getSymbolsIterator() { return getStringsIteratorField("symbols"); }
	public boolean hasSymbols() { return hasField("symbols"); }
	public void clearSymbols() { clearField("symbols"); }
	/**
	 * Falls back to a new zero-length array when getSymbols returns null. Callers can loop over
	 * the result without a null check, and an unset list gives length 0.
	 */
	public String[] getSymbolsEmptyIfNull() { final String[] v = getSymbols(); return v != null ? v : new String[0]; }
	public void addSymbols(String v) { addStringField("symbols", v); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(StartCryptoSecondOHLCHistoryFetchRequestMessage node) { super(node); }
		public Serializer startDate(long v) { _node.setField("startDate", v); return this; }
		public Serializer numDays(int v) { _node.setField("numDays", v); return this; }
		public Serializer symbols(String[] v) { _node.setStringsField("symbols", v); return this; }
		/**
		 * Appends one symbol, in contrast with the String[] overload, which replaces the list. A
		 * chain of symbols(a).symbols(b) with XStrings therefore leaves two entries. A null
		 * XString throws NullPointerException at toString.
		 */
		public Serializer symbols(com.neeve.lang.XString v) { _node.addStringField("symbols", v.toString()); return this; }
	}
}
