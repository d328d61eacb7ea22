/*
 * Response message holding a single boolean under the "isRunning" key of the RogNode, read and
 * written through typed accessors or the chained Serializer.
 */
package com.belrolin.roe;

public final class IsCryptoDayOHLCHistoryFetchRunningResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<IsCryptoDayOHLCHistoryFetchRunningResponseMessage> {
	public static IsCryptoDayOHLCHistoryFetchRunningResponseMessage create() { return new IsCryptoDayOHLCHistoryFetchRunningResponseMessage(); }
	public IsCryptoDayOHLCHistoryFetchRunningResponseMessage copy() { return (IsCryptoDayOHLCHistoryFetchRunningResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * Use hasIsRunning() to learn whether the flag was set at all; this getter alone cannot show
	 * that.
	 */
	public boolean getIsRunning() { return getBooleanField("isRunning"); }
	public void setIsRunning(boolean v) { setField("isRunning", v); }
	public boolean hasIsRunning() { return hasField("isRunning"); }
	public void clearIsRunning() { clearField("isRunning"); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(IsCryptoDayOHLCHistoryFetchRunningResponseMessage node) { super(node); }
		/**
		 * Writes the same "isRunning" key as setIsRunning and returns the builder.
		 */
		public Serializer isRunning(boolean v) { _node.setField("isRunning", v); return this; }
	}
}
