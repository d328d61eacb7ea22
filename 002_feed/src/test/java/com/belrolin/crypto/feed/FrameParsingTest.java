/*
 * Checks that the live connector turns every event of one websocket frame into feed state. A local
 * websocket server answers the connector's auth message with a single frame holding a status
 * event, two quote events and a trade event. The feed is hosted in live mode and pointed at that
 * server. The test polls the quote query until both pairs have quotes, then compares the first
 * quote and the trade, as JSON, with the frame's values.
 */
package com.belrolin.crypto.feed;

import static com.belrolin.crypto.feed.Hosting.await;
import static com.belrolin.crypto.feed.Hosting.msg;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetSocketAddress;
import java.util.Properties;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.jupiter.api.Test;

import com.belrolin.roe.GetLiveLastCryptoTradesRequestMessage;
import com.belrolin.roe.GetLiveLastCryptoTradesResponseMessage;
import com.belrolin.roe.GetLiveTopOfBookCryptoQuotesRequestMessage;
import com.belrolin.roe.GetLiveTopOfBookCryptoQuotesResponseMessage;
import com.neeve.server.host.Host;
import com.neeve.server.host.HostedApp;

/**
 * The connector parses every event of a websocket frame that holds several.
 */
class FrameParsingTest {
	/**
	 * A status event, then XQ quotes for two pairs and one XT trade. The expected JSON below takes
	 * bp/bs/ap/as as bid and ask price and size, p/s as trade price and size, t as exchange
	 * timestamp, x as exchange ID and i as trade ID.
	 */
	private static final String FRAME = "[{\"ev\":\"status\",\"status\":\"auth_success\",\"message\":\"authenticated\"},"
			+ "{\"ev\":\"XQ\",\"pair\":\"BTC-USD\",\"lp\":0,\"bp\":94000.5,\"bs\":0.5,\"ap\":94001.5,\"as\":0.25,\"t\":1700000000123,\"x\":1,\"r\":1},"
			+ "{\"ev\":\"XT\",\"pair\":\"ETH-USD\",\"p\":3100.25,\"t\":1700000000456,\"s\":1.5,\"c\":[1,2],\"i\":\"77\",\"x\":2},"
			+ "{\"ev\":\"XQ\",\"pair\":\"ETH-USD\",\"bp\":3100,\"bs\":2,\"ap\":3101,\"as\":3,\"t\":1700000000789,\"x\":2}]";

	@Test
	void everyEventOfAFrameIsHandedIn() throws Exception {
		// Binds to a free loopback port, which getPort later reports for the connector's URL.
		final WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", Hosting.freePort())) {
			public void onOpen(WebSocket ws, ClientHandshake handshake) {
			}

			public void onMessage(WebSocket ws, String text) {
				// Any text containing the quoted word auth triggers the frame, and other messages
				// get no answer.
				if (text.contains("\"auth\"")) {
					ws.send(FRAME);
				}
			}

			public void onClose(WebSocket ws, int code, String reason, boolean remote) {
			}

			public void onError(WebSocket ws, Exception e) {
			}

			public void onStart() {
			}
		};
		server.start();
		final Properties p = Hosting.feed("live");
		p.setProperty("belrolin.polygon.socket.url", "ws://127.0.0.1:" + server.getPort() + "/crypto");
		final Host host = Host.start(p);
		try {
			final HostedApp feed = host.app("feed");
			final String symbols = "{\"symbols\":[\"BTC-USD\",\"ETH-USD\"]}";
			// Quotes arrive asynchronously after the connection, so the test polls until both
			// pairs answer.
			await("both quotes", () -> {
				final GetLiveTopOfBookCryptoQuotesResponseMessage r = (GetLiveTopOfBookCryptoQuotesResponseMessage)feed.send(
						msg(GetLiveTopOfBookCryptoQuotesRequestMessage::new, symbols), 5000);
				return r.hasQuotes() && r.getQuotes().length == 2;
			});
			final GetLiveTopOfBookCryptoQuotesResponseMessage quotes = (GetLiveTopOfBookCryptoQuotesResponseMessage)feed.send(
					msg(GetLiveTopOfBookCryptoQuotesRequestMessage::new, symbols), 5000);
			// quotes[0] is BTC-USD because answers follow the requested order.
			assertEquals("{\"exchangeTimestamp\":1700000000123,\"exchangeID\":1,\"bidPrice\":94000.5,\"bidSize\":0.5,\"askPrice\":94001.5,"
					+ "\"askSize\":0.25,\"symbol\":\"BTC-USD\"}", quotes.getQuotes()[0].toJsonString());
			final GetLiveLastCryptoTradesResponseMessage trades = (GetLiveLastCryptoTradesResponseMessage)feed.send(
					msg(GetLiveLastCryptoTradesRequestMessage::new, symbols), 5000);
			// ETH-USD is the only pair with a trade, so it is the sole entry.
			assertEquals("{\"exchangeTimestamp\":1700000000456,\"exchangeID\":2,\"tradePrice\":3100.25,\"tradeSize\":1.5,\"symbol\":\"ETH-USD\","
					+ "\"tradeID\":\"77\"}", trades.getTrades()[0].toJsonString());
		} finally {
			// Both the host and the server stop even when an assertion fails.
			host.stop();
			server.stop();
		}
	}
}
