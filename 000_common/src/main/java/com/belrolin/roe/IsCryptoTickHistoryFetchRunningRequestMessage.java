/*
 * Declares a message type holding no fields, so its class alone says what it is; create builds a
 * new empty instance each time.
 */
package com.belrolin.roe;

public final class IsCryptoTickHistoryFetchRunningRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<IsCryptoTickHistoryFetchRunningRequestMessage> {
	public static IsCryptoTickHistoryFetchRunningRequestMessage create() { return new IsCryptoTickHistoryFetchRunningRequestMessage(); }
	/**
	 * Returns the inherited copy cast to this type, so the result needs no cast at the caller.
	 */
	public IsCryptoTickHistoryFetchRunningRequestMessage copy() { return (IsCryptoTickHistoryFetchRunningRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(IsCryptoTickHistoryFetchRunningRequestMessage node) { super(node); }
	}
}
