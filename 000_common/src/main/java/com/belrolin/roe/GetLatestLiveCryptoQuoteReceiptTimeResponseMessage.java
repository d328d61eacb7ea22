/*
 * Response message carrying one long, latestQuoteReceiptTime. The setter and the chained
 * Serializer method write under the same field name that the getter, has and clear methods read.
 * Changing the name in one place alone would leave them addressing different fields.
 */
package com.belrolin.roe;

public final class GetLatestLiveCryptoQuoteReceiptTimeResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLatestLiveCryptoQuoteReceiptTimeResponseMessage> {
	public static GetLatestLiveCryptoQuoteReceiptTimeResponseMessage create() { return new GetLatestLiveCryptoQuoteReceiptTimeResponseMessage(); }
	public GetLatestLiveCryptoQuoteReceiptTimeResponseMessage copy() { return (GetLatestLiveCryptoQuoteReceiptTimeResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * A long comes back whether or not the field was set, so call hasLatestQuoteReceiptTime first
	 * to tell the two cases apart.
	 */
	public long getLatestQuoteReceiptTime() { return getLongField("latestQuoteReceiptTime"); }
	public void setLatestQuoteReceiptTime(long v) { setField("latestQuoteReceiptTime", v); }
	public boolean hasLatestQuoteReceiptTime() { return hasField("latestQuoteReceiptTime"); }
	public void clearLatestQuoteReceiptTime() { clearField("latestQuoteReceiptTime"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetLatestLiveCryptoQuoteReceiptTimeResponseMessage node) { super(node); }
		public Serializer latestQuoteReceiptTime(long v) { _node.setField("latestQuoteReceiptTime", v); return this; }
	}
}
