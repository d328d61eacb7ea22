// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.rog;

/**
 * Message logging (see com.neeve.rog.log.RogMessageLog).
 */
public interface IRogMessageLogger {
	/**
	 * Receives the messages a log reads back, one at a time, on the reading thread.
	 */
	interface IMessageReceiver {
		void handleMessage(IRogMessage message);
	}
}
