/*
 * Declares a message type with no fields of its own: besides the node, message and copyable-node
 * contracts it inherits, it only narrows copy to return the concrete BounceFeedMessage and adds
 * copyInto, which takes an existing BounceFeedMessage as its target.
 */
package com.belrolin.crypto.feed.messages;

@com.neeve.adm.runtime.annotations.AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)",
    date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IBounceFeedMessage
	extends com.neeve.rog.IRogNode,
    com.neeve.rog.IRogMessage,
    com.neeve.rog.IRogCopyableNode<IBounceFeedMessage>
{
	@Override
	@SuppressWarnings("squid:S49")
	com.belrolin.crypto.feed.messages.BounceFeedMessage copy();

	@SuppressWarnings("squid:S49")
	void copyInto(com.belrolin.crypto.feed.messages.BounceFeedMessage result);

}
