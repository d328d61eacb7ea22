/*
 * A message carrying one optional long field, sourceTimestamp, with primitive and boxed accessors,
 * a presence test, a clear, and a fluent Serializer that sets it.
 */
package com.belrolin.crypto.feed.messages;

public final class ConnectorClockTickMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<ConnectorClockTickMessage>, IConnectorClockTickMessage {
	public static ConnectorClockTickMessage create() { return new ConnectorClockTickMessage(); }
	public ConnectorClockTickMessage copy() { return (ConnectorClockTickMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public long getSourceTimestamp() { return getLongField("sourceTimestamp"); }
	public void setSourceTimestamp(long v) { setField("sourceTimestamp", v); }
	/**
	 * Returns null when hasSourceTimestamp() is false; otherwise it boxes getSourceTimestamp(),
	 * e.g. a stored 1000 comes back as Long 1000.
	 */
	public Long getSourceTimestampAsObject() { return hasSourceTimestamp() ? getSourceTimestamp() : null; }
	public void setSourceTimestampAsObject(Long v) { setField("sourceTimestamp", v); }
	public boolean hasSourceTimestamp() { return hasField("sourceTimestamp"); }
	public void clearSourceTimestamp() { clearField("sourceTimestamp"); }
	/**
	 * Copies by writing this message to JSON and deserializing that text into result.
	 */
	public void copyInto(ConnectorClockTickMessage result) { result.deserializeFromJson(toJsonString()); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(ConnectorClockTickMessage node) { super(node); }
		/**
		 * Returns the same Serializer so calls chain, e.g. serializer().sourceTimestamp(5L).
		 */
		public Serializer sourceTimestamp(long v) { _node.setField("sourceTimestamp", v); return this; }
	}
}
