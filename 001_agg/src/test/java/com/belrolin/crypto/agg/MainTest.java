/*
 * Starts a Host running Main as app "agg" on the feed bus, drives it with trade, tick and request
 * messages, and checks what it published, streamed or answered. Trades, ticks and posts go out
 * without waiting, and sent does a ping round trip first, so everything sent earlier has been
 * handled before the app's output is read. All times derive from M, so bucket edges fall exactly
 * on minute boundaries; the host is stopped after each test.
 */
package com.belrolin.crypto.agg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.belrolin.analytics.entities.HistoricalEMA;
import com.belrolin.crypto.agg.state.CurrentDayAggregates;
import com.belrolin.crypto.agg.state.Repository;
import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.ClockTickMessage;
import com.belrolin.roe.CryptoDayOHLCMessage;
import com.belrolin.roe.CryptoMinuteEMAMessage;
import com.belrolin.roe.CryptoMinuteOHLCMessage;
import com.belrolin.roe.CryptoMinuteSMAMessage;
import com.belrolin.roe.CryptoSecondOHLCMessage;
import com.belrolin.roe.CryptoTradeMessage;
import com.belrolin.roe.Dataset;
import com.belrolin.roe.GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage;
import com.belrolin.roe.GetLatestLiveCryptoOHLCTradeReceiptTimeResponseMessage;
import com.belrolin.roe.GetLiveCryptoEMAsRequestMessage;
import com.belrolin.roe.GetLiveCryptoEMAsResponseMessage;
import com.belrolin.roe.GetLiveCryptoOHLCsRequestMessage;
import com.belrolin.roe.GetLiveCryptoSMAsRequestMessage;
import com.belrolin.roe.GetLiveCryptoTradeAggregatesRequestMessage;
import com.belrolin.roe.GetOHLCStatsRequestMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.SubscribeLiveCryptoOHLCRequestMessage;
import com.belrolin.roe.SubscribeLiveEMARequestMessage;
import com.belrolin.roe.SubscribeLiveSMARequestMessage;
import com.belrolin.roe.UnsubscribeLiveCryptoOHLCRequestMessage;
import com.neeve.lang.XString;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.impl.RogNode;
import com.neeve.server.host.Host;
import com.neeve.server.host.HostedApp;

/**
 * What the agg does and the rules it rests on, through Main hosted by the Host.
 */
class MainTest {
	/**
	 * M is a multiple of 60 000, so every M + k × MIN is a minute boundary.
	 */
	private static final long M = 1766000040000L; // a minute start
	private static final long MIN = 60_000L;
	/**
	 * Bus the agg streams subscriber messages on, read back through sent.
	 */
	private static final String STREAM = "belrolin-crypto-agg-stream";

	private Host _host;
	private HostedApp _agg;

	@AfterEach
	void stop() {
		_host.stop();
	}

	/**
	 * Settings come as key, value pairs laid over the base properties, so a pair with a base key
	 * replaces it.
	 */
	private void start(String... settings) throws Exception {
		final Properties p = new Properties();
		p.setProperty("nv.host.apps", "agg");
		p.setProperty("nv.host.app.agg.class", Main.class.getName());
		p.setProperty("nv.host.app.agg.buses", "belrolin-crypto-feed");
		for (int i = 0; i < settings.length; i += 2) {
			p.setProperty(settings[i], settings[i + 1]);
		}
		_host = Host.start(p);
		_agg = _host.app("agg");
	}

	private void trade(String symbol, double price, double size, long ts) {
		final CryptoTradeMessage m = CryptoTradeMessage.create();
		m.serializer().symbol(symbol).tradePrice(price).tradeSize(size).exchangeTimestamp(ts).done();
		// A timeout of 0 sends without waiting; request passes 5000 and reads the reply from the
		// return value.
		_agg.send(m, 0);
	}

