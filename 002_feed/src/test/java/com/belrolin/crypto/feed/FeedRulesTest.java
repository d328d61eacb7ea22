/*
 * Tests the hosted feed app with no connector. Each test starts a fresh host, hands Polygon quote
 * and trade messages straight to the feed, and checks what the feed publishes and answers. The
 * streamed helper keeps a running count of live data already seen on the stream bus, so each call
 * returns only the symbols published since the previous call, in order. The tests cover trade
 * timestamps converted to milliseconds, per-symbol subscriptions with the "*" unsubscribe, and a
 * store clear that drops quotes, trades, receipt times and subscriptions.
 */
package com.belrolin.crypto.feed;

import static com.belrolin.crypto.feed.Hosting.msg;
import static com.belrolin.crypto.feed.Hosting.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.belrolin.crypto.feed.messages.PolygonCryptoQuoteMessage;
import com.belrolin.crypto.feed.messages.PolygonCryptoTradeMessage;
import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.CryptoTradeMessage;
import com.belrolin.roe.Dataset;
import com.belrolin.roe.GetLatestLiveCryptoQuoteReceiptTimeRequestMessage;
import com.belrolin.roe.GetLatestLiveCryptoQuoteReceiptTimeResponseMessage;
import com.belrolin.roe.GetLiveLastCryptoTradesRequestMessage;
import com.belrolin.roe.GetLiveLastCryptoTradesResponseMessage;
import com.belrolin.roe.GetLiveTopOfBookCryptoQuotesRequestMessage;
import com.belrolin.roe.GetLiveTopOfBookCryptoQuotesResponseMessage;
import com.belrolin.roe.LiveCryptoTradeDataMessage;
import com.belrolin.roe.LiveTopOfBookCryptoQuoteDataMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.SubscribeLiveCryptoTradesRequestMessage;
import com.belrolin.roe.SubscribeLiveTopOfBookCryptoQuotesRequestMessage;
import com.belrolin.roe.UnsubscribeLiveCryptoTradesRequestMessage;
import com.belrolin.roe.UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage;
import com.neeve.server.host.Host;
import com.neeve.server.host.HostedApp;

/**
 * The rules the feed rests on, and clearing the store, with quotes and trades handed to the
 * hosted feed as its connector hands them in.
 */
class FeedRulesTest {
	private static final String STREAM_BUS = "belrolin-crypto-feed-stream";
	private Host _host;
	private HostedApp _feed;

	@BeforeEach
	void start() throws Exception {
		// feed(null) hosts the feed app without its connector, so only the messages sent here
		// reach it.
		_host = Host.start(Hosting.feed(null));
		_feed = _host.app("feed");
	}

	@AfterEach
	void stop() {
		_host.stop();
	}

	private void quote(String symbol) {
		// Sent with a timeout of 0, as are the subscriptions; the queries wait up to 5000.
		_feed.send(msg(PolygonCryptoQuoteMessage::new, "{\"timestampUnit\":\"Millis\",\"exchangeTimestamp\":1,\"bidPrice\":1,\"symbol\":\"" + symbol + "\"}"), 0);
	}

	private void trade(String symbol, String unit, long timestamp) {
		_feed.send(msg(PolygonCryptoTradeMessage::new, "{\"timestampUnit\":\"" + unit + "\",\"exchangeTimestamp\":" + timestamp
				+ ",\"tradePrice\":2,\"symbol\":\"" + symbol + "\"}"), 0);
	}

	/**
	 * Count of streamed symbols already returned by streamed(). JUnit creates a new instance for
	 * each test, so every test starts at 0.
	 */
	private long _streamed;

	/**
	 * The symbols of the live data streamed since the last call.
	 */
	private String streamed() {
		// Waiting on the ping's reply lets earlier sends be handled before the sent list is read.
		_feed.send(new PingRequestMessage(), 5000);
		// Only trade and quote data are kept, mapped to their symbols. Other messages on the bus,
		// such as subscribe responses, map to null and are dropped. The symbols already returned
		// are then skipped.
		final String s = _feed.sent(STREAM_BUS).stream().map(m -> m instanceof LiveCryptoTradeDataMessage ? ((LiveCryptoTradeDataMessage)m).getSymbol()
				: m instanceof LiveTopOfBookCryptoQuoteDataMessage ? ((LiveTopOfBookCryptoQuoteDataMessage)m).getSymbol() : null)
				.filter(x -> x != null).skip(_streamed).collect(Collectors.joining(","));
		// An empty string splits to one element, hence the check. For example, "A,B,B" adds 3.
		_streamed += s.isEmpty() ? 0 : s.split(",").length;
		return s;
	}

