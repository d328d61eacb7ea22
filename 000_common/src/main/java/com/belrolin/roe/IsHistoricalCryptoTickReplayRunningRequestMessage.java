/*
 * Declares a message type that has no fields of its own, so its class is its whole content; create
 * returns a new empty instance.
 */
package com.belrolin.roe;

public final class IsHistoricalCryptoTickReplayRunningRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<IsHistoricalCryptoTickReplayRunningRequestMessage> {
	public static IsHistoricalCryptoTickReplayRunningRequestMessage create() { return new IsHistoricalCryptoTickReplayRunningRequestMessage(); }
	public IsHistoricalCryptoTickReplayRunningRequestMessage copy() { return (IsHistoricalCryptoTickReplayRunningRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	/**
	 * Adds no setters, as there is nothing to fill; it only wraps the given node.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(IsHistoricalCryptoTickReplayRunningRequestMessage node) { super(node); }
	}
}
