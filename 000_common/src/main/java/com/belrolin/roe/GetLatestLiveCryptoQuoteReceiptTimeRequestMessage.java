/*
 * Request message without fields: create returns a new instance, copy casts the inherited copy to
 * this type, and both serializer methods wrap this node in a Serializer. That Serializer declares
 * nothing beyond its constructor.
 */
package com.belrolin.roe;

public final class GetLatestLiveCryptoQuoteReceiptTimeRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLatestLiveCryptoQuoteReceiptTimeRequestMessage> {
	public static GetLatestLiveCryptoQuoteReceiptTimeRequestMessage create() { return new GetLatestLiveCryptoQuoteReceiptTimeRequestMessage(); }
	public GetLatestLiveCryptoQuoteReceiptTimeRequestMessage copy() { return (GetLatestLiveCryptoQuoteReceiptTimeRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetLatestLiveCryptoQuoteReceiptTimeRequestMessage node) { super(node); }
	}
}
