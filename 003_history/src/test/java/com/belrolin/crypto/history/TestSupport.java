package com.belrolin.crypto.history;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.stream.Stream;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neeve.server.host.Host;
import com.neeve.server.host.HostedApp;

/**
 * The Polygon stand-in (started once in this JVM: the processors read its address once) and the
 * history service hosted as the host program joins it.
 */
final class TestSupport {
	static final String KEY = "test-key";
	private static String _url;

	private TestSupport() {
	}

	static synchronized String polygonUrl() throws Exception {
		if (_url == null) {
			final int port = freePort();
			com.belrolin.polygon.stub.Main.main(new String[] {"--port", String.valueOf(port), "--socket-port", String.valueOf(freePort()),
					"--key", KEY, "--data", "stubs/polygon/data"});
			_url = "http://localhost:" + port;
		}
		return _url;
	}

	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/**
	 * The settings of a history service at that location, plus the given key, value pairs.
	 */
	static Properties properties(Path location, String... settings) throws Exception {
		final Properties p = new Properties();
		p.setProperty("nv.host.apps", "history");
		p.setProperty("nv.host.factories", "com.belrolin.roe.MessageFactory");
		p.setProperty("nv.host.app.history.class", Main.class.getName());
		p.setProperty("belrolin.crypto.history.location", location.toString());
		p.setProperty("belrolin.polygon.url", polygonUrl());
		p.setProperty("belrolin.polygon.apikey", KEY);
		p.setProperty("belrolin.crypto.history.streaming.ifaddr", "127.0.0.1");
		p.setProperty("belrolin.crypto.history.streaming.basePort", String.valueOf(freePort()));
		for (int i = 0; i < settings.length; i += 2) {
			p.setProperty(settings[i], settings[i + 1]);
		}
		return p;
	}

	static Host start(Path location, String... settings) throws Exception {
		return Host.start(properties(location, settings));
	}

	/**
	 * Runs the fetch command, then waits until its is-running command says false and, for OHLC,
	 * until every OHLC log under location has its index (written by the index request the fetch
	 * injects, which then loads them).
	 */
	static void fetch(HostedApp app, Path location, String kind, String... args) throws Exception {
		final String started = (String)app.command("start_" + kind + "_history_fetch", args);
		if (!started.startsWith("Started")) {
			throw new AssertionError(started);
		}
		for (int i = 0; i < 300 && ((Boolean)app.command("is_" + kind + "_history_fetch_running") || kind.endsWith("ohlc") && unindexed(location)); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean unindexed(Path location) throws Exception {
		try (Stream<Path> files = Files.walk(location.resolve("Crypto/ohlc"))) {
			return files.anyMatch(f -> f.toString().endsWith(".log") && !f.toString().endsWith("-idx.log")
					&& !Files.exists(Path.of(f.toString().replace(".log", "-idx.log"))));
		}
	}

	/**
	 * The stand-in's own answer to a GET of that path (apiKey added).
	 */
	static JsonNode standIn(String pathAndQuery) throws Exception {
		final String uri = polygonUrl() + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "apiKey=" + KEY;
		final HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(uri)).build(), HttpResponse.BodyHandlers.ofString());
		return new ObjectMapper().readTree(r.body());
	}
}
