/*
 * A message with no fields of its own, so its type alone carries its meaning. It implements
 * IRogMessage and CopyableMessageView, and copy() casts the RogNode copy back to this class.
 */
package com.belrolin.roe;

public final class CancelCryptoMinuteOHLCHistoryFetchRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<CancelCryptoMinuteOHLCHistoryFetchRequestMessage> {
	public static CancelCryptoMinuteOHLCHistoryFetchRequestMessage create() { return new CancelCryptoMinuteOHLCHistoryFetchRequestMessage(); }
	public CancelCryptoMinuteOHLCHistoryFetchRequestMessage copy() { return (CancelCryptoMinuteOHLCHistoryFetchRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	/**
	 * Adds no setters; only what NodeSerializer provides is available here.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(CancelCryptoMinuteOHLCHistoryFetchRequestMessage node) { super(node); }
	}
}