	private void tick(long ts) {
		final ClockTickMessage m = ClockTickMessage.create();
		m.serializer().sourceTimestamp(ts).dataset(Dataset.Crypto).done();
		_agg.send(m, 0);
	}

	private void post(RogNode message, String json) {
		// The JSON fills the given message before it is sent, so one instance can be reused, as
		// receiptTimeIsTheWallClockOfTheLastTrade does.
		message.deserializeFromJson(json);
		_agg.send((IRogMessage)message, 0);
	}

	private IRogMessage request(RogNode request, String json) {
		request.deserializeFromJson(json);
		return _agg.send((IRogMessage)request, 5000);
	}

	private String ask(RogNode request, String json) {
		return ((RogNode)request(request, json)).toJsonString();
	}

	/** What the agg sent there ("publish" or a bus) of that class, as JSON, one a line. */
	private String sent(String where, Class<?> type) {
		request(PingRequestMessage.create(), "{}"); // all before it is handled
		// Keeps only messages of the given class, in the order sent lists them, one JSON per line;
		// an empty string means none matched.
		return _agg.sent(where).stream().filter(type::isInstance).map(m -> ((RogNode)m).toJsonString()).collect(Collectors.joining("\n"));
	}

	/**
	 * Builds a published bar's JSON for string comparison; field order must match the message's
	 * toJsonString, and doubles print as 100.0.
	 */
	private static String bar(String symbol, long ts, double o, double h, double l, double c, double v, long n) {
		return "{\"symbol\":\"" + symbol + "\",\"dataset\":\"Crypto\",\"timestamp\":" + ts + ",\"open\":" + o + ",\"high\":" + h + ",\"low\":" + l
				+ ",\"close\":" + c + ",\"volume\":" + v + ",\"count\":" + n + "}";
	}

	// ---- what the agg does

	@Test
	void tradesBecomeMinuteBarsWhenTheTickPassesTheMinute() throws Exception {
		start();
		// BTC's 100 × 1, 105 × 0.5 and 98 × 0.25 make open 100, high 105, low 98, close 98, volume
		// 1.75, count 3; ETH's 10 × 2 and 11 × 1 make 10, 11, 10, 11, volume 3, count 2.
		trade("BTC-USD", 100, 1, M + 500);
		trade("ETH-USD", 10, 2, M + 1000);
		trade("BTC-USD", 105, 0.5, M + 30_000);
		trade("BTC-USD", 98, 0.25, M + 50_000);
		trade("ETH-USD", 11, 1, M + 55_000);
		// This tick closes both first-minute bars; the next trade opens BTC's second minute, which
		// the tick at M + 2 MIN closes.
		tick(M + MIN);
		trade("BTC-USD", 101, 1, M + MIN + 1000);
		tick(M + 2 * MIN);
		assertEquals(String.join("\n", bar("BTC-USD", M, 100, 105, 98, 98, 1.75, 3), bar("ETH-USD", M, 10, 11, 10, 11, 3, 2),
				bar("BTC-USD", M + MIN, 101, 101, 101, 101, 1, 1)), sent("publish", CryptoMinuteOHLCMessage.class));
		assertEquals("", sent("publish", CryptoSecondOHLCMessage.class)); // second bars: not published by default
	}

	@Test
	void aLateTradeAmendsTheStoredBarAndCountsInTheStats() throws Exception {
		start();
		trade("BTC-USD", 100, 1, M + 1000);
		tick(M + MIN);
		trade("BTC-USD", 110, 2, M + 2000); // 58 s behind the tick
		// The amended bar is published again as a second message: high and close 110, volume 1 + 2
		// = 3, one late update and no count field.
		assertEquals(bar("BTC-USD", M, 100, 100, 100, 100, 1, 1) + "\n{\"symbol\":\"BTC-USD\",\"dataset\":\"Crypto\",\"timestamp\":" + M
				+ ",\"open\":100.0,\"high\":110.0,\"low\":100.0,\"close\":110.0,\"volume\":3.0,\"lateUpdates\":1,\"maxLatenessMs\":58000}",
				sent("publish", CryptoMinuteOHLCMessage.class));
		// One sample of 58 000 ms gives that mean and max; the command form reports the same
		// numbers.
		assertEquals("{\"lateUpdates\":1,\"latenessSamples\":1,\"latenessMeanMs\":58000.0,\"latenessMaxMs\":58000}", ask(GetOHLCStatsRequestMessage.create(), "{}"));
		assertEquals("lateUpdates=1, latenessSamples=1, latenessMeanMs=58000.0, latenessMaxMs=58000", _agg.command("get_ohlc_stats"));
	}

