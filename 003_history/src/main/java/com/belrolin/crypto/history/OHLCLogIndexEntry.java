/*
 * Index record of one symbol in an OHLC data log, stored as named fields of a message node so it
 * can be written to and read back from the index log. LogContext.entry stops reading that log at
 * the first record whose symbol matches. LogReader uses first and last as zero-based positions of
 * messages in the data log: it skips messages before first and stops reading at last. It uses from
 * and to as the symbol's timestamp span, so a log whose span misses the requested range is not
 * read at all. The plain setters and the chained Serializer write the same fields by name.
 */
package com.belrolin.crypto.history;

public final class OHLCLogIndexEntry extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<OHLCLogIndexEntry> {
	public static OHLCLogIndexEntry create() { return new OHLCLogIndexEntry(); }
	public OHLCLogIndexEntry copy() { return (OHLCLogIndexEntry)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	/**
	 * Zero-based position, counted over every message of the data log, of the symbol's first
	 * candle; LogReader passes over all messages before it.
	 */
	public long getFirst() { return getLongField("first"); }
	public void setFirst(long v) { setField("first", v); }
	public boolean hasFirst() { return hasField("first"); }
	public void clearFirst() { clearField("first"); }
	/**
	 * Position of the symbol's last candle; reading stops once the count reaches it, so the span
	 * first..last is inclusive.
	 */
	public long getLast() { return getLongField("last"); }
	public void setLast(long v) { setField("last", v); }
	public boolean hasLast() { return hasField("last"); }
	public void clearLast() { clearField("last"); }
	public int getCount() { return getIntField("count"); }
	public void setCount(int v) { setField("count", v); }
	public boolean hasCount() { return hasField("count"); }
	public void clearCount() { clearField("count"); }
	/**
	 * Compared with a requested [from, to]: if to is below the requested from, or from is above
	 * the requested to, LogReader returns 0 without opening the data log.
	 */
	public long getFrom() { return getLongField("from"); }
	public void setFrom(long v) { setField("from", v); }
	public boolean hasFrom() { return hasField("from"); }
	public void clearFrom() { clearField("from"); }
	public long getTo() { return getLongField("to"); }
	public void setTo(long v) { setField("to", v); }
	public boolean hasTo() { return hasField("to"); }
	public void clearTo() { clearField("to"); }

	/**
	 * Chained form of the setters, e.g. serializer().symbol(s).first(0).last(9) fills three fields
	 * through one expression.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(OHLCLogIndexEntry node) { super(node); }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		public Serializer first(long v) { _node.setField("first", v); return this; }
		public Serializer last(long v) { _node.setField("last", v); return this; }
		public Serializer count(int v) { _node.setField("count", v); return this; }
		public Serializer from(long v) { _node.setField("from", v); return this; }
		public Serializer to(long v) { _node.setField("to", v); return this; }
	}
}
