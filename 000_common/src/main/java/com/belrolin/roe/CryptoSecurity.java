/*
 * Holds a symbol and a name as two string fields of an inherited RogNode. Each is readable as a
 * String or an XString and settable from either, with has and clear accessors on the same key. The
 * nested Serializer sets the same keys by chained calls that return the builder.
 */
package com.belrolin.roe;

public final class CryptoSecurity extends com.neeve.rog.impl.RogNode {
	public static CryptoSecurity create() { return new CryptoSecurity(); }
	public CryptoSecurity copy() { return (CryptoSecurity)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public String getSymbol() { return getStringField("symbol"); }
	public void setSymbol(String v) { setField("symbol", v); }
	public com.neeve.lang.XString getSymbolUnsafe() { return getXStringField("symbol"); }
	public void setSymbolFrom(com.neeve.lang.XString v) { setField("symbol", v); }
	public void getSymbolTo(com.neeve.lang.XString v) { getXStringFieldTo("symbol", v); }
	public boolean hasSymbol() { return hasField("symbol"); }
	public void clearSymbol() { clearField("symbol"); }
	public String getName() { return getStringField("name"); }
	public void setName(String v) { setField("name", v); }
	public com.neeve.lang.XString getNameUnsafe() { return getXStringField("name"); }
	public void setNameFrom(com.neeve.lang.XString v) { setField("name", v); }
	/**
	 * Writes the name into the caller-supplied XString rather than returning a value.
	 */
	public void getNameTo(com.neeve.lang.XString v) { getXStringFieldTo("name", v); }
	public boolean hasName() { return hasField("name"); }
	public void clearName() { clearField("name"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(CryptoSecurity node) { super(node); }
		public Serializer symbol(String v) { _node.setField("symbol", v); return this; }
		public Serializer symbol(com.neeve.lang.XString v) { _node.setField("symbol", v); return this; }
		/**
		 * Passes the byte array to setField under the name key, the same key that getName and
		 * getNameUnsafe read.
		 */
		public Serializer name(byte[] v) { _node.setField("name", v); return this; }
		public Serializer name(String v) { _node.setField("name", v); return this; }
	}
}