	@Test
	void timestampsAreConvertedToMillis() {
		// All three stamp the same instant in different units. The micro and nano values both
		// reduce to 1_700_000_000_123 ms once their finer digits are dropped.
		trade("A", "Millis", 1_700_000_000_123L);
		trade("B", "Micros", 1_700_000_000_123_456L);
		trade("C", "Nanos", 1_700_000_000_123_456_789L);
		final GetLiveLastCryptoTradesResponseMessage last = (GetLiveLastCryptoTradesResponseMessage)_feed.send(
				msg(GetLiveLastCryptoTradesRequestMessage::new, "{\"symbols\":[\"A\",\"B\",\"C\"]}"), 5000);
		assertEquals(3, last.getTrades().length);
		Arrays.stream(last.getTrades()).forEach(t -> assertEquals(1_700_000_000_123L, t.getExchangeTimestamp(), t.getSymbol()));
		// The trades republished on the feed bus carry the converted timestamp too.
		sent(_feed, "belrolin-crypto-feed", CryptoTradeMessage.class).forEach(t -> assertEquals(1_700_000_000_123L, t.getExchangeTimestamp()));
	}

	@Test
	void subscriptionsAreKeptPerSymbol() {
		// A is listed twice, yet each A quote below streams once, so a duplicate does not double
		// the subscription.
		_feed.send(msg(SubscribeLiveTopOfBookCryptoQuotesRequestMessage::new, "{\"symbols\":[\"A\",\"B\",\"A\"]}"), 0);
		_feed.send(msg(SubscribeLiveCryptoTradesRequestMessage::new, "{\"symbols\":[\"A\",\"B\"]}"), 0);
		quote("A");
		quote("B");
		quote("C");
		trade("C", "Millis", 1);
		trade("B", "Millis", 1);
		// The A and B quotes stream, C's quote and trade have no subscription, and B's trade does,
		// giving A,B,B in arrival order.
		assertEquals("A,B,B", streamed());
		// Streamed quotes are tagged with the Crypto dataset.
		assertEquals(Dataset.Crypto, sent(_feed, STREAM_BUS, LiveTopOfBookCryptoQuoteDataMessage.class).get(0).getDataset());
		// Unsubscribing C, which was never subscribed, is accepted. "*" then drops every trade
		// subscription.
		_feed.send(msg(UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage::new, "{\"symbols\":[\"A\",\"C\"]}"), 0);
		_feed.send(msg(UnsubscribeLiveCryptoTradesRequestMessage::new, "{\"symbols\":[\"*\"]}"), 0);
		quote("A");
		quote("B");
		trade("A", "Millis", 1);
		// Only B's quote subscription remains, so A's quote and trade stream nothing.
		assertEquals("B", streamed());
		// "*" clears the quote subscriptions as well.
		_feed.send(msg(UnsubscribeLiveTopOfBookCryptoQuotesRequestMessage::new, "{\"symbols\":[\"*\"]}"), 0);
		quote("B");
		assertEquals("", streamed());
	}

	@Test
	void clearStoreEmptiesTheStore() {
		_feed.send(msg(SubscribeLiveTopOfBookCryptoQuotesRequestMessage::new, "{\"symbols\":[\"A\"]}"), 0);
		quote("A");
		trade("A", "Millis", 1);
		assertEquals("A", streamed());
		_feed.send(new ClearStoreRequestMessage(), 0);
		final String symbols = "{\"symbols\":[\"A\"]}";
		// With the store empty, the response leaves quotes unset, so the getter gives null rather
		// than an empty array.
		assertNull(((GetLiveTopOfBookCryptoQuotesResponseMessage)_feed.send(msg(GetLiveTopOfBookCryptoQuotesRequestMessage::new, symbols), 5000)).getQuotes());
		assertNull(((GetLiveLastCryptoTradesResponseMessage)_feed.send(msg(GetLiveLastCryptoTradesRequestMessage::new, symbols), 5000)).getTrades());
		// The latest quote receipt time goes back to 0.
		assertEquals(0, ((GetLatestLiveCryptoQuoteReceiptTimeResponseMessage)_feed.send(new GetLatestLiveCryptoQuoteReceiptTimeRequestMessage(), 5000))
				.getLatestQuoteReceiptTime());
		quote("A");
		// The subscription to A went with the store, so a new A quote is not streamed.
		assertEquals("", streamed());
	}
}
