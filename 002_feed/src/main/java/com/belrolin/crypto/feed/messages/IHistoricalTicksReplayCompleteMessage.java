/*
 * Declares a message type with no fields of its own; to the inherited node, message and
 * copyable-node contracts it adds only a copy narrowed to HistoricalTicksReplayCompleteMessage and
 * a copyInto that fills a given instance.
 */
package com.belrolin.crypto.feed.messages;

@com.neeve.adm.runtime.annotations.AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)",
    date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IHistoricalTicksReplayCompleteMessage
	extends com.neeve.rog.IRogNode,
    com.neeve.rog.IRogMessage,
    com.neeve.rog.IRogCopyableNode<IHistoricalTicksReplayCompleteMessage>
{
	@Override
	@SuppressWarnings("squid:S49")
	com.belrolin.crypto.feed.messages.HistoricalTicksReplayCompleteMessage copy();

	@SuppressWarnings("squid:S49")
	void copyInto(com.belrolin.crypto.feed.messages.HistoricalTicksReplayCompleteMessage result);

}
