/*
 * Message node holding an end-of-day state enum, a long timestamp and a free-text status. It is
 * set through setters or the chained Serializer, and copyInto copies it into another instance
 * through its JSON form.
 */
package com.belrolin.crypto.history.state;

public final class EODStatus extends com.neeve.rog.impl.RogNode {
	public static EODStatus create() { return new EODStatus(); }
	public EODStatus copy() { return (EODStatus)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * Read by enum class from the named field, like the other typed getters.
	 */
	public com.belrolin.roe.EODState getState() { return getEnumField("state", com.belrolin.roe.EODState.class); }
	public void setState(com.belrolin.roe.EODState v) { setField("state", v); }
	public boolean hasState() { return hasField("state"); }
	public void clearState() { clearField("state"); }
	public long getTimestamp() { return getLongField("timestamp"); }
	public void setTimestamp(long v) { setField("timestamp", v); }
	public boolean hasTimestamp() { return hasField("timestamp"); }
	public void clearTimestamp() { clearField("timestamp"); }
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }
	/**
	 * Copies by a JSON round trip: this node is written out with toJsonString and parsed into
	 * target with deserializeFromJson.
	 */
	public void copyInto(EODStatus target) { target.deserializeFromJson(toJsonString()); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(EODStatus node) { super(node); }
		public Serializer state(com.belrolin.roe.EODState v) { _node.setField("state", v); return this; }
		public Serializer timestamp(long v) { _node.setField("timestamp", v); return this; }
		/**
		 * The String and XString overloads both write the same status field.
		 */
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
	}
}
