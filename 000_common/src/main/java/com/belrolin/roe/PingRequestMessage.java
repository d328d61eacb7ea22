/*
 * Declares a message type with no fields of its own, so its class alone is its content; create
 * makes an empty instance.
 */
package com.belrolin.roe;

public final class PingRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<PingRequestMessage> {
	public static PingRequestMessage create() { return new PingRequestMessage(); }
	public PingRequestMessage copy() { return (PingRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	/**
	 * Sets nothing, since there are no fields to chain.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(PingRequestMessage node) { super(node); }
	}
}
