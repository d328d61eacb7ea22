package com.belrolin.roe;

import com.neeve.sma.MessageView;
import com.neeve.sma.MessageViewFactory;

/**
 * The factory of the com.belrolin.roe messages: registered with the MessageViewFactoryRegistry, it
 * lets the messages of this package be made by their class name.
 */
public final class MessageFactory implements MessageViewFactory {
	public final static short VFID = 0;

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
