/*
 * Message type with no fields of its own. create() builds an instance, copy() duplicates it
 * through the inherited copy, and serializer() wraps it in a Serializer that adds no setters.
 */
package com.belrolin.roe;

public final class PingResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<PingResponseMessage> {
	public static PingResponseMessage create() { return new PingResponseMessage(); }
	public PingResponseMessage copy() { return (PingResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(PingResponseMessage node) { super(node); }
	}
}
