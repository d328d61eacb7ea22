/*
 * Holds one in-progress hour bar as named fields on a RogNode: timestamp, open, high, low, close,
 * volume, count, a late-update count, the largest lateness in milliseconds and a published flag.
 * Each field has three kinds of accessor: a primitive get and set, a boxed AsObject pair, and has
 * and clear. All three use the same string key, so they all see one stored value. The class
 * implements ICurrentOHLCFields, as CurrentMinuteOHLC does with the same field set, so code typed
 * against that interface can take either bar. The nested Serializer writes the same keys fluently.
 */
package com.belrolin.crypto.agg.state;

public final class CurrentHourOHLC extends com.neeve.rog.impl.RogNode implements ICurrentOHLCFields {
	/**
	 * Returns a new instance that has set no field yet; callers fill it through the setters or
	 * through serializer().
	 */
	public static CurrentHourOHLC create() { return new CurrentHourOHLC(); }
	/**
	 * The cast succeeds only when the base copy returns a CurrentHourOHLC; any other runtime class
	 * throws ClassCastException here.
	 */
	public CurrentHourOHLC copy() { return (CurrentHourOHLC)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * The timestamp is a plain long stored under the timestamp key; nothing here aligns it to an
	 * hour boundary, so the caller must supply the value it wants.
	 */
	public long getTimestamp() { return getLongField("timestamp"); }
	public void setTimestamp(long v) { setField("timestamp", v); }
	/**
	 * Boxed form: returns null while the field is absent and the stored value otherwise. For
	 * example, it returns null before any setTimestamp call and 3600000 after
	 * setTimestamp(3600000).
	 */
	public Long getTimestampAsObject() { return hasTimestamp() ? getTimestamp() : null; }
	public void setTimestampAsObject(Long v) { setField("timestamp", v); }
	public boolean hasTimestamp() { return hasField("timestamp"); }
	public void clearTimestamp() { clearField("timestamp"); }
	/**
	 * Prices and volume are doubles. The primitive getter cannot return null, so use hasOpen or
	 * getOpenAsObject to tell an unset open from one holding 0.0.
	 */
	public double getOpen() { return getDoubleField("open"); }
	public void setOpen(double v) { setField("open", v); }
	public Double getOpenAsObject() { return hasOpen() ? getOpen() : null; }
	public void setOpenAsObject(Double v) { setField("open", v); }
	public boolean hasOpen() { return hasField("open"); }
	public void clearOpen() { clearField("open"); }
	public double getHigh() { return getDoubleField("high"); }
	public void setHigh(double v) { setField("high", v); }
	public Double getHighAsObject() { return hasHigh() ? getHigh() : null; }
	public void setHighAsObject(Double v) { setField("high", v); }
	public boolean hasHigh() { return hasField("high"); }
	public void clearHigh() { clearField("high"); }
	public double getLow() { return getDoubleField("low"); }
	public void setLow(double v) { setField("low", v); }
	public Double getLowAsObject() { return hasLow() ? getLow() : null; }
	public void setLowAsObject(Double v) { setField("low", v); }
	public boolean hasLow() { return hasField("low"); }
	public void clearLow() { clearField("low"); }
	public double getClose() { return getDoubleField("close"); }
	public void setClose(double v) { setField("close", v); }
	public Double getCloseAsObject() { return hasClose() ? getClose() : null; }
	public void setCloseAsObject(Double v) { setField("close", v); }
	public boolean hasClose() { return hasField("close"); }
	public void clearClose() { clearField("close"); }
	public double getVolume() { return getDoubleField("volume"); }
	public void setVolume(double v) { setField("volume", v); }
	public Double getVolumeAsObject() { return hasVolume() ? getVolume() : null; }
	public void setVolumeAsObject(Double v) { setField("volume", v); }
	public boolean hasVolume() { return hasField("volume"); }
	public void clearVolume() { clearField("volume"); }
	/**
	 * The count is a long; hasCount tells an unset count from one explicitly stored as 0.
	 */
	public long getCount() { return getLongField("count"); }
	public void setCount(long v) { setField("count", v); }
	public Long getCountAsObject() { return hasCount() ? getCount() : null; }
	public void setCountAsObject(Long v) { setField("count", v); }
	public boolean hasCount() { return hasField("count"); }
	public void clearCount() { clearField("count"); }
	/**
	 * lateUpdates and maxLatenessMs are independent longs, and neither is derived from the other
	 * here, so a caller updating lateness must set both.
	 */
	public long getLateUpdates() { return getLongField("lateUpdates"); }
	public void setLateUpdates(long v) { setField("lateUpdates", v); }
	public Long getLateUpdatesAsObject() { return hasLateUpdates() ? getLateUpdates() : null; }
	public void setLateUpdatesAsObject(Long v) { setField("lateUpdates", v); }
	public boolean hasLateUpdates() { return hasField("lateUpdates"); }
	public void clearLateUpdates() { clearField("lateUpdates"); }
	public long getMaxLatenessMs() { return getLongField("maxLatenessMs"); }
	public void setMaxLatenessMs(long v) { setField("maxLatenessMs", v); }
	public Long getMaxLatenessMsAsObject() { return hasMaxLatenessMs() ? getMaxLatenessMs() : null; }
	public void setMaxLatenessMsAsObject(Long v) { setField("maxLatenessMs", v); }
	public boolean hasMaxLatenessMs() { return hasField("maxLatenessMs"); }
	public void clearMaxLatenessMs() { clearField("maxLatenessMs"); }
	/**
	 * getPublishedAsObject returns null until the flag is set, so false and never-set stay
	 * distinct even though getPublished gives a primitive.
	 */
	public boolean getPublished() { return getBooleanField("published"); }
	public void setPublished(boolean v) { setField("published", v); }
	public Boolean getPublishedAsObject() { return hasPublished() ? getPublished() : null; }
	public void setPublishedAsObject(Boolean v) { setField("published", v); }
	public boolean hasPublished() { return hasField("published"); }
	public void clearPublished() { clearField("published"); }
	/**
	 * This pool's get ignores its argument and calls CurrentHourOHLC::new each time, so every call
	 * yields a new object.
	 */
	static final EntityPool<CurrentHourOHLC> _entityPool = new EntityPool<CurrentHourOHLC>(CurrentHourOHLC::new);
	/**
	 * init discards the UUID and returns this same argument for chaining; wasCreated is true from
	 * construction.
	 */
	public static final class CurrentHourOHLCPoolFactoryItemCreateArgument { public boolean wasCreated = true; public CurrentHourOHLCPoolFactoryItemCreateArgument init(com.eaio.uuid.UUID id) { return this; } }
	/**
	 * The result of the base parser is cast to this type, so it must be a CurrentHourOHLC or the
	 * cast throws.
	 */
	public CurrentHourOHLC deserializeFromJson(String json) { return (CurrentHourOHLC)super.deserializeFromJson(json); }
	public CurrentHourOHLC deserializeFromRawJson(String json) { return (CurrentHourOHLC)super.deserializeFromRawJson(json); }

	/**
	 * Each method writes one key on the wrapped node and returns the same Serializer. For example,
	 * serializer().open(100.0).high(105.0).low(99.5).close(104.0) sets four fields on this bar in
	 * one chain.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(CurrentHourOHLC node) { super(node); }
		public Serializer timestamp(long v) { _node.setField("timestamp", v); return this; }
		public Serializer open(double v) { _node.setField("open", v); return this; }
		public Serializer high(double v) { _node.setField("high", v); return this; }
		public Serializer low(double v) { _node.setField("low", v); return this; }
		public Serializer close(double v) { _node.setField("close", v); return this; }
		public Serializer volume(double v) { _node.setField("volume", v); return this; }
		public Serializer count(long v) { _node.setField("count", v); return this; }
		public Serializer lateUpdates(long v) { _node.setField("lateUpdates", v); return this; }
		public Serializer maxLatenessMs(long v) { _node.setField("maxLatenessMs", v); return this; }
		public Serializer published(boolean v) { _node.setField("published", v); return this; }
	}
}
