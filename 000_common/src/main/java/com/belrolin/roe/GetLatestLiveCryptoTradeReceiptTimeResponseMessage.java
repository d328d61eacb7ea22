/*
 * Response message carrying one long, latestTradeReceiptTime. The setter and the chained
 * Serializer method write under the same field name that the getter, has and clear methods read.
 * Changing the name in one place alone would leave them addressing different fields.
 */
package com.belrolin.roe;

public final class GetLatestLiveCryptoTradeReceiptTimeResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLatestLiveCryptoTradeReceiptTimeResponseMessage> {
	public static GetLatestLiveCryptoTradeReceiptTimeResponseMessage create() { return new GetLatestLiveCryptoTradeReceiptTimeResponseMessage(); }
	public GetLatestLiveCryptoTradeReceiptTimeResponseMessage copy() { return (GetLatestLiveCryptoTradeReceiptTimeResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * A long comes back whether or not the field was set, so call hasLatestTradeReceiptTime first
	 * to tell the two cases apart.
	 */
	public long getLatestTradeReceiptTime() { return getLongField("latestTradeReceiptTime"); }
	public void setLatestTradeReceiptTime(long v) { setField("latestTradeReceiptTime", v); }
	public boolean hasLatestTradeReceiptTime() { return hasField("latestTradeReceiptTime"); }
	public void clearLatestTradeReceiptTime() { clearField("latestTradeReceiptTime"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetLatestLiveCryptoTradeReceiptTimeResponseMessage node) { super(node); }
		public Serializer latestTradeReceiptTime(long v) { _node.setField("latestTradeReceiptTime", v); return this; }
	}
}
