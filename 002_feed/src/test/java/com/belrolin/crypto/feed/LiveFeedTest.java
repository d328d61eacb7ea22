package com.belrolin.crypto.feed;

import static com.belrolin.crypto.feed.Hosting.await;
import static com.belrolin.crypto.feed.Hosting.msg;
import static com.belrolin.crypto.feed.Hosting.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.belrolin.roe.ClockTickMessage;
import com.belrolin.roe.CryptoQuoteFieldsWithSymbol;
import com.belrolin.roe.CryptoTradeMessage;
import com.belrolin.roe.CryptoTradeMessageFields;
import com.belrolin.roe.Dataset;
import com.belrolin.roe.GetLatestLiveCryptoQuoteReceiptTimeRequestMessage;
import com.belrolin.roe.GetLatestLiveCryptoQuoteReceiptTimeResponseMessage;
import com.belrolin.roe.GetLatestLiveCryptoTradeReceiptTimeRequestMessage;
import com.belrolin.roe.GetLatestLiveCryptoTradeReceiptTimeResponseMessage;
import com.belrolin.roe.GetLiveLastCryptoTradesRequestMessage;
import com.belrolin.roe.GetLiveLastCryptoTradesResponseMessage;
import com.belrolin.roe.GetLiveTopOfBookCryptoQuotesRequestMessage;
import com.belrolin.roe.GetLiveTopOfBookCryptoQuotesResponseMessage;
import com.belrolin.roe.LiveCryptoTradeDataMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.belrolin.roe.SubscribeLiveCryptoTradesRequestMessage;
import com.belrolin.roe.SubscribeLiveCryptoTradesResponseMessage;
import com.belrolin.roe.UnsubscribeLiveCryptoTradesRequestMessage;
import com.neeve.server.host.Host;
import com.neeve.server.host.HostedApp;

/**
 * The live feed: the feed and its connector hosted as the host program joins them,
 * streaming from the Polygon stand-in.
 */
class LiveFeedTest {
	/**
	 * The feed bus carries republished trades and clock ticks. The stream bus carries subscription
	 * responses and subscribed live data.
	 */
	private static final String FEED_BUS = "belrolin-crypto-feed", STREAM_BUS = "belrolin-crypto-feed-stream";
	private static Host _host;
	private static HostedApp _feed;

	@BeforeAll
	static void start() throws Exception {
		final Properties p = Hosting.feed("live");
		p.setProperty("belrolin.polygon.socket.url", Hosting.polygon());
		_host = Host.start(p);
		_feed = _host.app("feed");
		// Counts distinct pairs among the trades sent so far, and holds once both pairs have
		// traded at least once.
		await("trades of BTC-USD and ETH-USD", () -> sent(_feed, FEED_BUS, CryptoTradeMessage.class).stream().map(CryptoTradeMessage::getSymbol)
				.distinct().filter(s -> s.equals("BTC-USD") || s.equals("ETH-USD")).count() == 2);
	}

	@AfterAll
	static void stop() {
		_host.stop();
	}

	@Test
	void tradesAndClockTicksGoOnTheFeedBus() throws Exception {
		final CryptoTradeMessage trade = sent(_feed, FEED_BUS, CryptoTradeMessage.class).get(0);
		// A timestamp within a minute of the wall clock shows it is in milliseconds, since a micro
		// or nano value would be off by orders of magnitude.
		assertTrue(Math.abs(trade.getExchangeTimestamp() - System.currentTimeMillis()) < 60000, trade.toString());
		assertTrue(trade.getTradePrice() > 0 && trade.getTradeSize() > 0 && trade.hasTradeID(), trade.toString());
		// Hosting.feed sets the connector's clock to 100 ms, so a tick arrives soon.
		await("a clock tick", () -> !sent(_feed, FEED_BUS, ClockTickMessage.class).isEmpty());
		assertEquals(Dataset.Crypto, sent(_feed, FEED_BUS, ClockTickMessage.class).get(0).getDataset());
	}

