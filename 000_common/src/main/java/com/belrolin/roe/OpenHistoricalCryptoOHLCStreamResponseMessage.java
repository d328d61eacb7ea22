/*
 * Declares a message type answering a stream request, holding a long streamId, a string
 * streamConnectionDescriptor, an int startExpiryTime and a string status. Each field is stored in
 * the inherited node by name and has get, set, has and clear accessors, with the string fields
 * also reachable as XString through an Unsafe getter and a To getter. The nested Serializer fills
 * the same fields in one chained expression.
 */
package com.belrolin.roe;

public final class OpenHistoricalCryptoOHLCStreamResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<OpenHistoricalCryptoOHLCStreamResponseMessage> {
	public static OpenHistoricalCryptoOHLCStreamResponseMessage create() { return new OpenHistoricalCryptoOHLCStreamResponseMessage(); }
	public OpenHistoricalCryptoOHLCStreamResponseMessage copy() { return (OpenHistoricalCryptoOHLCStreamResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * Held as a long; getStreamId returns a primitive, so hasStreamId is how to tell an unset id
	 * from a stored 0.
	 */
	public long getStreamId() { return getLongField("streamId"); }
	public void setStreamId(long v) { setField("streamId", v); }
	public boolean hasStreamId() { return hasField("streamId"); }
	public void clearStreamId() { clearField("streamId"); }
	public String getStreamConnectionDescriptor() { return getStringField("streamConnectionDescriptor"); }
	public void setStreamConnectionDescriptor(String v) { setField("streamConnectionDescriptor", v); }
	/**
	 * Returns the descriptor as an XString through getXStringField rather than building a String.
	 */
	public com.neeve.lang.XString getStreamConnectionDescriptorUnsafe() { return getXStringField("streamConnectionDescriptor"); }
	public void setStreamConnectionDescriptorFrom(com.neeve.lang.XString v) { setField("streamConnectionDescriptor", v); }
	/**
	 * Copies the descriptor into the caller's XString instead of returning a new object.
	 */
	public void getStreamConnectionDescriptorTo(com.neeve.lang.XString v) { getXStringFieldTo("streamConnectionDescriptor", v); }
	public boolean hasStreamConnectionDescriptor() { return hasField("streamConnectionDescriptor"); }
	public void clearStreamConnectionDescriptor() { clearField("streamConnectionDescriptor"); }
	/**
	 * Shares the name startExpiryTime and int type with the request message, though each class
	 * stores its own copy of the field.
	 */
	public int getStartExpiryTime() { return getIntField("startExpiryTime"); }
	public void setStartExpiryTime(int v) { setField("startExpiryTime", v); }
	public boolean hasStartExpiryTime() { return hasField("startExpiryTime"); }
	public void clearStartExpiryTime() { clearField("startExpiryTime"); }
	/**
	 * Status is free text in a String field; the class defines no set of allowed values.
	 */
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }

	/**
	 * Wraps the given node; every setter, including the String and XString overloads for the two
	 * text fields, writes into that node and returns this.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(OpenHistoricalCryptoOHLCStreamResponseMessage node) { super(node); }
		public Serializer streamId(long v) { _node.setField("streamId", v); return this; }
		public Serializer streamConnectionDescriptor(String v) { _node.setField("streamConnectionDescriptor", v); return this; }
		public Serializer streamConnectionDescriptor(com.neeve.lang.XString v) { _node.setField("streamConnectionDescriptor", v); return this; }
		public Serializer startExpiryTime(int v) { _node.setField("startExpiryTime", v); return this; }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
	}
}
