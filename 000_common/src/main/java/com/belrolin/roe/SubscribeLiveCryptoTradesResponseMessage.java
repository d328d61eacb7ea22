/*
 * Reply message with the string fields requestId and status, each reachable through String and
 * XString accessors that read or write RogNode fields by key. The nested Serializer writes the
 * same two keys and returns itself so both can be set in one chain.
 */
package com.belrolin.roe;

public final class SubscribeLiveCryptoTradesResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<SubscribeLiveCryptoTradesResponseMessage> {
	public static SubscribeLiveCryptoTradesResponseMessage create() { return new SubscribeLiveCryptoTradesResponseMessage(); }
	public SubscribeLiveCryptoTradesResponseMessage copy() { return (SubscribeLiveCryptoTradesResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public String getRequestId() { return getStringField("requestId"); }
	public void setRequestId(String v) { setField("requestId", v); }
	/**
	 * getRequestIdUnsafe returns the value as an XString, getRequestIdTo fills an XString owned by
	 * the caller, and setRequestIdFrom stores from an XString. All three use the key "requestId",
	 * like the String methods.
	 */
	public com.neeve.lang.XString getRequestIdUnsafe() { return getXStringField("requestId"); }
	public void setRequestIdFrom(com.neeve.lang.XString v) { setField("requestId", v); }
	public void getRequestIdTo(com.neeve.lang.XString v) { getXStringFieldTo("requestId", v); }
	public boolean hasRequestId() { return hasField("requestId"); }
	public void clearRequestId() { clearField("requestId"); }
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(SubscribeLiveCryptoTradesResponseMessage node) { super(node); }
		/**
		 * For each field the String and XString overloads share one key literal. Renaming a key in
		 * only one place would split reads and writes across two fields.
		 */
		public Serializer requestId(String v) { _node.setField("requestId", v); return this; }
		public Serializer requestId(com.neeve.lang.XString v) { _node.setField("requestId", v); return this; }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
	}
}
