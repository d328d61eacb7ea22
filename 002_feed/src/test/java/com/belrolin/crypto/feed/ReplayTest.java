/*
 * Tests the connector in historical mode. Each test writes tick logs into a temporary directory
 * laid out as Crypto/tick/<year>/<date>, then requests a replay of that date with a rate type,
 * rate, start point and duration. It waits for the running query to turn false and checks the
 * replayed trades and clock ticks on the feed bus, the top-of-book state, the elapsed time, or the
 * status text of a refused request. Helpers build Polygon trade messages with nanosecond
 * timestamps and give New York midnight of a date, the origin the start point is counted from.
 */
package com.belrolin.crypto.feed;

import static com.belrolin.crypto.feed.Hosting.await;
import static com.belrolin.crypto.feed.Hosting.msg;
import static com.belrolin.crypto.feed.Hosting.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.belrolin.crypto.feed.messages.PolygonCryptoQuoteMessage;
import com.belrolin.crypto.feed.messages.PolygonCryptoTradeMessage;
import com.belrolin.roe.ClockTickMessage;
import com.belrolin.roe.CryptoTradeMessage;
import com.belrolin.roe.GetLiveTopOfBookCryptoQuotesRequestMessage;
import com.belrolin.roe.GetLiveTopOfBookCryptoQuotesResponseMessage;
import com.belrolin.roe.IsHistoricalCryptoTickReplayRunningRequestMessage;
import com.belrolin.roe.IsHistoricalCryptoTickReplayRunningResponsetMessage;
import com.belrolin.roe.StartHistoricalCryptoTickReplayRequestMessage;
import com.belrolin.roe.StartHistoricalCryptoTickReplayResponseMessage;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.server.host.Host;
import com.neeve.server.host.HostedApp;

/**
 * The historical replay: the connector in historical mode replays tick logs laid out as the
 * history service writes them.
 */
class ReplayTest {
	@TempDir
	Path _location;
	private Host _host;
	private HostedApp _feed;

	@BeforeEach
	void start() throws Exception {
		final Properties p = Hosting.feed("historical");
		p.setProperty("belrolin.crypto.feed.connector.feed.history.location", _location.toString());
		// Ticks come every 1000 ms of log time, which yields the ticks at 1000 and 2000 in the
		// window test.
		p.setProperty("belrolin.crypto.feed.connector.clock.interval.ms", "1000");
		_host = Host.start(p);
		_feed = _host.app("feed");
		Thread.sleep(300); // the connector's runner starts waiting for a job
	}

	@AfterEach
	void stop() {
		_host.stop();
	}

	/**
	 * New York midnight of that date, epoch ms.
	 */
	private static long midnight(String date) {
		// In December New York is five hours behind UTC, so the result is 05:00 UTC of that date.
		return LocalDate.parse(date).atStartOfDay(ZoneId.of("America/New_York")).toInstant().toEpochMilli();
	}

	private IRogMessage trade(String symbol, long ms) {
		// Milliseconds times 1_000_000 gives the nanoseconds named by timestampUnit.
		return msg(PolygonCryptoTradeMessage::new, "{\"timestampUnit\":\"Nanos\",\"exchangeTimestamp\":" + ms * 1_000_000
				+ ",\"tradePrice\":5,\"tradeSize\":1,\"symbol\":\"" + symbol + "\"}");
	}

	/**
	 * Writes the tick log of that date as the history service lays it out.
	 */
	private void log(String date, IRogMessage... messages) {
		final Properties props = new Properties();
		// storeRoot is <location>/Crypto/tick/<year>, where the year is the date's first four
		// characters. The log itself is named by the full date.
		props.setProperty("storeRoot", _location + File.separator + "Crypto" + File.separator + "tick" + File.separator + date.substring(0, 4));
		props.setProperty("logMode", "w");
		// The log is closed before any replay starts, so the connector reads a finished file.
		final RogMessageLog log = RogMessageLog.create(date, props);
		for (IRogMessage m : messages) {
			log.log(m);
		}
		log.close();
	}

	private String start(String json) {
		// The status is null when the request is accepted and holds the refusal text otherwise, as
		// the tests below show.
		return ((StartHistoricalCryptoTickReplayResponseMessage)_feed.send(msg(StartHistoricalCryptoTickReplayRequestMessage::new, json), 5000)).getStatus();
	}

	private boolean running() {
		return ((IsHistoricalCryptoTickReplayRunningResponsetMessage)_feed.send(new IsHistoricalCryptoTickReplayRunningRequestMessage(), 5000)).getIsRunning();
	}

