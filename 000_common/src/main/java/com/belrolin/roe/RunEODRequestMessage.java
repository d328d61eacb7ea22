/*
 * Message type with no fields of its own. It can be created, copied through the inherited copy and
 * wrapped in a Serializer that has no setters.
 */
package com.belrolin.roe;

public final class RunEODRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<RunEODRequestMessage> {
	public static RunEODRequestMessage create() { return new RunEODRequestMessage(); }
	public RunEODRequestMessage copy() { return (RunEODRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(RunEODRequestMessage node) { super(node); }
	}
}
