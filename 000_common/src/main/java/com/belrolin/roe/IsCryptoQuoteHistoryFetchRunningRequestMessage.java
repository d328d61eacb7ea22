/*
 * Declares a message type with no fields, so sending one carries nothing beyond its class; the
 * class only supplies ways to make, copy and wrap it.
 */
package com.belrolin.roe;

public final class IsCryptoQuoteHistoryFetchRunningRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<IsCryptoQuoteHistoryFetchRunningRequestMessage> {
	public static IsCryptoQuoteHistoryFetchRunningRequestMessage create() { return new IsCryptoQuoteHistoryFetchRunningRequestMessage(); }
	public IsCryptoQuoteHistoryFetchRunningRequestMessage copy() { return (IsCryptoQuoteHistoryFetchRunningRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	/**
	 * Offers no setters since the message has no fields to write.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(IsCryptoQuoteHistoryFetchRunningRequestMessage node) { super(node); }
	}
}