	@Test
	void liveBarsAreTheStoredThenTheCurrentOne() throws Exception {
		start();
		trade("BTC-USD", 100, 1, M);
		tick(M + MIN);
		trade("BTC-USD", 101, 2, M + MIN + 1);
		// Stored minutes come first without a count, then the open one with count 1.
		assertEquals("{\"candles\":[{\"timestamp\":" + M + ",\"open\":100.0,\"high\":100.0,\"low\":100.0,\"close\":100.0,\"volume\":1.0},{\"timestamp\":" + (M + MIN)
				+ ",\"open\":101.0,\"high\":101.0,\"low\":101.0,\"close\":101.0,\"volume\":2.0,\"count\":1}],\"symbol\":\"BTC-USD\",\"empty\":false}",
				ask(GetLiveCryptoOHLCsRequestMessage.create(), "{\"symbol\":\"BTC-USD\",\"frequency\":\"Minute\"}"));
		assertEquals("{\"status\":\"frequency needs to be specified\"}", ask(GetLiveCryptoOHLCsRequestMessage.create(), "{\"symbol\":\"BTC-USD\"}"));
		assertEquals("{\"status\":\"symbol needs to be specified\"}", ask(GetLiveCryptoOHLCsRequestMessage.create(), "{\"frequency\":\"Minute\"}"));
		// An unknown symbol yields an empty response, not a status.
		assertEquals("{}", ask(GetLiveCryptoOHLCsRequestMessage.create(), "{\"symbol\":\"XRP-USD\",\"frequency\":\"Minute\"}"));
	}

	@Test
	void eachClosedBarMakesAnSMAAndAnEMAPoint() throws Exception {
		start("belrolin.crypto.agg.minute.sma.process", "true", "belrolin.crypto.agg.minute.sma.slowline.periods", "3",
				"belrolin.crypto.agg.minute.sma.fastline.periods", "2", "belrolin.crypto.agg.minute.ema.process", "true",
				"belrolin.crypto.agg.minute.ema.slowline.periods", "3", "belrolin.crypto.agg.minute.ema.fastline.periods", "1",
				"belrolin.crypto.agg.minute.ema.sigline.periods", "3");
		final double[] closes = {10, 16, 7};
		for (int i = 0; i < closes.length; i++) {
			// Each close trades at a minute start and the next tick closes that minute, so three
			// bars close and feed three SMA and three EMA points.
			trade("BTC-USD", closes[i], 1, M + i * MIN);
			tick(M + (i + 1) * MIN);
		}
		// The third point is IndicatorsTest's i = 2 case.
		final String point = "\"timestamp\":" + (M + 2 * MIN)
				+ ",\"price\":7.0,\"slowLine\":{\"periods\":3,\"count\":3,\"ma\":11.0},\"fastLine\":{\"periods\":2,\"count\":2,\"ma\":11.5},\"macd\":0.5,\"crossover\":false}";
		assertTrue(sent("publish", CryptoMinuteSMAMessage.class).endsWith("\n{\"symbol\":\"BTC-USD\",\"dataset\":\"Crypto\"," + point));
		assertTrue(ask(GetLiveCryptoSMAsRequestMessage.create(), "{\"symbol\":\"BTC-USD\",\"frequency\":\"Minute\"}").contains(",{" + point + "],\"symbol\""));
		assertEquals(3, _agg.sent("publish").stream().filter(CryptoMinuteEMAMessage.class::isInstance).count());
		final HistoricalEMA[] emas = ((GetLiveCryptoEMAsResponseMessage)request(GetLiveCryptoEMAsRequestMessage.create(),
				"{\"symbol\":\"BTC-USD\",\"frequency\":\"Minute\"}")).getEmas();
		assertEquals(3, emas.length);
		assertEquals(11.0, emas[2].getSlowLine().getMa()); // the average of 10, 16, 7 while warming up
		assertEquals(-4.0, emas[2].getMacd()); // 7 - 11
		assertTrue(emas[2].getZeroCrossover()); // macd 3 -> -4
	}

