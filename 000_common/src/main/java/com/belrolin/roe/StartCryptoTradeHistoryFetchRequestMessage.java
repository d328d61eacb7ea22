/*
 * Message type that holds the parameters of a trade-history fetch: a long startDate, an int
 * numDays, a string array of symbols, a FileFormat, a boolean groupBySymbol, and int startHour and
 * endHour. Every accessor forwards to RogNode's field methods using a string key. The nested
 * Serializer writes the same keys through NodeSerializer's _node and returns itself, so a message
 * can be filled in one chain, e.g. create().serializer().numDays(3).groupBySymbol(true).
 */
package com.belrolin.roe;

public final class StartCryptoTradeHistoryFetchRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<StartCryptoTradeHistoryFetchRequestMessage> {
	public static StartCryptoTradeHistoryFetchRequestMessage create() { return new StartCryptoTradeHistoryFetchRequestMessage(); }
	/**
	 * The cast succeeds only when RogNode's copy yields an instance of this runtime class;
	 * otherwise Java throws ClassCastException here.
	 */
	public StartCryptoTradeHistoryFetchRequestMessage copy() { return (StartCryptoTradeHistoryFetchRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public long getStartDate() { return getLongField("startDate"); }
	public void setStartDate(long v) { setField("startDate", v); }
	public boolean hasStartDate() { return hasField("startDate"); }
	public void clearStartDate() { clearField("startDate"); }
	/**
	 * The getter returns a primitive int, which can never be null, so hasNumDays is the way to
	 * tell an unset field from a set one. The same holds for the long, boolean and other int
	 * fields in this class.
	 */
	public int getNumDays() { return getIntField("numDays"); }
	public void setNumDays(int v) { setField("numDays", v); }
	public boolean hasNumDays() { return hasField("numDays"); }
	public void clearNumDays() { clearField("numDays"); }
	public String[] getSymbols() { return getStringsField("symbols"); }
	public void setSymbols(String[] v) { setStringsField("symbols", v); }
	public com.neeve.lang.XStringIterator getSymbolsIterator() { return getStringsIteratorField("symbols"); }
	public boolean hasSymbols() { return hasField("symbols"); }
	public void clearSymbols() { clearField("symbols"); }
	public FileFormat getFormat() { return getEnumField("format", FileFormat.class); }
	public void setFormat(FileFormat v) { setField("format", v); }
	public boolean hasFormat() { return hasField("format"); }
	public void clearFormat() { clearField("format"); }
	public boolean getGroupBySymbol() { return getBooleanField("groupBySymbol"); }
	public void setGroupBySymbol(boolean v) { setField("groupBySymbol", v); }
	public boolean hasGroupBySymbol() { return hasField("groupBySymbol"); }
	public void clearGroupBySymbol() { clearField("groupBySymbol"); }
	public int getStartHour() { return getIntField("startHour"); }
	public void setStartHour(int v) { setField("startHour", v); }
	public boolean hasStartHour() { return hasField("startHour"); }
	public void clearStartHour() { clearField("startHour"); }
	public int getEndHour() { return getIntField("endHour"); }
	public void setEndHour(int v) { setField("endHour", v); }
	public boolean hasEndHour() { return hasField("endHour"); }
	public void clearEndHour() { clearField("endHour"); }
	/**
	 * Turns a null from getSymbols into a new zero-length array, so a caller's for-each loop over
	 * the result runs zero times instead of throwing NullPointerException.
	 */
	public String[] getSymbolsEmptyIfNull() { final String[] v = getSymbols(); return v != null ? v : new String[0]; }
	public void addSymbols(String v) { addStringField("symbols", v); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(StartCryptoTradeHistoryFetchRequestMessage node) { super(node); }
		public Serializer startDate(long v) { _node.setField("startDate", v); return this; }
		public Serializer numDays(int v) { _node.setField("numDays", v); return this; }
		/**
		 * This array overload passes the whole array to setStringsField. The XString overload
		 * below converts one value with toString and passes it to addStringField, so each call of
		 * it adds one symbol.
		 */
		public Serializer symbols(String[] v) { _node.setStringsField("symbols", v); return this; }
		public Serializer symbols(com.neeve.lang.XString v) { _node.addStringField("symbols", v.toString()); return this; }
		public Serializer format(FileFormat v) { _node.setField("format", v); return this; }
		public Serializer groupBySymbol(boolean v) { _node.setField("groupBySymbol", v); return this; }
		public Serializer startHour(int v) { _node.setField("startHour", v); return this; }
		public Serializer endHour(int v) { _node.setField("endHour", v); return this; }
	}
}
