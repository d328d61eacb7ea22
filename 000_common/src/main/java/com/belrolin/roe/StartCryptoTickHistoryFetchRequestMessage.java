/*
 * Request message describing a tick history fetch: startDate, numDays, a symbol list, a
 * FileFormat, noTrades and noQuotes flags, and startHour and endHour ints. Each value is kept in
 * the inherited node under its own key, and get, set, has and clear all address that key. Only the
 * symbol list supports appending, iteration and an empty-array fallback. The nested Serializer
 * fills the same keys through chained setters. No check here prevents both flags being true or an
 * endHour before startHour, so any rule on those combinations belongs to the receiver.
 */
package com.belrolin.roe;

public final class StartCryptoTickHistoryFetchRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<StartCryptoTickHistoryFetchRequestMessage> {
	public static StartCryptoTickHistoryFetchRequestMessage create() { return new StartCryptoTickHistoryFetchRequestMessage(); }
	public StartCryptoTickHistoryFetchRequestMessage copy() { return (StartCryptoTickHistoryFetchRequestMessage)super.copy(); }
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
	public FileFormat getFormat() { return getEnumField("format", FileFormat.class); }
	public void setFormat(FileFormat v) { setField("format", v); }
	public boolean hasFormat() { return hasField("format"); }
	public void clearFormat() { clearField("format"); }
	/**
	 * Returns a primitive boolean, so an unset field cannot be told from false by this getter. Use
	 * hasNoTrades to tell them apart. noQuotes below works the same way.
	 */
	public boolean getNoTrades() { return getBooleanField("noTrades"); }
	public void setNoTrades(boolean v) { setField("noTrades", v); }
	public boolean hasNoTrades() { return hasField("noTrades"); }
	public void clearNoTrades() { clearField("noTrades"); }
	public boolean getNoQuotes() { return getBooleanField("noQuotes"); }
	public void setNoQuotes(boolean v) { setField("noQuotes", v); }
	public boolean hasNoQuotes() { return hasField("noQuotes"); }
	public void clearNoQuotes() { clearField("noQuotes"); }
	/**
	 * startHour and endHour are independent ints. This class applies no range check and no
	 * ordering between them.
	 */
	public int getStartHour() { return getIntField("startHour"); }
	public void setStartHour(int v) { setField("startHour", v); }
	public boolean hasStartHour() { return hasField("startHour"); }
	public void clearStartHour() { clearField("startHour"); }
	public int getEndHour() { return getIntField("endHour"); }
	public void setEndHour(int v) { setField("endHour", v); }
	public boolean hasEndHour() { return hasField("endHour"); }
	public void clearEndHour() { clearField("endHour"); }
	/**
	 * Returns a new zero-length array instead of null when no symbols are stored. For example, a
	 * message built with only startDate set yields length 0 here.
	 */
	public String[] getSymbolsEmptyIfNull() { final String[] v = getSymbols(); return v != null ? v : new String[0]; }
	public void addSymbols(String v) { addStringField("symbols", v); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(StartCryptoTickHistoryFetchRequestMessage node) { super(node); }
		public Serializer startDate(long v) { _node.setField("startDate", v); return this; }
		public Serializer numDays(int v) { _node.setField("numDays", v); return this; }
		public Serializer symbols(String[] v) { _node.setStringsField("symbols", v); return this; }
		/**
		 * Appends a single symbol, whereas symbols(String[]) replaces the whole list. If an array
		 * is set after several appends, those appends are lost. A null XString throws
		 * NullPointerException at toString.
		 */
		public Serializer symbols(com.neeve.lang.XString v) { _node.addStringField("symbols", v.toString()); return this; }
		public Serializer format(FileFormat v) { _node.setField("format", v); return this; }
		/**
		 * Sets the "noTrades" key that getNoTrades reads. Like every setter here it returns this
		 * serializer for chaining.
		 */
		public Serializer noTrades(boolean v) { _node.setField("noTrades", v); return this; }
		public Serializer noQuotes(boolean v) { _node.setField("noQuotes", v); return this; }
		public Serializer startHour(int v) { _node.setField("startHour", v); return this; }
		public Serializer endHour(int v) { _node.setField("endHour", v); return this; }
	}
}
