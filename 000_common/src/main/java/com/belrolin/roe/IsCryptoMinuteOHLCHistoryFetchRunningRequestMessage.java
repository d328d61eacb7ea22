/*
 * Declares a fieldless message type whose instances carry meaning through their class alone;
 * create makes an empty one, as there are no fields to fill.
 */
package com.belrolin.roe;

public final class IsCryptoMinuteOHLCHistoryFetchRunningRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<IsCryptoMinuteOHLCHistoryFetchRunningRequestMessage> {
	public static IsCryptoMinuteOHLCHistoryFetchRunningRequestMessage create() { return new IsCryptoMinuteOHLCHistoryFetchRunningRequestMessage(); }
	/**
	 * Casts the inherited node copy back to this type so callers keep the typed view.
	 */
	public IsCryptoMinuteOHLCHistoryFetchRunningRequestMessage copy() { return (IsCryptoMinuteOHLCHistoryFetchRunningRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(IsCryptoMinuteOHLCHistoryFetchRunningRequestMessage node) { super(node); }
	}
}