	@Test
	void dayAggregatesOfTheKnownSymbols() throws Exception {
		start();
		trade("BTC-USD", 100, 1, M);
		trade("BTC-USD", 90, 2, M + 1000);
		trade("ETH-USD", 10, 1, M + 2000);
		trade("BTC-USD", 95, 0.5, M + 3000);
		// The day timestamp is New York midnight of the wall clock now, not of the trade times, so
		// the expectation is computed the same way.
		final long day = ZonedDateTime.now(ZoneId.of("America/New_York")).truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
		// Aggregates follow the requested order and the unknown XRP-USD is left out; BTC's 100,
		// 90, 95 give open 100, low 90, last 95 × 0.5, count 3, volume 3.5.
		assertEquals("{\"aggregates\":[{\"timestamp\":" + day + ",\"openPrice\":10.0,\"openTime\":" + (M + 2000)
				+ ",\"highPrice\":10.0,\"lowPrice\":10.0,\"lastPrice\":10.0,\"lastSize\":1.0,\"lastTime\":" + (M + 2000)
				+ ",\"totalCount\":1,\"totalVolume\":1.0,\"symbol\":\"ETH-USD\"},{\"timestamp\":" + day + ",\"openPrice\":100.0,\"openTime\":" + M
				+ ",\"highPrice\":100.0,\"lowPrice\":90.0,\"lastPrice\":95.0,\"lastSize\":0.5,\"lastTime\":" + (M + 3000)
				+ ",\"totalCount\":3,\"totalVolume\":3.5,\"symbol\":\"BTC-USD\"}]}",
				ask(GetLiveCryptoTradeAggregatesRequestMessage.create(), "{\"symbols\":[\"ETH-USD\",\"XRP-USD\",\"BTC-USD\"]}"));
	}

	@Test
	void subscribedSymbolsStreamUntilUnsubscribed() throws Exception {
		start("belrolin.crypto.agg.minute.sma.process", "true");
		post(SubscribeLiveCryptoOHLCRequestMessage.create(), "{\"frequency\":\"Minute\",\"symbols\":[\"BTC-USD\"],\"requestId\":\"r1\"}");
		post(SubscribeLiveSMARequestMessage.create(), "{\"frequency\":\"Minute\",\"symbols\":[\"BTC-USD\"],\"requestId\":\"r2\"}");
		trade("BTC-USD", 100, 1, M);
		trade("ETH-USD", 10, 1, M);
		tick(M + MIN);
		// "*" drops every symbol from the Minute OHLC stream, so the second bar is not streamed
		// while SMA points still are.
		post(UnsubscribeLiveCryptoOHLCRequestMessage.create(), "{\"frequency\":\"Minute\",\"symbols\":[\"*\"],\"requestId\":\"r3\"}");
		post(SubscribeLiveEMARequestMessage.create(), "{\"symbols\":[\"BTC-USD\"],\"requestId\":\"r4\"}");
		trade("BTC-USD", 101, 1, M + MIN);
		tick(M + 2 * MIN);
		// Default periods are 50 and 10; while fewer closes exist both lines average what there
		// is, 100 then 100.5, so macd stays 0.
		final String sma = "{\"symbol\":\"BTC-USD\",\"dataset\":\"Crypto\",\"timestamp\":%d,\"price\":%s,\"slowLine\":{\"periods\":50,\"count\":%d,\"ma\":%s},"
				+ "\"fastLine\":{\"periods\":10,\"count\":%3$d,\"ma\":%4$s},\"macd\":0.0,\"crossover\":false}";
		// Acknowledgements carry the requestId; ETH traded but was never subscribed, so nothing of
		// it appears.
		assertEquals(String.join("\n", "{\"requestId\":\"r1\"}", "{\"requestId\":\"r2\"}", bar("BTC-USD", M, 100, 100, 100, 100, 1, 1),
				String.format(sma, M, "100.0", 1, "100.0"), "{\"requestId\":\"r3\"}",
				"{\"status\":\"java.lang.IllegalArgumentException: frequency is required\",\"requestId\":\"r4\"}",
				String.format(sma, M + MIN, "101.0", 2, "100.5")), sent(STREAM, IRogMessage.class));
	}

