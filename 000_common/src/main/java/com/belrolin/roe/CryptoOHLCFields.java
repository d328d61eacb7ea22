/*
 * Holds one bar of open, high, low, close and volume values plus a long timestamp as keyed fields
 * of an inherited RogNode. Unlike the message classes it implements no message interface. Each
 * field's getter, setter, has and clear accessors use one string key, and the nested Serializer
 * sets the same keys through chained calls that return the builder.
 */
package com.belrolin.roe;

public final class CryptoOHLCFields extends com.neeve.rog.impl.RogNode {
	public static CryptoOHLCFields create() { return new CryptoOHLCFields(); }
	/**
	 * Casts the inherited copy back to this type so callers keep the concrete accessors.
	 */
	public CryptoOHLCFields copy() { return (CryptoOHLCFields)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public long getTimestamp() { return getLongField("timestamp"); }
	public void setTimestamp(long v) { setField("timestamp", v); }
	public boolean hasTimestamp() { return hasField("timestamp"); }
	public void clearTimestamp() { clearField("timestamp"); }
	public double getOpen() { return getDoubleField("open"); }
	public void setOpen(double v) { setField("open", v); }
	public boolean hasOpen() { return hasField("open"); }
	public void clearOpen() { clearField("open"); }
	public double getHigh() { return getDoubleField("high"); }
	public void setHigh(double v) { setField("high", v); }
	public boolean hasHigh() { return hasField("high"); }
	public void clearHigh() { clearField("high"); }
	public double getLow() { return getDoubleField("low"); }
	public void setLow(double v) { setField("low", v); }
	public boolean hasLow() { return hasField("low"); }
	public void clearLow() { clearField("low"); }
	public double getClose() { return getDoubleField("close"); }
	public void setClose(double v) { setField("close", v); }
	public boolean hasClose() { return hasField("close"); }
	public void clearClose() { clearField("close"); }
	public double getVolume() { return getDoubleField("volume"); }
	public void setVolume(double v) { setField("volume", v); }
	public boolean hasVolume() { return hasField("volume"); }
	public void clearVolume() { clearField("volume"); }

	/**
	 * Every method writes straight into the wrapped node and returns this, adding no checks of its
	 * own; for example, a high below the low is stored as given.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(CryptoOHLCFields node) { super(node); }
		public Serializer timestamp(long v) { _node.setField("timestamp", v); return this; }
		public Serializer open(double v) { _node.setField("open", v); return this; }
		public Serializer high(double v) { _node.setField("high", v); return this; }
		public Serializer low(double v) { _node.setField("low", v); return this; }
		public Serializer close(double v) { _node.setField("close", v); return this; }
		public Serializer volume(double v) { _node.setField("volume", v); return this; }
	}
}
