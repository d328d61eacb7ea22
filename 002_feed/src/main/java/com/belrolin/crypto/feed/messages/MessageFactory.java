package com.belrolin.crypto.feed.messages;

import com.neeve.sma.MessageView;
import com.neeve.sma.MessageViewFactory;

/**
 * The factory of the feed's messages: registered with the MessageViewFactoryRegistry (by class
 * name too), it lets the messages of this package be made by their class name, e.g. when a message
 * log is read back.
 */
public final class MessageFactory implements MessageViewFactory {
	public final static short VFID = -2400;

	public final short getVfid() {
		return VFID;
	}

	public final MessageView create(short type) {
		throw new RuntimeException("unknown message type: " + type);
	}

	public final MessageView wrap(short type, int encoding, Object buffer) {
		throw new RuntimeException("unknown message type: " + type);
	}
}
