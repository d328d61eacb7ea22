/*
 * Declares a message type without fields of its own; an instance is distinguished only by its
 * class, and create returns a fresh empty one each call.
 */
package com.belrolin.roe;

public final class IsCryptoSecondOHLCHistoryFetchRunningRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<IsCryptoSecondOHLCHistoryFetchRunningRequestMessage> {
	public static IsCryptoSecondOHLCHistoryFetchRunningRequestMessage create() { return new IsCryptoSecondOHLCHistoryFetchRunningRequestMessage(); }
	public IsCryptoSecondOHLCHistoryFetchRunningRequestMessage copy() { return (IsCryptoSecondOHLCHistoryFetchRunningRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	/**
	 * Wraps the node for the inherited serializer and adds nothing, as there is no field to chain.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(IsCryptoSecondOHLCHistoryFetchRunningRequestMessage node) { super(node); }
	}
}
