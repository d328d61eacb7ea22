/*
 * Message node that pairs a date, held as a long timestamp, with a repeated field of SymbolDayGain
 * entities. Entries are added either as ready serialized bytes or through the nested Serializer of
 * a new entity.
 */
package com.belrolin.crypto.history.state;

public final class DayGainsForDate extends com.neeve.rog.impl.RogNode {
	public static DayGainsForDate create() { return new DayGainsForDate(); }
	public DayGainsForDate copy() { return (DayGainsForDate)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public long getDateAsTimestamp() { return getLongField("dateAsTimestamp"); }
	public void setDateAsTimestamp(long v) { setField("dateAsTimestamp", v); }
	public boolean hasDateAsTimestamp() { return hasField("dateAsTimestamp"); }
	public void clearDateAsTimestamp() { clearField("dateAsTimestamp"); }
	/**
	 * Builds the entities from the stored field; an empty array is passed as the default.
	 */
	public com.belrolin.roe.SymbolDayGain[] getDayGains() { return getEntitiesField("dayGains", com.belrolin.roe.SymbolDayGain::new, new com.belrolin.roe.SymbolDayGain[0]); }
	public com.neeve.lang.XIterator<com.belrolin.roe.SymbolDayGain> getDayGainsIterator() { return getEntitiesIteratorField("dayGains", com.belrolin.roe.SymbolDayGain::new); }
	public boolean hasDayGains() { return hasField("dayGains"); }
	public void clearDayGains() { clearField("dayGains"); }
	/**
	 * Appends v as the bytes of its serialized buffer, from offset 0 up to its serialized length.
	 */
	public void addDayGains(com.belrolin.roe.SymbolDayGain v) { addSerializedField("dayGains", v.getSerializedBuffer(), 0, v.getSerializedBufferLength()); }
	/**
	 * Returns 0 when the field was never set, without looking up the field map.
	 */
	public int getDayGainsCount() { return hasDayGains() ? fields().get("dayGains").size() : 0; }

	public static final class Serializer extends NodeSerializer {
		public Serializer(DayGainsForDate node) { super(node); }
		public Serializer dateAsTimestamp(long v) { _node.setField("dateAsTimestamp", v); return this; }
		/**
		 * Adds a new empty entity and returns that entity's own Serializer for filling it.
		 */
		public com.belrolin.roe.SymbolDayGain.Serializer dayGains() { return new com.belrolin.roe.SymbolDayGain.Serializer(_node.addEntityField("dayGains", com.belrolin.roe.SymbolDayGain::new)); }
		public Serializer dayGains(byte[] buffer, int offset, int length) { _node.addSerializedField("dayGains", buffer, offset, length); return this; }
	}
}
