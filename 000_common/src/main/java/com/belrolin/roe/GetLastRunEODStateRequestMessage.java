/*
 * Request message with no fields of its own: create builds an instance, copy casts the inherited
 * copy back to this type, and each serializer method returns a new Serializer bound to this node.
 * That Serializer has only its constructor, so there is nothing to set or chain.
 */
package com.belrolin.roe;

public final class GetLastRunEODStateRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLastRunEODStateRequestMessage> {
	public static GetLastRunEODStateRequestMessage create() { return new GetLastRunEODStateRequestMessage(); }
	public GetLastRunEODStateRequestMessage copy() { return (GetLastRunEODStateRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetLastRunEODStateRequestMessage node) { super(node); }
	}
}
