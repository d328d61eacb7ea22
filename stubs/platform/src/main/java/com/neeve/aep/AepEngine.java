// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.aep;

import com.neeve.rog.IRogMessage;

/**
 * The engine that runs an app's handlers, one message at a time.
 */
public abstract class AepEngine {
	public enum HAPolicy {
		StateReplication
	}

	/**
	 * Queues the request to the app's handler and waits for the message given to sendReply for it;
	 * null after timeoutMs. Not from the engine's own thread.
	 */
	public abstract IRogMessage injectRequestAndWaitForReply(IRogMessage request, long timeoutMs);
}
