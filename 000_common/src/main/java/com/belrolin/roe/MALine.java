/*
 * Declares a plain node, not a message: it extends RogNode but implements neither IRogMessage nor
 * CopyableMessageView. It holds two ints, periods and count, and one double, ma, each stored in
 * the node by name with get, set, has and clear accessors.
 */
package com.belrolin.roe;

public final class MALine extends com.neeve.rog.impl.RogNode {
	public static MALine create() { return new MALine(); }
	public MALine copy() { return (MALine)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public int getPeriods() { return getIntField("periods"); }
	public void setPeriods(int v) { setField("periods", v); }
	public boolean hasPeriods() { return hasField("periods"); }
	public void clearPeriods() { clearField("periods"); }
	public int getCount() { return getIntField("count"); }
	public void setCount(int v) { setField("count", v); }
	public boolean hasCount() { return hasField("count"); }
	public void clearCount() { clearField("count"); }
	public double getMa() { return getDoubleField("ma"); }
	public void setMa(double v) { setField("ma", v); }
	public boolean hasMa() { return hasField("ma"); }
	public void clearMa() { clearField("ma"); }

	/**
	 * Each chained setter writes straight into the wrapped node and returns this, so periods,
	 * count and ma can be set in one expression.
	 */
	public static final class Serializer extends NodeSerializer {
		public Serializer(MALine node) { super(node); }
		public Serializer periods(int v) { _node.setField("periods", v); return this; }
		public Serializer count(int v) { _node.setField("count", v); return this; }
		public Serializer ma(double v) { _node.setField("ma", v); return this; }
	}
}
