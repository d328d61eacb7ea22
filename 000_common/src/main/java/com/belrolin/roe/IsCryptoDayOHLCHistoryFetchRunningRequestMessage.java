/*
 * Request message with no fields of its own, so create() yields a complete message. serializer()
 * returns a builder that only wraps the node and offers no setters.
 */
package com.belrolin.roe;

public final class IsCryptoDayOHLCHistoryFetchRunningRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<IsCryptoDayOHLCHistoryFetchRunningRequestMessage> {
	public static IsCryptoDayOHLCHistoryFetchRunningRequestMessage create() { return new IsCryptoDayOHLCHistoryFetchRunningRequestMessage(); }
	public IsCryptoDayOHLCHistoryFetchRunningRequestMessage copy() { return (IsCryptoDayOHLCHistoryFetchRunningRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	public static final class Serializer extends NodeSerializer {
		/**
		 * No setters follow, because the message defines no fields.
		 */
		public Serializer(IsCryptoDayOHLCHistoryFetchRunningRequestMessage node) { super(node); }
	}
}
