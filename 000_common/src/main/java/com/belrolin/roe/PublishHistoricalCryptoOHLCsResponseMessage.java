/*
 * Response message holding an int count and a status string, stored in the inherited node under
 * the keys "count" and "status". Status can be read as a String, as the library's XString, or
 * copied into a caller-supplied XString through getStatusTo. The Serializer sets the same two keys
 * with chained calls, each returning itself.
 */
package com.belrolin.roe;

public final class PublishHistoricalCryptoOHLCsResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<PublishHistoricalCryptoOHLCsResponseMessage> {
	public static PublishHistoricalCryptoOHLCsResponseMessage create() { return new PublishHistoricalCryptoOHLCsResponseMessage(); }
	public PublishHistoricalCryptoOHLCsResponseMessage copy() { return (PublishHistoricalCryptoOHLCsResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public int getCount() { return getIntField("count"); }
	public void setCount(int v) { setField("count", v); }
	public boolean hasCount() { return hasField("count"); }
	public void clearCount() { clearField("count"); }
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	/**
	 * Fills the XString the caller passes in instead of returning a new object, so the caller
	 * chooses which buffer receives the status.
	 */
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(PublishHistoricalCryptoOHLCsResponseMessage node) { super(node); }
		/**
		 * Uses the same "count" key as setCount, so either path sets the one field the getter
		 * reads.
		 */
		public Serializer count(int v) { _node.setField("count", v); return this; }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
	}
}
