/*
 * A message with no fields, so its type alone carries its meaning. It implements IRogMessage and
 * CopyableMessageView, and copy() casts the RogNode copy back to this class.
 */
package com.belrolin.roe;

public final class ClearStoreRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<ClearStoreRequestMessage> {
	public static ClearStoreRequestMessage create() { return new ClearStoreRequestMessage(); }
	public ClearStoreRequestMessage copy() { return (ClearStoreRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	/**
	 * Adds no setters of its own.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(ClearStoreRequestMessage node) { super(node); }
	}
}
