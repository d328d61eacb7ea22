/*
 * Request message carrying only an OHLCFrequency, stored as an enum field under the "frequency"
 * key of the RogNode.
 */
package com.belrolin.roe;

public final class IndexOHLCHistoryRequestMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<IndexOHLCHistoryRequestMessage> {
	public static IndexOHLCHistoryRequestMessage create() { return new IndexOHLCHistoryRequestMessage(); }
	public IndexOHLCHistoryRequestMessage copy() { return (IndexOHLCHistoryRequestMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * getEnumField needs the enum class to turn the stored value back into an OHLCFrequency
	 * constant.
	 */
	public com.belrolin.roe.OHLCFrequency getFrequency() { return getEnumField("frequency", com.belrolin.roe.OHLCFrequency.class); }
	public void setFrequency(com.belrolin.roe.OHLCFrequency v) { setField("frequency", v); }
	public boolean hasFrequency() { return hasField("frequency"); }
	public void clearFrequency() { clearField("frequency"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(IndexOHLCHistoryRequestMessage node) { super(node); }
		/**
		 * Writes the same "frequency" key that setFrequency uses, and returns the builder for
		 * chaining.
		 */
		public Serializer frequency(com.belrolin.roe.OHLCFrequency v) { _node.setField("frequency", v); return this; }
	}
}
