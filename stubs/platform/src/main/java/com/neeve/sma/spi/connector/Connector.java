// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.sma.spi.connector;

import java.util.Properties;

import com.neeve.sma.MessageView;

/**
 * A connector bound to a bus: the host opens it, runs it on its own thread, hands it what is sent
 * on its bus and delivers what it hands in to the apps joined to that bus.
 */
public interface Connector {
	interface BindingCallback {
		void processInbound(MessageView message, int flags, long originTs, long preWireTs, long postWireTs, long preDeserializeTs, Object attachment);

		void fail(Throwable cause);
	}

	interface OutboundAcknowledger {
		void acknowledge();
	}

	void open(Properties props) throws Exception;

	void run(BindingCallback callback) throws Exception;

	void processOutbound(MessageView message, OutboundAcknowledger acknowledger, int completionHint) throws Exception;

	void close() throws Exception;
}
