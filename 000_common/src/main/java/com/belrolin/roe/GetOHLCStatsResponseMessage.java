/*
 * Response message carrying four statistics as named fields on the RogNode: a count of late
 * updates, a count of lateness samples, a mean lateness and a maximum lateness. Each has a typed
 * getter, a setter, has and clear accessors, and a matching chained setter on the nested
 * Serializer, all sharing one string key per field.
 */
package com.belrolin.roe;

public final class GetOHLCStatsResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetOHLCStatsResponseMessage> {
	public static GetOHLCStatsResponseMessage create() { return new GetOHLCStatsResponseMessage(); }
	public GetOHLCStatsResponseMessage copy() { return (GetOHLCStatsResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public long getLateUpdates() { return getLongField("lateUpdates"); }
	public void setLateUpdates(long v) { setField("lateUpdates", v); }
	public boolean hasLateUpdates() { return hasField("lateUpdates"); }
	public void clearLateUpdates() { clearField("lateUpdates"); }
	public long getLatenessSamples() { return getLongField("latenessSamples"); }
	public void setLatenessSamples(long v) { setField("latenessSamples", v); }
	public boolean hasLatenessSamples() { return hasField("latenessSamples"); }
	public void clearLatenessSamples() { clearField("latenessSamples"); }
	/**
	 * The mean is a double while the counts and the maximum are long, so a mean of 2.5, from
	 * samples of 2 and 3, is kept exactly.
	 */
	public double getLatenessMeanMs() { return getDoubleField("latenessMeanMs"); }
	public void setLatenessMeanMs(double v) { setField("latenessMeanMs", v); }
	public boolean hasLatenessMeanMs() { return hasField("latenessMeanMs"); }
	public void clearLatenessMeanMs() { clearField("latenessMeanMs"); }
	public long getLatenessMaxMs() { return getLongField("latenessMaxMs"); }
	public void setLatenessMaxMs(long v) { setField("latenessMaxMs", v); }
	public boolean hasLatenessMaxMs() { return hasField("latenessMaxMs"); }
	public void clearLatenessMaxMs() { clearField("latenessMaxMs"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetOHLCStatsResponseMessage node) { super(node); }
		/**
		 * Each builder setter writes the same key as the matching setter above, so a value set
		 * either way reads back through the same getter.
		 */
		public Serializer lateUpdates(long v) { _node.setField("lateUpdates", v); return this; }
		public Serializer latenessSamples(long v) { _node.setField("latenessSamples", v); return this; }
		public Serializer latenessMeanMs(double v) { _node.setField("latenessMeanMs", v); return this; }
		public Serializer latenessMaxMs(long v) { _node.setField("latenessMaxMs", v); return this; }
	}
}
