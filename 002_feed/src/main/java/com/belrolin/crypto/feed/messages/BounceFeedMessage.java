/*
 * A message type with no fields of its own: it can be created, copied and serialized, and its
 * Serializer has no setters.
 */
package com.belrolin.crypto.feed.messages;

public final class BounceFeedMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<BounceFeedMessage>, IBounceFeedMessage {
	public static BounceFeedMessage create() { return new BounceFeedMessage(); }
	public BounceFeedMessage copy() { return (BounceFeedMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * Fills result by parsing this message's JSON text, so the copy goes through a full JSON round
	 * trip rather than super.copy().
	 */
	public void copyInto(BounceFeedMessage result) { result.deserializeFromJson(toJsonString()); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(BounceFeedMessage node) { super(node); }
	}
}
