/*
 * Declares a message type with no fields of its own; its only content is its class, and create
 * yields a new empty instance.
 */
package com.belrolin.roe;

public final class IsCryptoTradeHistoryFetchRunningRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<IsCryptoTradeHistoryFetchRunningRequestMessage> {
	public static IsCryptoTradeHistoryFetchRunningRequestMessage create() { return new IsCryptoTradeHistoryFetchRunningRequestMessage(); }
	public IsCryptoTradeHistoryFetchRunningRequestMessage copy() { return (IsCryptoTradeHistoryFetchRunningRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	/**
	 * Chains nothing, since there is no field to set; it only hands the node to the inherited
	 * serializer.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(IsCryptoTradeHistoryFetchRunningRequestMessage node) { super(node); }
	}
}
