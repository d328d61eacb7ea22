/*
 * Request message holding a long dateAsTimestamp and a list of exchange strings. Each accessor
 * reads or writes the inherited node storage by a string field name. The getter, setter, has,
 * clear and Serializer methods for one field must use the same name, or they would address
 * different fields. The nested Serializer writes into the same node and returns itself, so calls
 * can be chained.
 */
package com.belrolin.roe;

public final class GetCryptoSecurityMasterRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetCryptoSecurityMasterRequestMessage> {
	public static GetCryptoSecurityMasterRequestMessage create() { return new GetCryptoSecurityMasterRequestMessage(); }
	public GetCryptoSecurityMasterRequestMessage copy() { return (GetCryptoSecurityMasterRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public long getDateAsTimestamp() { return getLongField("dateAsTimestamp"); }
	public void setDateAsTimestamp(long v) { setField("dateAsTimestamp", v); }
	public boolean hasDateAsTimestamp() { return hasField("dateAsTimestamp"); }
	public void clearDateAsTimestamp() { clearField("dateAsTimestamp"); }
	public String[] getExchanges() { return getStringsField("exchanges"); }
	public void setExchanges(String[] v) { setStringsField("exchanges", v); }
	public com.neeve.lang.XStringIterator getExchangesIterator() { return getStringsIteratorField("exchanges"); }
	public boolean hasExchanges() { return hasField("exchanges"); }
	public void clearExchanges() { clearField("exchanges"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetCryptoSecurityMasterRequestMessage node) { super(node); }
		public Serializer dateAsTimestamp(long v) { _node.setField("dateAsTimestamp", v); return this; }
		/**
		 * There are two ways to fill exchanges: the array form goes through setStringsField, while
		 * the XString form calls addStringField with a single converted string.
		 */
		public Serializer exchanges(String[] v) { _node.setStringsField("exchanges", v); return this; }
		public Serializer exchanges(com.neeve.lang.XString v) { _node.addStringField("exchanges", v.toString()); return this; }
	}
}
