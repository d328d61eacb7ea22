// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.aep.event;

import com.neeve.rog.IRogMessage;

/**
 * Given to the app before messaging starts; the first message it sets is dispatched first.
 */
public final class AepMessagingPrestartEvent {
	private IRogMessage _firstMessage;

	public void setFirstMessage(IRogMessage message) {
		_firstMessage = message;
	}

	public IRogMessage getFirstMessage() {
		return _firstMessage;
	}
}
