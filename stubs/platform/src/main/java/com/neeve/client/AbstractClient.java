// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.client;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import com.neeve.config.Config;
import com.neeve.rog.IRogMessage;
import com.neeve.server.host.Host;
import com.neeve.server.host.HostedApp;

/**
 * A caller of a service hosted in this process (by a running Host), found by its service name.
 */
public abstract class AbstractClient {
	private final String _serviceName;
	private final String _clientName;
	private final String _clientInstanceId;
	private final AtomicLong _nextId = new AtomicLong();
	private final Map<Long, CompletableFuture<IRogMessage>> _pending = new ConcurrentHashMap<Long, CompletableFuture<IRogMessage>>();

	protected AbstractClient(String serviceName, String clientName, String clientInstanceId) {
		_serviceName = serviceName;
		_clientName = clientName;
		_clientInstanceId = clientInstanceId;
	}

	/**
	 * Sends the request to the service; returns the id under which waitForResponse finds its reply.
	 */
	public long sendRequest(IRogMessage request, boolean async) {
		final HostedApp app = Host.service(_serviceName);
		if (app == null) {
			throw new IllegalStateException("client " + _clientName + "-" + _clientInstanceId + ": no service '" + _serviceName + "' is hosted in this process");
		}
		final long id = _nextId.incrementAndGet();
		_pending.put(id, app.submit(request));
		return id;
	}

	/**
	 * The reply to that request, or null when none came within timeoutSecs.
	 */
	public IRogMessage waitForResponse(long requestId, int timeoutSecs) {
		final CompletableFuture<IRogMessage> reply = _pending.remove(requestId);
		if (reply == null) {
			return null;
		}
		try {
			return reply.get(timeoutSecs, TimeUnit.SECONDS);
		} catch (TimeoutException | ExecutionException e) {
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/**
	 * The default wait for a reply, in seconds: nv.host.reply.timeout (ms) rounded up.
	 */
	public int getResponseTimeout() {
		return (int)((Config.getValue("nv.host.reply.timeout", 10000L) + 999) / 1000);
	}
}