	@Test
	void replaysTheWindowOfTheDay() throws Exception {
		// startPoint 1h puts the window start at midnight + 3_600_000 ms, and duration 2s ends it
		// at oneAm + 2000.
		final long oneAm = midnight("2026-12-14") + 3_600_000;
		// The trade at oneAm - 1 falls before the window and the one at oneAm + 2001 after it. The
		// quote at oneAm + 100 updates top of book without being a trade.
		log("2026-12-14", trade("A", oneAm - 1), msg(PolygonCryptoQuoteMessage::new, "{\"timestampUnit\":\"Nanos\",\"exchangeTimestamp\":"
				+ (oneAm + 100) * 1_000_000 + ",\"bidPrice\":4,\"symbol\":\"A\"}"), trade("A", oneAm + 500), trade("B", oneAm + 1200), trade("A", oneAm + 1900),
				trade("B", oneAm + 2001));
		// At 100 times real pace, the 2 s window replays in about 20 ms.
		assertNull(start("{\"date\":\"2026-12-14\",\"rateType\":\"MultipleOfActual\",\"rate\":100,\"startTime\":\"now\","
				+ "\"startPoint\":\"1h\",\"duration\":\"2s\"}"));
		await("the end of the replay", () -> !running());
		// Only the three in-window trades are republished, with timestamps back in milliseconds,
		// shown relative to oneAm.
		assertEquals("A@500,B@1200,A@1900", sent(_feed, "belrolin-crypto-feed", CryptoTradeMessage.class).stream()
				.map(t -> t.getSymbol() + "@" + (t.getExchangeTimestamp() - oneAm)).collect(Collectors.joining(",")));
		// Ticks carry source timestamps at each whole second of log time inside the window, with
		// none at its start.
		assertEquals("1000,2000", sent(_feed, "belrolin-crypto-feed", ClockTickMessage.class).stream()
				.map(t -> "" + (t.getSourceTimestamp() - oneAm)).collect(Collectors.joining(",")));
		// The quote's converted exchange timestamp reached top of book.
		assertEquals(oneAm + 100, ((GetLiveTopOfBookCryptoQuotesResponseMessage)_feed.send(msg(GetLiveTopOfBookCryptoQuotesRequestMessage::new,
				"{\"symbols\":[\"A\"]}"), 5000)).getQuotes()[0].getExchangeTimestamp());
	}

	@Test
	void replayIsPaced() throws Exception {
		final long t = midnight("2026-12-15");
		// Six trades spread over 1000 ms of log time.
		log("2026-12-15", trade("A", t), trade("A", t + 100), trade("A", t + 200), trade("A", t + 300), trade("A", t + 400), trade("A", t + 1000));
		long began = System.nanoTime();
		// At an exact 10 messages a second, six messages leave five 100 ms gaps, so the run takes
		// at least 500 ms.
		start("{\"date\":\"2026-12-15\",\"rateType\":\"Exact\",\"rate\":10,\"startPoint\":\"0h\",\"duration\":\"1s\"}");
		await("the end of the replay", () -> !running());
		assertTrue(System.nanoTime() - began >= 500_000_000L, "6 messages at 10 a second");
		began = System.nanoTime();
		// At twice real pace, the 1000 ms from the first trade to the last takes at least 500 ms.
		start("{\"date\":\"2026-12-15\",\"rateType\":\"MultipleOfActual\",\"rate\":2,\"startPoint\":\"0h\",\"duration\":\"1s\"}");
		await("the end of the replay", () -> !running());
		assertTrue(System.nanoTime() - began >= 500_000_000L, "1 s of the log at twice its pace");
	}

	@Test
	void stopEndsAReplayEarly() throws Exception {
		final long t = midnight("2026-12-16");
		// 600 trades a second apart span ten minutes of log time.
		final IRogMessage[] trades = new IRogMessage[600];
		for (int i = 0; i < trades.length; i++) {
			trades[i] = trade("A", t + i * 1000);
		}
		log("2026-12-16", trades);
		// At real pace this replay would run for ten minutes, so it ends only if stopped.
		start("{\"date\":\"2026-12-16\",\"rateType\":\"MultipleOfActual\",\"rate\":1,\"startPoint\":\"0h\",\"duration\":\"24h\"}");
		assertTrue(running());
		// as at the console, the stop comes once the replay is under way
		await("the first replayed trade", () -> !sent(_feed, "belrolin-crypto-feed", CryptoTradeMessage.class).isEmpty());
		// The stop goes through an app command, not a message.
		_feed.command("stop_historical_replay");
		await("the end of the replay", () -> !running());
	}

	@Test
	void badRequestsAreRefused() throws Exception {
		// A rate of 0 is refused with this status and starts nothing.
		assertEquals("'rate' must be greater than 0", start("{\"date\":\"2026-12-14\",\"rateType\":\"Exact\",\"rate\":0,\"startPoint\":\"0h\",\"duration\":\"1h\"}"));
		// startTime must be two-digit hh:mm or "now", and 9:30 lacks the leading zero.
		assertEquals("invalid startTime, expected format: hh:mm (e.g. '09:30') or 'now'", start("{\"date\":\"2026-12-14\",\"rateType\":\"Exact\","
				+ "\"rate\":1,\"startTime\":\"9:30\",\"startPoint\":\"0h\",\"duration\":\"1h\"}"));
		assertFalse(running());
		// the connector refuses a date it cannot read: the replay is not left "running"
		assertNull(start("{\"date\":\"someday\",\"rateType\":\"Exact\",\"rate\":1,\"startPoint\":\"0h\",\"duration\":\"1h\"}"));
		// Polled, because the refusal comes after the request has been accepted with a null
		// status.
		await("the refusal", () -> !running());
	}
}
