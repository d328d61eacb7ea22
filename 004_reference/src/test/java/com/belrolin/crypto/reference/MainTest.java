/*
 * Hosts only the reference app from conf/host.properties, against a stub server started once for
 * the class, and checks the security master, the exchange refusal, a refused API key, ping and the
 * Client path. Each test starts its own Host with the key it needs, and the Host is stopped after
 * each test.
 */
package com.belrolin.crypto.reference;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.CryptoSecurity;
import com.belrolin.roe.GetCryptoSecurityMasterRequestMessage;
import com.belrolin.roe.GetCryptoSecurityMasterResponseMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.neeve.server.host.Host;
import com.neeve.server.host.HostedApp;

/**
 * The reference service hosted as conf/host.properties hosts it, against the Polygon stand-in.
 */
class MainTest {
	private static int _port;
	private Host _host;

	@BeforeAll
	static void startPolygon() throws Exception {
		// Two free ports are taken and closed before main so the stub can bind them; closing a
		// ServerSocket twice has no effect.
		try (java.net.ServerSocket http = new java.net.ServerSocket(0); java.net.ServerSocket websocket = new java.net.ServerSocket(0)) {
			_port = http.getLocalPort();
			http.close();
			websocket.close();
			com.belrolin.polygon.stub.Main.main(new String[] {"--port", "" + _port, "--socket-port", "" + websocket.getLocalPort()});
		}
	}

	private HostedApp start(String apiKey) throws Exception {
		final Properties props = new Properties();
		try (FileInputStream in = new FileInputStream("conf/host.properties")) {
			props.load(in);
		}
		// These settings override whatever the properties file holds for the same keys.
		props.setProperty("nv.host.apps", "reference");
		props.setProperty("nv.host.factories", "com.belrolin.roe.MessageFactory");
		props.setProperty("belrolin.polygon.url", "http://localhost:" + _port);
		props.setProperty("belrolin.polygon.apikey", apiKey);
		_host = Host.start(props);
		return _host.app("reference");
	}

	@AfterEach
	void stop() {
		_host.stop();
	}

	private static GetCryptoSecurityMasterResponseMessage securityMaster(HostedApp app, String json) {
		final GetCryptoSecurityMasterRequestMessage request = GetCryptoSecurityMasterRequestMessage.create();
		// The request is built from JSON so tests can set optional fields, such as dateAsTimestamp
		// and exchanges, as text.
		request.deserializeFromJson(json);
		return (GetCryptoSecurityMasterResponseMessage)app.send(request, 10000);
	}

	@Test
	void securityMasterListsEveryActiveTickerOverAllPages() throws Exception {
		final HostedApp app = start("demo-key");
		// Active tickers are the lines of tickers.csv that end with ",true".
		final long active = Files.readAllLines(Path.of("stubs/polygon/data/tickers.csv")).stream().filter(l -> l.endsWith(",true")).count();
		// The same full list is expected both without a date and with one.
		for (String json : new String[] {"{}", "{\"dateAsTimestamp\":1797224400000}"}) {
			final GetCryptoSecurityMasterResponseMessage reply = securityMaster(app, json);
			assertNull(reply.getStatus());
			final CryptoSecurity[] securities = reply.getSecurities();
			// More than 25 active tickers means the full list needs more than one page.
			assertTrue(active > 25, "more than one page");
			assertEquals(active, securities.length);
			assertTrue(Arrays.stream(securities).anyMatch(s -> s.getSymbol().equals("BTC-USD") && s.getName().equals("Bitcoin - United States dollar")));
		}
	}

	@Test
	void securityMasterRefusesExchanges() throws Exception {
		final GetCryptoSecurityMasterResponseMessage reply = securityMaster(start("demo-key"), "{\"exchanges\":[\"XNAS\"]}");
		assertEquals("exchanges parameter is not supported for the CRYPTO market", reply.getStatus());
		assertNull(reply.getSecurities());
	}

	@Test
	void securityMasterReportsARefusedKey() throws Exception {
		// The status carries the text of the exception, including the HTTP status.
		assertEquals("java.lang.Exception: HTTP Error: 401", securityMaster(start("wrong-key"), "{}").getStatus());
	}

	@Test
	void pingIsAnsweredAndClearStoreIsNot() throws Exception {
		final HostedApp app = start("demo-key");
		assertTrue(app.send(PingRequestMessage.create(), 5000) instanceof PingResponseMessage);
		// ClearStore gets no reply, so the wait ends with null after 500 ms.
		assertNull(app.send(ClearStoreRequestMessage.create(), 500));
	}

	@Test
	void clientReachesTheHostedService() throws Exception {
		start("demo-key");
		// Client reaches the app that start hosted; pingAsync returns a positive number.
		final Client client = new Client("test", "1");
		assertTrue(client.ping(PingRequestMessage.create()) instanceof PingResponseMessage);
		assertTrue(client.pingAsync(PingRequestMessage.create()) > 0);
		assertTrue(client.getSecurityMaster(GetCryptoSecurityMasterRequestMessage.create()).getSecurities().length > 25);
	}
}
