/*
 * A message with no fields of its own, offering creation, copying through super.copy() or a JSON
 * round trip, and a Serializer with no setters.
 */
package com.belrolin.crypto.feed.messages;

public final class HistoricalTicksReplayCompleteMessage extends com.neeve.rog.impl.RogNode implements com.neeve.rog.IRogMessage, com.neeve.sma.CopyableMessageView<HistoricalTicksReplayCompleteMessage>, IHistoricalTicksReplayCompleteMessage {
	public static HistoricalTicksReplayCompleteMessage create() { return new HistoricalTicksReplayCompleteMessage(); }
	public HistoricalTicksReplayCompleteMessage copy() { return (HistoricalTicksReplayCompleteMessage)super.copy(); }
	public Serializer serializer() { return new Serializer(this); }
	public Serializer serializer(int initialCapacity) { return new Serializer(this); }
	/**
	 * Writes into result by parsing this message's JSON string instead of delegating to
	 * super.copy().
	 */
	public void copyInto(HistoricalTicksReplayCompleteMessage result) { result.deserializeFromJson(toJsonString()); }

	public static final class Serializer extends NodeSerializer {
		public Serializer(HistoricalTicksReplayCompleteMessage node) { super(node); }
	}
}
