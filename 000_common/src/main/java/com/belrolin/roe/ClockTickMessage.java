/*
 * A message with two fields, a long sourceTimestamp and a Dataset enum value. Each has get, set,
 * has and clear accessors and a chained serializer setter.
 */
package com.belrolin.roe;

public final class ClockTickMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<ClockTickMessage> {
	public static ClockTickMessage create() { return new ClockTickMessage(); }
	public ClockTickMessage copy() { return (ClockTickMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * getSourceTimestamp returns a plain long whether or not a value was stored, so
	 * hasSourceTimestamp is the way to tell an unset field from a stored one.
	 */
	public long getSourceTimestamp() { return getLongField("sourceTimestamp"); }
	public void setSourceTimestamp(long v) { setField("sourceTimestamp", v); }
	public boolean hasSourceTimestamp() { return hasField("sourceTimestamp"); }
	public void clearSourceTimestamp() { clearField("sourceTimestamp"); }
	/**
	 * getEnumField is given Dataset.class so the stored value reads back as that enum type.
	 */
	public com.belrolin.roe.Dataset getDataset() { return getEnumField("dataset", com.belrolin.roe.Dataset.class); }
	public void setDataset(com.belrolin.roe.Dataset v) { setField("dataset", v); }
	public boolean hasDataset() { return hasField("dataset"); }
	public void clearDataset() { clearField("dataset"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(ClockTickMessage node) { super(node); }
		public Serializer sourceTimestamp(long v) { _node.setField("sourceTimestamp", v); return this; }
		/**
		 * Both setters write their key and return this, so a tick can be filled in one chain.
		 */
		public Serializer dataset(com.belrolin.roe.Dataset v) { _node.setField("dataset", v); return this; }
	}
}