	@Test
	void queriesAnswerTheKnownSymbols() {
		// NOPE-USD has no data, so it is left out of both answers, and the other two keep their
		// requested order.
		final String symbols = "{\"symbols\":[\"BTC-USD\",\"NOPE-USD\",\"ETH-USD\"]}";
		final GetLiveTopOfBookCryptoQuotesResponseMessage quotes = (GetLiveTopOfBookCryptoQuotesResponseMessage)_feed.send(
				msg(GetLiveTopOfBookCryptoQuotesRequestMessage::new, symbols), 5000);
		assertEquals("[BTC-USD, ETH-USD]", Arrays.toString(Arrays.stream(quotes.getQuotes()).map(CryptoQuoteFieldsWithSymbol::getSymbol).toArray()));
		assertTrue(quotes.getQuotes()[0].getBidPrice() > 0 && quotes.getQuotes()[0].getAskSize() > 0, quotes.toString());
		final GetLiveLastCryptoTradesResponseMessage trades = (GetLiveLastCryptoTradesResponseMessage)_feed.send(
				msg(GetLiveLastCryptoTradesRequestMessage::new, symbols), 5000);
		assertEquals("[BTC-USD, ETH-USD]", Arrays.toString(Arrays.stream(trades.getTrades()).map(CryptoTradeMessageFields::getSymbol).toArray()));
	}

	@Test
	void receiptTimesAreSet() {
		final long start = System.currentTimeMillis() - 60000;
		assertTrue(((GetLatestLiveCryptoQuoteReceiptTimeResponseMessage)_feed.send(new GetLatestLiveCryptoQuoteReceiptTimeRequestMessage(), 5000))
				.getLatestQuoteReceiptTime() > start);
		assertTrue(((GetLatestLiveCryptoTradeReceiptTimeResponseMessage)_feed.send(new GetLatestLiveCryptoTradeReceiptTimeRequestMessage(), 5000))
				.getLatestTradeReceiptTime() > start);
	}

	@Test
	void subscribedTradesStreamUntilUnsubscribed() throws Exception {
		// The requestId is echoed in the subscribe response on the stream bus.
		_feed.send(msg(SubscribeLiveCryptoTradesRequestMessage::new, "{\"symbols\":[\"ETH-USD\"],\"requestId\":\"r1\"}"), 0);
		// ETH-USD is the only symbol subscribed, so every streamed trade counted here must be
		// ETH-USD.
		await("live ETH-USD trades", () -> sent(_feed, STREAM_BUS, LiveCryptoTradeDataMessage.class).size() >= 3);
		assertEquals("r1", sent(_feed, STREAM_BUS, SubscribeLiveCryptoTradesResponseMessage.class).get(0).getRequestId());
		assertTrue(sent(_feed, STREAM_BUS, LiveCryptoTradeDataMessage.class).stream().allMatch(t -> t.getSymbol().equals("ETH-USD")
				&& t.getDataset() == Dataset.Crypto));
		_feed.send(msg(UnsubscribeLiveCryptoTradesRequestMessage::new, "{\"symbols\":[\"*\"]}"), 0);
		// Waiting on a ping lets the unsubscribe take effect before the count is taken.
		_feed.send(new PingRequestMessage(), 5000);
		final int streamed = sent(_feed, STREAM_BUS, LiveCryptoTradeDataMessage.class).size();
		// With no subscription left, the count of streamed trades must be unchanged 300 ms later.
		Thread.sleep(300);
		assertEquals(streamed, sent(_feed, STREAM_BUS, LiveCryptoTradeDataMessage.class).size());
	}

	@Test
	void bounceReconnects() throws Exception {
		final PrintStream err = System.err;
		final ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Standard error is captured with autoflush so the connector's reconnect lines can be
		// watched for.
		System.setErr(new PrintStream(log, true));
		try {
			_feed.command("bounce_feed");
			// A bounce closes the live feed and starts it again, so both log lines must appear.
			await("the reconnect", () -> log.toString().contains("Live feed started successfully."));
			assertTrue(log.toString().contains("Live feed has closed."));
			// The trade count after the reconnect is the baseline, and a larger count shows data
			// flows again.
			final int trades = sent(_feed, FEED_BUS, CryptoTradeMessage.class).size();
			await("trades after the reconnect", () -> sent(_feed, FEED_BUS, CryptoTradeMessage.class).size() > trades);
		} finally {
			// Restored even on failure, so later tests print to the real stream.
			System.setErr(err);
		}
	}

	@Test
	void ping() {
		assertTrue(_feed.send(new PingRequestMessage(), 5000) instanceof PingResponseMessage);
	}
}
