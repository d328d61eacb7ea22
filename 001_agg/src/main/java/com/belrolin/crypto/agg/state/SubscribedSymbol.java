/*
 * Entry in the subscriber maps that holds just a name, which is also its map key: getXStringMapKey
 * reads the name field and setXStringMapKey writes it, so key and name are always the same value.
 */
package com.belrolin.crypto.agg.state;

public final class SubscribedSymbol extends com.neeve.rog.impl.RogNode implements ISubscribedSymbol {
	public static SubscribedSymbol create() { return new SubscribedSymbol(); }
	public SubscribedSymbol copy() { return (SubscribedSymbol)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public String getName() { return getStringField("name"); }
	/**
	 * The String, XString and long setters and lendName all write the one name field, so the last
	 * call wins.
	 */
	public void setName(String v) { setField("name", v); }
	public com.neeve.lang.XString getNameUnsafe() { return getXStringField("name"); }
	public void setNameFrom(com.neeve.lang.XString v) { setField("name", v); }
	public void getNameTo(com.neeve.lang.XString v) { getXStringFieldTo("name", v); }
	public void lendName(com.neeve.lang.XString v) { setField("name", v); }
	/**
	 * The long is stored as its decimal text, so 42 becomes the name "42".
	 */
	public void setNameFrom(long v) { setField("name", String.valueOf(v)); }
	/**
	 * Makes a fresh XString from the factory and fills it through getNameTo before returning it.
	 */
	public <T extends com.neeve.lang.XString> T getNameTo(com.neeve.lang.IXStringFactory<T> factory) { final T v = factory.createXString(); getNameTo(v); return v; }
	public boolean hasName() { return hasField("name"); }
	public void clearName() { clearField("name"); }
	static final EntityPool<SubscribedSymbol> _entityPool = new EntityPool<SubscribedSymbol>(SubscribedSymbol::new);
	/**
	 * init ignores the id and returns the argument itself; wasCreated stays true.
	 */
	public static final class SubscribedSymbolPoolFactoryItemCreateArgument { public boolean wasCreated = true; public SubscribedSymbolPoolFactoryItemCreateArgument init(com.eaio.uuid.UUID id) { return this; } }
	public SubscribedSymbol deserializeFromJson(String json) { return (SubscribedSymbol)super.deserializeFromJson(json); }
	public SubscribedSymbol deserializeFromRawJson(String json) { return (SubscribedSymbol)super.deserializeFromRawJson(json); }
	public com.neeve.lang.XString getXStringMapKey() { return getNameUnsafe(); }
	public void setXStringMapKey(com.neeve.lang.XString key) { setNameFrom(key); }

	/**
	 * Fluent writer: each call sets a field on the wrapped node and returns the serializer, so
	 * calls chain; both name overloads write the same field.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(SubscribedSymbol node) { super(node); }
		public Serializer name(String v) { _node.setField("name", v); return this; }
		public Serializer name(com.neeve.lang.XString v) { _node.setField("name", v); return this; }
	}
}
