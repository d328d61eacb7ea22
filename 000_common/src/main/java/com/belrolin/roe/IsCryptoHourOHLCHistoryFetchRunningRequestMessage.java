/*
 * Declares a message type that holds no fields of its own, so an instance conveys meaning only
 * through its class and is built empty by create.
 */
package com.belrolin.roe;

public final class IsCryptoHourOHLCHistoryFetchRunningRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<IsCryptoHourOHLCHistoryFetchRunningRequestMessage> {
	public static IsCryptoHourOHLCHistoryFetchRunningRequestMessage create() { return new IsCryptoHourOHLCHistoryFetchRunningRequestMessage(); }
	public IsCryptoHourOHLCHistoryFetchRunningRequestMessage copy() { return (IsCryptoHourOHLCHistoryFetchRunningRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	/**
	 * Has no field setters to chain; it only passes the node to the inherited serializer.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(IsCryptoHourOHLCHistoryFetchRunningRequestMessage node) { super(node); }
	}
}