	@Test
	void receiptTimeIsTheWallClockOfTheLastTrade() throws Exception {
		start();
		final RogNode request = GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage.create();
		assertEquals("{\"latestTradeReceiptTime\":0}", ask(request, "{}"));
		final long before = System.currentTimeMillis();
		trade("BTC-USD", 100, 1, M);
		final long t = ((GetLatestLiveCryptoOHLCTradeReceiptTimeResponseMessage)request(request, "{}")).getLatestTradeReceiptTime();
		// The time is the app's clock on receipt, so it lies between the reads around the trade,
		// whatever the exchange timestamp says.
		assertTrue(t >= before && t <= System.currentTimeMillis());
	}

	@Test
	void ping() throws Exception {
		start();
		assertEquals("PingResponseMessage{}", request(PingRequestMessage.create(), "{}").toString());
	}

	@Test
	void clearStoreEmptiesTheStateWithoutReply() throws Exception {
		start();
		trade("BTC-USD", 100, 1, M);
		tick(M + MIN);
		trade("BTC-USD", 110, 1, M + 1);
		// A null return within 500 ms means no reply came.
		assertNull(_agg.send(ClearStoreRequestMessage.create(), 500));
		// The late trade, the stored and open bars, day aggregates, receipt time and stats all
		// read as before any trade.
		assertEquals("{}", ask(GetLiveCryptoOHLCsRequestMessage.create(), "{\"symbol\":\"BTC-USD\",\"frequency\":\"Minute\"}"));
		assertEquals("{}", ask(GetLiveCryptoTradeAggregatesRequestMessage.create(), "{\"symbols\":[\"BTC-USD\"]}"));
		assertEquals("{\"latestTradeReceiptTime\":0}", ask(GetLatestLiveCryptoOHLCTradeReceiptTimeRequestMessage.create(), "{}"));
		assertEquals("lateUpdates=0, latenessSamples=0, latenessMeanMs=0.0, latenessMaxMs=0", _agg.command("get_ohlc_stats"));
	}

	// ---- the rules it rests on

	@Test
	void aBarClosesOnTheFirstTickOrTradeOfTheNextBucket() throws Exception {
		start();
		trade("BTC-USD", 100, 1, M + MIN - 1); // the minute's last millisecond
		// A tick at the same last millisecond is still inside the minute, so nothing closes.
		tick(M + MIN - 1);
		assertEquals("", sent("publish", CryptoMinuteOHLCMessage.class));
		trade("BTC-USD", 101, 1, M + MIN); // a missed tick: the trade closes the bar
		tick(M + 2 * MIN);
		assertEquals(bar("BTC-USD", M, 100, 100, 100, 100, 1, 1) + "\n" + bar("BTC-USD", M + MIN, 101, 101, 101, 101, 1, 1),
				sent("publish", CryptoMinuteOHLCMessage.class));
	}

