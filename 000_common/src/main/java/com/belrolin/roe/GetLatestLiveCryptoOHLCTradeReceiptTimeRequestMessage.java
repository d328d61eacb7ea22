/*
 * Request message with no fields: create builds an instance, copy casts the inherited copy back to
 * this type, and each serializer method returns a new Serializer bound to this node. The
 * Serializer has only its constructor, so there is nothing to chain.
 */
package com.belrolin.roe;

public final class GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage> {
	public static GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage create() { return new GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage(); }
	public GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage copy() { return (GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage node) { super(node); }
	}
}
