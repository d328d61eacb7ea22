/*
 * Response message carrying a list of CryptoSecurity entries and a status string. Data goes in
 * through the Serializer. Its securities() method adds one entry per call and hands back that
 * entry's own serializer. securities(byte[], int, int) passes a byte range to addSerializedField
 * instead. Reads come back through getSecurities as an array or through its iterator.
 */
package com.belrolin.roe;

public final class GetCryptoSecurityMasterResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetCryptoSecurityMasterResponseMessage> {
	public static GetCryptoSecurityMasterResponseMessage create() { return new GetCryptoSecurityMasterResponseMessage(); }
	public GetCryptoSecurityMasterResponseMessage copy() { return (GetCryptoSecurityMasterResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * The constructor reference and the zero-length array are handed to getEntitiesField so the
	 * result is typed as CryptoSecurity[].
	 */
	public CryptoSecurity[] getSecurities() { return getEntitiesField("securities", CryptoSecurity::new, new CryptoSecurity[0]); }
	public com.neeve.lang.XIterator<CryptoSecurity> getSecuritiesIterator() { return getEntitiesIteratorField("securities", CryptoSecurity::new); }
	public boolean hasSecurities() { return hasField("securities"); }
	public void clearSecurities() { clearField("securities"); }
	public String getStatus() { return getStringField("status"); }
	public void setStatus(String v) { setField("status", v); }
	/**
	 * Status has three read paths: getStatus as a String, getStatusUnsafe as an XString from
	 * getXStringField, and getStatusTo copying into a caller-supplied XString.
	 */
	public com.neeve.lang.XString getStatusUnsafe() { return getXStringField("status"); }
	public void setStatusFrom(com.neeve.lang.XString v) { setField("status", v); }
	public void getStatusTo(com.neeve.lang.XString v) { getXStringFieldTo("status", v); }
	public boolean hasStatus() { return hasField("status"); }
	public void clearStatus() { clearField("status"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetCryptoSecurityMasterResponseMessage node) { super(node); }
		/**
		 * Each call goes to addEntityField, so calling it twice yields two separate entries. Set a
		 * security's fields on the returned serializer, not on this one.
		 */
		public CryptoSecurity.Serializer securities() { return new CryptoSecurity.Serializer(_node.addEntityField("securities", CryptoSecurity::new)); }
		public Serializer securities(byte[] buffer, int offset, int length) { _node.addSerializedField("securities", buffer, offset, length); return this; }
		public Serializer status(String v) { _node.setField("status", v); return this; }
		public Serializer status(com.neeve.lang.XString v) { _node.setField("status", v); return this; }
	}
}
