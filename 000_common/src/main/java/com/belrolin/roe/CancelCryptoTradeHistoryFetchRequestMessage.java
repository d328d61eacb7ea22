/*
 * A message with no fields of its own, so its type alone carries its meaning. It implements
 * IRogMessage and CopyableMessageView, and copy() casts the RogNode copy back to this class.
 */
package com.belrolin.roe;

public final class CancelCryptoTradeHistoryFetchRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<CancelCryptoTradeHistoryFetchRequestMessage> {
	public static CancelCryptoTradeHistoryFetchRequestMessage create() { return new CancelCryptoTradeHistoryFetchRequestMessage(); }
	public CancelCryptoTradeHistoryFetchRequestMessage copy() { return (CancelCryptoTradeHistoryFetchRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	/**
	 * Adds no setters; only NodeSerializer's members are available.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(CancelCryptoTradeHistoryFetchRequestMessage node) { super(node); }
	}
}
