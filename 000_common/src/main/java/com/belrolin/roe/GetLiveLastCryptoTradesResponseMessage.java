/*
 * Response message carrying a list of CryptoTradeMessageFields entities under the "trades" key of
 * the RogNode, readable as an array or through an iterator. The nested Serializer appends trades
 * in three ways: as new entities, as raw byte slices, or straight from a Deserializer's serialized
 * buffer.
 */
package com.belrolin.roe;

public final class GetLiveLastCryptoTradesResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetLiveLastCryptoTradesResponseMessage> {
	public static GetLiveLastCryptoTradesResponseMessage create() { return new GetLiveLastCryptoTradesResponseMessage(); }
	public GetLiveLastCryptoTradesResponseMessage copy() { return (GetLiveLastCryptoTradesResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public CryptoTradeMessageFields[] getTrades() { return getEntitiesField("trades", CryptoTradeMessageFields::new, new CryptoTradeMessageFields[0]); }
	public com.neeve.lang.XIterator<CryptoTradeMessageFields> getTradesIterator() { return getEntitiesIteratorField("trades", CryptoTradeMessageFields::new); }
	public boolean hasTrades() { return hasField("trades"); }
	public void clearTrades() { clearField("trades"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetLiveLastCryptoTradesResponseMessage node) { super(node); }
		public CryptoTradeMessageFields.Serializer trades() { return new CryptoTradeMessageFields.Serializer(_node.addEntityField("trades", CryptoTradeMessageFields::new)); }
		public Serializer trades(byte[] buffer, int offset, int length) { _node.addSerializedField("trades", buffer, offset, length); return this; }
		/**
		 * Takes the whole serialized buffer behind the Deserializer and forwards it with offset 0
		 * and its full length, without decoding it. For example, a 48-byte buffer becomes one
		 * trades element of those 48 bytes.
		 */
		public Serializer trades(CryptoTradeMessageFields.Deserializer d) { final byte[] b = d._node.getSerializedBuffer(); return trades(b, 0, b.length); }
	}
}
