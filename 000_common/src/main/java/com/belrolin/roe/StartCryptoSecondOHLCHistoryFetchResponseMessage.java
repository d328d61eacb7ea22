/*
 * Response message whose only field is a status string under the key "status" in the inherited
 * node. The status can be read as a String, as an XString, or into a caller's XString, and can be
 * set from either type. The nested Serializer offers the same setters as chained calls.
 */
package com.belrolin.roe;

public final class StartCryptoSecondOHLCHistoryFetchResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<StartCryptoSecondOHLCHistoryFetchResponseMessage> {
	public static StartCryptoSecondOHLCHistoryFetchResponseMessage create() { return new StartCryptoSecondOHLCHistoryFetchResponseMessage(); }
	public StartCryptoSecondOHLCHistoryFetchResponseMessage copy() { return (StartCryptoSecondOHLCHistoryFetchResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	/**
	 * Copies the status into the supplied XString instead of allocating, so the caller's buffer is
	 * reused.
	 */
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(StartCryptoSecondOHLCHistoryFetchResponseMessage node) { super(node); }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
	}
}
