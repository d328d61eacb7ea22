/*
 * A message type with no fields of its own: create builds an instance, copy casts the inherited
 * copy back to this type, and each serializer method returns a new Serializer bound to this node,
 * which has nothing to set.
 */
package com.belrolin.roe;

public final class EmptyMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<EmptyMessage> {
	public static EmptyMessage create() { return new EmptyMessage(); }
	public EmptyMessage copy() { return (EmptyMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(EmptyMessage node) { super(node); }
	}
}
