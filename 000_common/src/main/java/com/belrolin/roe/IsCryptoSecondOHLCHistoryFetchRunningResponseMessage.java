/*
 * Declares a message type holding one boolean, isRunning, stored by name in the inherited node.
 * Both setIsRunning and the Serializer's isRunning call write that same field, so either route
 * fills the message.
 */
package com.belrolin.roe;

public final class IsCryptoSecondOHLCHistoryFetchRunningResponseMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<IsCryptoSecondOHLCHistoryFetchRunningResponseMessage> {
	public static IsCryptoSecondOHLCHistoryFetchRunningResponseMessage create() { return new IsCryptoSecondOHLCHistoryFetchRunningResponseMessage(); }
	public IsCryptoSecondOHLCHistoryFetchRunningResponseMessage copy() { return (IsCryptoSecondOHLCHistoryFetchRunningResponseMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	public boolean getIsRunning() { return getBooleanField("isRunning"); }
	public void setIsRunning(boolean v) { setField("isRunning", v); }
	/**
	 * The getter returns a primitive, so an unset field and a false one look alike there; this
	 * call tells them apart.
	 */
	public boolean hasIsRunning() { return hasField("isRunning"); }
	public void clearIsRunning() { clearField("isRunning"); }

	public static final class Serializer extends NodeSerializer {
		/**
		 * Keeps the node it is given; each setter writes into that node.
		 */
		public Serializer(IsCryptoSecondOHLCHistoryFetchRunningResponseMessage node) { super(node); }
		public Serializer isRunning(boolean v) { _node.setField("isRunning", v); return this; }
	}
}
