/*
 * Response message holding a single EODState field named state. It is written with setState or the
 * chained Serializer.state, both under the same field name. It is read back with getState, and
 * checked or removed with hasState and clearState.
 */
package com.belrolin.roe;

public final class GetLastRunEODStateResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLastRunEODStateResponseMessage> {
	public static GetLastRunEODStateResponseMessage create() { return new GetLastRunEODStateResponseMessage(); }
	public GetLastRunEODStateResponseMessage copy() { return (GetLastRunEODStateResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * getEnumField is given EODState.class, so the stored value is read back as an EODState
	 * constant.
	 */
	public EODState getState() { return getEnumField("state", EODState.class); }
	public void setState(EODState v) { setField("state", v); }
	public boolean hasState() { return hasField("state"); }
	public void clearState() { clearField("state"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetLastRunEODStateResponseMessage node) { super(node); }
		public Serializer state(EODState v) { _node.setField("state", v); return this; }
	}
}
