/*
 * Message type with no fields of its own. Its members are create, a copy narrowed to this type,
 * and a Serializer that only wraps the node, so the type alone is what this class contributes.
 */
package com.belrolin.roe;

public final class StopHistoricalCryptoTickReplayResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<StopHistoricalCryptoTickReplayResponseMessage> {
	public static StopHistoricalCryptoTickReplayResponseMessage create() { return new StopHistoricalCryptoTickReplayResponseMessage(); }
	public StopHistoricalCryptoTickReplayResponseMessage copy() { return (StopHistoricalCryptoTickReplayResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(StopHistoricalCryptoTickReplayResponseMessage node) { super(node); }
	}
}