	@Test
	void aLateTradeAmendsWhileABarIsOpenAndIsDroppedInAGap() throws Exception {
		start();
		trade("BTC-USD", 100, 1, M);
		tick(M + MIN);
		trade("BTC-USD", 50, 1, M + 2 * MIN); // opens the third minute; the second stays empty
		trade("BTC-USD", 120, 1, M + 5000); // amends the first
		trade("BTC-USD", 70, 1, M + MIN + 10); // no stored bar for the second minute: dropped
		// Lateness runs from the latest time seen, here the trade at M + 2 MIN: 120 000 - 5 000 =
		// 115 000 ms; the open third minute is not published.
		assertEquals(bar("BTC-USD", M, 100, 100, 100, 100, 1, 1) + "\n{\"symbol\":\"BTC-USD\",\"dataset\":\"Crypto\",\"timestamp\":" + M
				+ ",\"open\":100.0,\"high\":120.0,\"low\":100.0,\"close\":120.0,\"volume\":2.0,\"lateUpdates\":1,\"maxLatenessMs\":115000}",
				sent("publish", CryptoMinuteOHLCMessage.class));
		// The dropped trade adds no sample.
		assertEquals("lateUpdates=1, latenessSamples=1, latenessMeanMs=115000.0, latenessMaxMs=115000", _agg.command("get_ohlc_stats"));
	}

	@Test
	void emptyBarMode1FillsEmptyMinutesWithFlatBars() throws Exception {
		start("belrolin.crypto.agg.minute.ohlc.emptybar", "1");
		trade("BTC-USD", 10, 1, M + 1);
		tick(M + MIN);
		// This tick lies 5 s into the fourth minute, so the tradeless second and third minutes
		// come out as flat bars at the last close 10, volume 0, without dataset or count; the
		// fourth stays open.
		tick(M + 3 * MIN + 5000);
		final String flat = "{\"symbol\":\"BTC-USD\",\"timestamp\":%d,\"open\":10.0,\"high\":10.0,\"low\":10.0,\"close\":10.0,\"volume\":0.0}";
		assertEquals(String.join("\n", bar("BTC-USD", M, 10, 10, 10, 10, 1, 1), String.format(flat, M + MIN), String.format(flat, M + 2 * MIN)),
				sent("publish", CryptoMinuteOHLCMessage.class));
	}

	@Test
	void dayAggregatesRollOverAtNewYorkMidnight() throws Exception {
		start();
		trade("BTC-USD", 100, 1, M);
		trade("BTC-USD", 90, 2, M + 1000);
		request(PingRequestMessage.create(), "{}");
		// Reaches the app's Repository through HostedApp's private _state field, after the ping
		// above made sure both trades were handled.
		final Field state = HostedApp.class.getDeclaredField("_state");
		state.setAccessible(true);
		final CurrentDayAggregates day = ((Repository)state.get(_agg)).getSymbols().get(XString.create("BTC-USD")).getCurrentDayAggregates();
		final long today = day.getTimestamp();
		day.setTimestamp(today - 86_400_000L); // as if made yesterday
		// This trade publishes the backdated day without itself (open 100, high 100, low 90, close
		// 90, volume 3) and starts a new day opening at 50 under today's timestamp.
		trade("BTC-USD", 50, 1, M + 2000);
		assertEquals("{\"symbol\":\"BTC-USD\",\"timestamp\":" + (today - 86_400_000L) + ",\"open\":100.0,\"high\":100.0,\"low\":90.0,\"close\":90.0,\"volume\":3.0}",
				sent("publish", CryptoDayOHLCMessage.class));
		assertTrue(ask(GetLiveCryptoTradeAggregatesRequestMessage.create(), "{\"symbols\":[\"BTC-USD\"]}")
				.startsWith("{\"aggregates\":[{\"timestamp\":" + today + ",\"openPrice\":50.0,"));
	}
}
