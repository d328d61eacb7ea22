/*
 * Message type that declares no fields of its own. It offers only create, a typed copy and a
 * Serializer with nothing to set, so the type itself is the only information this class defines.
 */
package com.belrolin.roe;

public final class StopHistoricalCryptoTickReplayRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<StopHistoricalCryptoTickReplayRequestMessage> {
	public static StopHistoricalCryptoTickReplayRequestMessage create() { return new StopHistoricalCryptoTickReplayRequestMessage(); }
	public StopHistoricalCryptoTickReplayRequestMessage copy() { return (StopHistoricalCryptoTickReplayRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(StopHistoricalCryptoTickReplayRequestMessage node) { super(node); }
	}
}
