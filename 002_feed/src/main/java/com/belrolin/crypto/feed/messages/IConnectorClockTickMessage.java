/*
 * Declares a message whose only own field is a long source timestamp, with copy methods typed to
 * the concrete ConnectorClockTickMessage; the field has primitive and boxed setters and getters
 * plus clear and has methods.
 */
package com.belrolin.crypto.feed.messages;

@com.neeve.adm.runtime.annotations.AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)",
    date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IConnectorClockTickMessage
	extends com.neeve.rog.IRogNode,
    com.neeve.rog.IRogMessage,
    com.neeve.rog.IRogCopyableNode<IConnectorClockTickMessage>
{
	@Override
	@SuppressWarnings("squid:S49")
	com.belrolin.crypto.feed.messages.ConnectorClockTickMessage copy();

	@SuppressWarnings("squid:S49")
	void copyInto(com.belrolin.crypto.feed.messages.ConnectorClockTickMessage result);

	// Field-specific accessors and mutators.

	public void setSourceTimestamp(long sourceTimestamp);

	/**
	 * Takes a boxed Long so callers already holding one can pass it directly; how null is handled
	 * is up to the implementing class.
	 */
	public void setSourceTimestampAsObject(Long sourceTimestamp);

	public long getSourceTimestamp();

	public Long getSourceTimestampAsObject();

	public void clearSourceTimestamp();

	public boolean hasSourceTimestamp();

}
