/*
 * Holds one record of a symbol's running figures for the day as named fields on a RogNode: symbol,
 * a timestamp, open price and open time, high and low, last price, size and time, and a total
 * count and total volume. Each accessor reads or writes its field through the base class's typed
 * getters, setField, hasField and clearField, keyed by the string it passes. Two accessors that
 * typed a key differently would address two separate fields. Values can be written through the
 * setters or through the nested Serializer, which wraps a node and writes the same keys. create
 * and copy produce instances, and the JSON methods read one back.
 */
package com.belrolin.crypto.agg.state;

public final class CurrentDayAggregates extends com.neeve.rog.impl.RogNode {
	/**
	 * Builds an instance with the no-argument constructor and sets no field itself, so every has
	 * method reports what later setters or the Serializer wrote.
	 */
	public static CurrentDayAggregates create() { return new CurrentDayAggregates(); }
	/**
	 * The cast holds only if the base copy returns an object of this same runtime class; otherwise
	 * it throws ClassCastException.
	 */
	public CurrentDayAggregates copy() { return (CurrentDayAggregates)super.copy(); }
	/**
	 * Each call wraps this very node in a new Serializer, so writes made through the Serializer
	 * land on this object.
	 */
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	/**
	 * Reads the same symbol key as getSymbol but returns it as the platform's XString type,
	 * through getXStringField.
	 */
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	/**
	 * Returns nothing: the symbol is delivered by passing the caller's XString into
	 * getXStringFieldTo, so the caller must supply a non-null target object.
	 */
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	/**
	 * Times are longs and prices, sizes and volume are doubles. Because a primitive getter cannot
	 * return null, use the matching has method to tell an unset field from one holding 0.
	 */
	public long getTimestamp() { return getLongField("timestamp"); }
	public void setTimestamp(long v) { setField("timestamp", v); }
	public boolean hasTimestamp() { return hasField("timestamp"); }
	public void clearTimestamp() { clearField("timestamp"); }
	public double getOpenPrice() { return getDoubleField("openPrice"); }
	public void setOpenPrice(double v) { setField("openPrice", v); }
	public boolean hasOpenPrice() { return hasField("openPrice"); }
	public void clearOpenPrice() { clearField("openPrice"); }
	public long getOpenTime() { return getLongField("openTime"); }
	public void setOpenTime(long v) { setField("openTime", v); }
	public boolean hasOpenTime() { return hasField("openTime"); }
	public void clearOpenTime() { clearField("openTime"); }
	public double getHighPrice() { return getDoubleField("highPrice"); }
	public void setHighPrice(double v) { setField("highPrice", v); }
	public boolean hasHighPrice() { return hasField("highPrice"); }
	public void clearHighPrice() { clearField("highPrice"); }
	public double getLowPrice() { return getDoubleField("lowPrice"); }
	public void setLowPrice(double v) { setField("lowPrice", v); }
	public boolean hasLowPrice() { return hasField("lowPrice"); }
	public void clearLowPrice() { clearField("lowPrice"); }
	public double getLastPrice() { return getDoubleField("lastPrice"); }
	public void setLastPrice(double v) { setField("lastPrice", v); }
	public boolean hasLastPrice() { return hasField("lastPrice"); }
	public void clearLastPrice() { clearField("lastPrice"); }
	public double getLastSize() { return getDoubleField("lastSize"); }
	public void setLastSize(double v) { setField("lastSize", v); }
	public boolean hasLastSize() { return hasField("lastSize"); }
	public void clearLastSize() { clearField("lastSize"); }
	public long getLastTime() { return getLongField("lastTime"); }
	public void setLastTime(long v) { setField("lastTime", v); }
	public boolean hasLastTime() { return hasField("lastTime"); }
	public void clearLastTime() { clearField("lastTime"); }
	public long getTotalCount() { return getLongField("totalCount"); }
	public void setTotalCount(long v) { setField("totalCount", v); }
	public boolean hasTotalCount() { return hasField("totalCount"); }
	public void clearTotalCount() { clearField("totalCount"); }
	public double getTotalVolume() { return getDoubleField("totalVolume"); }
	public void setTotalVolume(double v) { setField("totalVolume", v); }
	public boolean hasTotalVolume() { return hasField("totalVolume"); }
	public void clearTotalVolume() { clearField("totalVolume"); }
	/**
	 * Every get on this pool runs CurrentDayAggregates::new and ignores its argument, so each call
	 * yields a new object.
	 */
	static final EntityPool<CurrentDayAggregates> _entityPool = new EntityPool<CurrentDayAggregates>(CurrentDayAggregates::new);
	/**
	 * init ignores the UUID and returns the same argument object so calls can chain; wasCreated
	 * starts out true.
	 */
	public static final class CurrentDayAggregatesPoolFactoryItemCreateArgument { public boolean wasCreated = true; public CurrentDayAggregatesPoolFactoryItemCreateArgument init(com.eaio.uuid.UUID id) { return this; } }
	/**
	 * Casts whatever the base parser returns to this type, so parsing fails with
	 * ClassCastException if that result is a node of another class.
	 */
	public CurrentDayAggregates deserializeFromJson(String json) { return (CurrentDayAggregates)super.deserializeFromJson(json); }
	public CurrentDayAggregates deserializeFromRawJson(String json) { return (CurrentDayAggregates)super.deserializeFromRawJson(json); }

	/**
	 * Each method sets one field on the wrapped node and returns this same Serializer. For
	 * example, create().serializer().symbol(s).openPrice(10.5).highPrice(11.0) leaves three fields
	 * set on that one node.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(CurrentDayAggregates node) { super(node); }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		/**
		 * Overload for an XString value; it writes the same symbol key as the String overload
		 * above.
		 */
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		public Serializer timestamp(long v) { _node.setField("timestamp", v); return this; }
		public Serializer openPrice(double v) { _node.setField("openPrice", v); return this; }
		public Serializer openTime(long v) { _node.setField("openTime", v); return this; }
		public Serializer highPrice(double v) { _node.setField("highPrice", v); return this; }
		public Serializer lowPrice(double v) { _node.setField("lowPrice", v); return this; }
		public Serializer lastPrice(double v) { _node.setField("lastPrice", v); return this; }
		public Serializer lastSize(double v) { _node.setField("lastSize", v); return this; }
		public Serializer lastTime(long v) { _node.setField("lastTime", v); return this; }
		public Serializer totalCount(long v) { _node.setField("totalCount", v); return this; }
		public Serializer totalVolume(double v) { _node.setField("totalVolume", v); return this; }
	}
}
