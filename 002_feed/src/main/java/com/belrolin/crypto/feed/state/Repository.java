/*
 * State node with two optional long fields, lastQuoteTime and lastTradeTime, and four child
 * objects: TopOfBook, TopOfBookSubscribers, LastTrades and TradeSubscribers. The children are made
 * once, as a Repository is constructed, and held in final fields, so each getter returns the same
 * instance on every call and callers work on it in place. The Serializer sets only the two long
 * fields; the children are reached through their getters.
 */
package com.belrolin.crypto.feed.state;

public final class Repository extends com.neeve.rog.impl.RogNode implements IRepository {
	public static Repository create() { return new Repository(); }
	public Repository copy() { return (Repository)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public long getLastQuoteTime() { return getLongField("lastQuoteTime"); }
	public void setLastQuoteTime(long v) { setField("lastQuoteTime", v); }
	/**
	 * Null when hasLastQuoteTime() is false, else the stored long boxed, e.g. 500 becomes Long
	 * 500.
	 */
	public Long getLastQuoteTimeAsObject() { return hasLastQuoteTime() ? getLastQuoteTime() : null; }
	public void setLastQuoteTimeAsObject(Long v) { setField("lastQuoteTime", v); }
	public boolean hasLastQuoteTime() { return hasField("lastQuoteTime"); }
	public void clearLastQuoteTime() { clearField("lastQuoteTime"); }
	public long getLastTradeTime() { return getLongField("lastTradeTime"); }
	public void setLastTradeTime(long v) { setField("lastTradeTime", v); }
	public Long getLastTradeTimeAsObject() { return hasLastTradeTime() ? getLastTradeTime() : null; }
	public void setLastTradeTimeAsObject(Long v) { setField("lastTradeTime", v); }
	public boolean hasLastTradeTime() { return hasField("lastTradeTime"); }
	public void clearLastTradeTime() { clearField("lastTradeTime"); }
	/**
	 * Each child is built through its own create() as the Repository is constructed; the final
	 * fields mean a Repository keeps the same four children for its whole life.
	 */
	private final TopOfBook _topOfBook = TopOfBook.create();
	private final TopOfBookSubscribers _topOfBookSubscribers = TopOfBookSubscribers.create();
	private final LastTrades _lastTrades = LastTrades.create();
	private final TradeSubscribers _tradeSubscribers = TradeSubscribers.create();
	public TopOfBook getTopOfBook() { return _topOfBook; }
	public TopOfBookSubscribers getTopOfBookSubscribers() { return _topOfBookSubscribers; }
	public LastTrades getLastTrades() { return _lastTrades; }
	public TradeSubscribers getTradeSubscribers() { return _tradeSubscribers; }

	public static final class Serializer extends NodeSerializer {
		public Serializer(Repository node) { super(node); }
		public Serializer lastQuoteTime(long v) { _node.setField("lastQuoteTime", v); return this; }
		public Serializer lastTradeTime(long v) { _node.setField("lastTradeTime", v); return this; }
	}
}
