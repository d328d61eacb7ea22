/*
 * Request message holding a date, a gain threshold and a maximum count, each stored under its own
 * key on the RogNode. It is filled through the setters or the chained Serializer, which write the
 * same keys, and read through the typed getters.
 */
package com.belrolin.roe;

public final class GetTopGainerCryptoRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<GetTopGainerCryptoRequestMessage> {
	public static GetTopGainerCryptoRequestMessage create() { return new GetTopGainerCryptoRequestMessage(); }
	public GetTopGainerCryptoRequestMessage copy() { return (GetTopGainerCryptoRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public long getDate() { return getLongField("date"); }
	public void setDate(long v) { setField("date", v); }
	public boolean hasDate() { return hasField("date"); }
	public void clearDate() { clearField("date"); }
	public double getGainThreshold() { return getDoubleField("gainThreshold"); }
	public void setGainThreshold(double v) { setField("gainThreshold", v); }
	public boolean hasGainThreshold() { return hasField("gainThreshold"); }
	public void clearGainThreshold() { clearField("gainThreshold"); }
	/**
	 * Whether a count was set at all is answered by hasMaxCount(), not by the value returned here.
	 */
	public int getMaxCount() { return getIntField("maxCount"); }
	public void setMaxCount(int v) { setField("maxCount", v); }
	public boolean hasMaxCount() { return hasField("maxCount"); }
	public void clearMaxCount() { clearField("maxCount"); }
	/**
	 * Returns getDate() unchanged, so the date and its timestamp view are the same long under the
	 * "date" key.
	 */
	public long getDateAsTimestamp() { return getDate(); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(GetTopGainerCryptoRequestMessage node) { super(node); }
		public Serializer date(long v) { _node.setField("date", v); return this; }
		public Serializer gainThreshold(double v) { _node.setField("gainThreshold", v); return this; }
		public Serializer maxCount(int v) { _node.setField("maxCount", v); return this; }
	}
}
