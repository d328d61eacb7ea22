// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.aep;

import com.neeve.rog.IRogMessage;

public interface AepMessageSender {
	void sendMessage(IRogMessage message);

	void sendMessageThroughBus(String bus, IRogMessage message);

	void sendReply(IRogMessage request, IRogMessage reply);
}
