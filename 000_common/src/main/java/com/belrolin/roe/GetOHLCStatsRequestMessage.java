/*
 * Request message with no fields of its own, so the nested Serializer has nothing to set beyond
 * the node it wraps.
 */
package com.belrolin.roe;

public final class GetOHLCStatsRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetOHLCStatsRequestMessage> {
	public static GetOHLCStatsRequestMessage create() { return new GetOHLCStatsRequestMessage(); }
	public GetOHLCStatsRequestMessage copy() { return (GetOHLCStatsRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	public static final class Serializer extends NodeSerializer {
		/**
		 * The builder only wraps the node.
		 */
		public Serializer(GetOHLCStatsRequestMessage node) { super(node); }
	}
}
