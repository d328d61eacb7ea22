/*
 * Message type that holds a tick-replay request: date, startTime, startPoint and duration as plain
 * strings, plus a HistoricalFeedRateType rateType and an int rate. Each field has get, set, has
 * and clear methods over RogNode's name-keyed storage, and each string field also has XString
 * variants. The nested Serializer sets the same keys and returns itself, so a whole request can be
 * built in one chained expression.
 */
package com.belrolin.roe;

public final class StartHistoricalCryptoTickReplayRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<StartHistoricalCryptoTickReplayRequestMessage> {
	public static StartHistoricalCryptoTickReplayRequestMessage create() { return new StartHistoricalCryptoTickReplayRequestMessage(); }
	/**
	 * Narrowing the result of RogNode's copy to this type works only if that copy has this runtime
	 * class; any other class makes the cast throw ClassCastException.
	 */
	public StartHistoricalCryptoTickReplayRequestMessage copy() { return (StartHistoricalCryptoTickReplayRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * The date is stored as an unparsed String, and nothing in this class checks its format or
	 * content. The same is true of startTime, startPoint and duration.
	 */
	public String getDate() { return getStringField("date"); }
	public void setDate(String v) { setField("date", v); }
	public com.neeve.lang.XString getDateUnsafe() { return getXStringField("date"); }
	public void setDateFrom(com.neeve.lang.XString v) { setField("date", v); }
	/**
	 * Reads the key "date" through getXStringFieldTo into the XString the caller passes, rather
	 * than returning a new object.
	 */
	public void getDateTo(com.neeve.lang.XString v) { getXStringFieldTo("date", v); }
	public boolean hasDate() { return hasField("date"); }
	public void clearDate() { clearField("date"); }
	/**
	 * The class literal tells getEnumField which enum type to return for rateType.
	 */
	public HistoricalFeedRateType getRateType() { return getEnumField("rateType", HistoricalFeedRateType.class); }
	public void setRateType(HistoricalFeedRateType v) { setField("rateType", v); }
	public boolean hasRateType() { return hasField("rateType"); }
	public void clearRateType() { clearField("rateType"); }
	/**
	 * The int return can't be null, so hasRate, not the getter's value, shows whether rate was
	 * ever set.
	 */
	public int getRate() { return getIntField("rate"); }
	public void setRate(int v) { setField("rate", v); }
	public boolean hasRate() { return hasField("rate"); }
	public void clearRate() { clearField("rate"); }
	public String getStartTime() { return getStringField("startTime"); }
	public void setStartTime(String v) { setField("startTime", v); }
	public com.neeve.lang.XString getStartTimeUnsafe() { return getXStringField("startTime"); }
	public void setStartTimeFrom(com.neeve.lang.XString v) { setField("startTime", v); }
	public void getStartTimeTo(com.neeve.lang.XString v) { getXStringFieldTo("startTime", v); }
	public boolean hasStartTime() { return hasField("startTime"); }
	public void clearStartTime() { clearField("startTime"); }
	public String getStartPoint() { return getStringField("startPoint"); }
	public void setStartPoint(String v) { setField("startPoint", v); }
	public com.neeve.lang.XString getStartPointUnsafe() { return getXStringField("startPoint"); }
	public void setStartPointFrom(com.neeve.lang.XString v) { setField("startPoint", v); }
	public void getStartPointTo(com.neeve.lang.XString v) { getXStringFieldTo("startPoint", v); }
	public boolean hasStartPoint() { return hasField("startPoint"); }
	public void clearStartPoint() { clearField("startPoint"); }
	public String getDuration() { return getStringField("duration"); }
	public void setDuration(String v) { setField("duration", v); }
	public com.neeve.lang.XString getDurationUnsafe() { return getXStringField("duration"); }
	public void setDurationFrom(com.neeve.lang.XString v) { setField("duration", v); }
	public void getDurationTo(com.neeve.lang.XString v) { getXStringFieldTo("duration", v); }
	public boolean hasDuration() { return hasField("duration"); }
	public void clearDuration() { clearField("duration"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(StartHistoricalCryptoTickReplayRequestMessage node) { super(node); }
		/**
		 * Each string field has a String overload and an XString overload, and both call setField
		 * with the same key, so either input type sets the same field. These key literals must
		 * stay identical to the ones in the accessors above, or the two paths would write
		 * different fields.
		 */
		public Serializer date(String v) { _node.setField("date", v); return this; }
		public Serializer date(com.neeve.lang.XString v) { _node.setField("date", v); return this; }
		public Serializer rateType(HistoricalFeedRateType v) { _node.setField("rateType", v); return this; }
		public Serializer rate(int v) { _node.setField("rate", v); return this; }
		public Serializer startTime(String v) { _node.setField("startTime", v); return this; }
		public Serializer startTime(com.neeve.lang.XString v) { _node.setField("startTime", v); return this; }
		public Serializer startPoint(String v) { _node.setField("startPoint", v); return this; }
		public Serializer startPoint(com.neeve.lang.XString v) { _node.setField("startPoint", v); return this; }
		public Serializer duration(String v) { _node.setField("duration", v); return this; }
		public Serializer duration(com.neeve.lang.XString v) { _node.setField("duration", v); return this; }
	}
}
