package com.belrolin.crypto.feed;

import static org.junit.jupiter.api.Assertions.fail;

import java.net.ServerSocket;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import com.neeve.rog.impl.RogNode;
import com.neeve.server.host.HostedApp;

/**
 * What the tests share: the host properties that join the feed as the host program does, the
 * Polygon stand-in, and small helpers.
 */
final class Hosting {
	static final String KEY = "test-key";
	private static String _polygonSocketUrl;

	/**
	 * The feed app alone, or with its connector in that mode (live or historical).
	 */
	static Properties feed(String feedType) {
		final Properties p = new Properties();
		p.setProperty("nv.host.apps", "feed");
		p.setProperty("nv.host.factories", "com.belrolin.roe.MessageFactory,com.belrolin.crypto.feed.messages.MessageFactory");
		p.setProperty("nv.host.app.feed.class", Main.class.getName());
		p.setProperty("nv.host.app.feed.buses", "belrolin-crypto-feed-connector");
		if (feedType != null) {
			p.setProperty("nv.host.connector.belrolin-crypto-feed-connector", com.belrolin.crypto.feed.connector.polygon.Main.class.getName());
			p.setProperty("belrolin.crypto.feed.connector.feed.type", feedType);
			p.setProperty("belrolin.polygon.apikey", KEY);
			p.setProperty("belrolin.crypto.feed.connector.clock.interval.ms", "100");
		}
		return p;
	}

	/**
	 * Starts the Polygon stand-in once (its data, 200 events a second); its websocket address.
	 */
	static synchronized String polygon() throws Exception {
		if (_polygonSocketUrl == null) {
			final int port = freePort(), socketPort = freePort();
			com.belrolin.polygon.stub.Main.main(new String[] {"--port", "" + port, "--socket-port", "" + socketPort, "--key", KEY,
					"--data", "stubs/polygon/data", "--rate", "200"});
			_polygonSocketUrl = "ws://localhost:" + socketPort + "/crypto";
		}
		return _polygonSocketUrl;
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * A message of that class filled from JSON, as the console makes it.
	 */
	static <T extends RogNode> T msg(Supplier<T> type, String json) {
		final T m = type.get();
		m.deserializeFromJson(json);
		return m;
	}

	/**
	 * The messages of that class the app sent on that bus, oldest first.
	 */
	static <T> List<T> sent(HostedApp app, String bus, Class<T> type) {
		return app.sent(bus).stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	static void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
		}
	}
}
