/*
 * Response message holding an EODState under the key "state" and a status string under "status",
 * both stored in the inherited node. Each field has get, set, has and clear accessors on one
 * shared key. Status can also be read as an XString or copied into one the caller supplies. The
 * Serializer offers chained setters for the same keys.
 */
package com.belrolin.roe;

public final class RunEODResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<RunEODResponseMessage> {
	public static RunEODResponseMessage create() { return new RunEODResponseMessage(); }
	public RunEODResponseMessage copy() { return (RunEODResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * Reads the "state" key as an EODState through the inherited enum accessor. hasState tells
	 * whether a value is present after sets and clears.
	 */
	public EODState getState() { return getEnumField("state", EODState.class); }
	public void setState(EODState v) { setField("state", v); }
	public boolean hasState() { return hasField("state"); }
	public void clearState() { clearField("state"); }
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(RunEODResponseMessage node) { super(node); }
		/**
		 * Writes the "state" key that getState reads and returns this serializer for chaining.
		 */
		public Serializer state(EODState v) { _node.setField("state", v); return this; }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
	}
}
