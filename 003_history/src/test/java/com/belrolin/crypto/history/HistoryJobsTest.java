/*
 * Runs the hosted history app end to end. Each test gets a fresh Host and temporary directory,
 * with the minimum top-gainer threshold set to 0.1. Tests talk to the app through send (request
 * and reply) or command, then compare what it returns or writes with what the local stub server
 * answers for the same query. Fetches go through TestSupport.fetch, which returns only after the
 * fetch has stopped and, for OHLC, after every log has its index, so the queries that follow see
 * the data.
 */
package com.belrolin.crypto.history;

import static com.belrolin.crypto.history.TestSupport.fetch;
import static com.belrolin.crypto.history.TestSupport.standIn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.belrolin.roe.ClearStoreRequestMessage;
import com.belrolin.roe.CryptoMinuteOHLCMessage;
import com.belrolin.roe.EODState;
import com.belrolin.roe.GetHistoricalCryptoOHLCsRequestMessage;
import com.belrolin.roe.GetHistoricalCryptoOHLCsRequestMessage2;
import com.belrolin.roe.GetHistoricalCryptoOHLCsResponseMessage;
import com.belrolin.roe.GetHistoricalCryptoOHLCsResponseMessage2;
import com.belrolin.roe.GetLastRunEODStateRequestMessage;
import com.belrolin.roe.GetLastRunEODStateResponseMessage;
import com.belrolin.roe.GetTopGainerCryptoRequestMessage;
import com.belrolin.roe.GetTopGainerCryptoResponseMessage;
import com.belrolin.roe.OHLCFrequency;
import com.belrolin.roe.OpenHistoricalCryptoOHLCStreamRequestMessage;
import com.belrolin.roe.OpenHistoricalCryptoOHLCStreamResponseMessage;
import com.belrolin.roe.PingRequestMessage;
import com.belrolin.roe.PingResponseMessage;
import com.belrolin.roe.SymbolDayGain;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.server.host.Host;
import com.neeve.server.host.HostedApp;

/**
 * One test a job of the history service, hosted as the host program joins it, against
 * the Polygon stand-in, whose data holds trades of 2026-12-14 and 2026-12-15 (13:00-21:00 UTC).
 */
class HistoryJobsTest {
	/**
	 * All timestamps are epoch milliseconds in UTC, so day and hour offsets are added to D14 and
	 * D15 directly.
	 */
	static final long HOUR = 3_600_000L, DAY = 86_400_000L;
	static final long D14 = 1797206400000L, D15 = D14 + DAY;	// 2026-12-14 and -15, 00:00 UTC

	/**
	 * A new directory per test means no fetched file or index carries over between tests.
	 */
	@TempDir
	Path _location;
	Host _host;
	HostedApp _history;

	@BeforeEach
	void start() throws Exception {
		// 0.1 becomes the minimum gain threshold; topGainersOfADateFromTheDayHistory shows a
		// request below it is refused.
		_host = TestSupport.start(_location, "belrolin.crypto.history.history.topGainerGainThreshold", "0.1");
		_history = _host.app("history");
	}

	/**
	 * The caller's declared type picks the response type, so a mismatch surfaces as a
	 * ClassCastException at the assignment; the wait is 10000 ms.
	 */
	@SuppressWarnings("unchecked")
	<T> T send(IRogMessage request) {
		return (T)_history.send(request, 10000);
	}

	@AfterEach
	void stop() {
		_host.stop();
	}

	/**
	 * Null frequency or symbol is passed through unchanged so the validation tests can use this
	 * helper.
	 */
	GetHistoricalCryptoOHLCsResponseMessage query(OHLCFrequency frequency, String symbol, long from, long to) {
		final GetHistoricalCryptoOHLCsRequestMessage request = GetHistoricalCryptoOHLCsRequestMessage.create();
		request.serializer().frequency(frequency).symbol(symbol).from(from).to(to).done();
		return send(request);
	}

	@Test
	void ohlcFetchOfEachFrequencyWritesIndexesAndServesTheStandInsBars() throws Exception {
		// One fetch per frequency, each for two days and two symbols; the files checked below show
		// the day before the given date is included.
		for (OHLCFrequency f : OHLCFrequency.values()) {
			// The lowercase name serves as both the command stem and the stub's timespan segment,
			// e.g. Minute gives "minute_ohlc" and "/range/1/minute/".
			final String span = f.name().toLowerCase();
			fetch(_history, _location, span + "_ohlc", "2026-12-15", "2", "BTCUSD,ETHUSD");
			// Second and minute logs are one per day under a year folder; hour and day logs hold
			// both days in one file named for the fetch date.
			final boolean logPerDay = f == OHLCFrequency.Second || f == OHLCFrequency.Minute;
			for (String stem : logPerDay ? new String[] {"2026/2026-12-14", "2026/2026-12-15"} : new String[] {"2026-12-15"}) {
				final Path dir = _location.resolve("Crypto/ohlc/" + f);
				assertTrue(Files.exists(dir.resolve(stem + ".log")) && Files.exists(dir.resolve(stem + "-idx.log")), f + " " + stem);
			}
			// second and minute: one New York day (08:00-16:00 there); hour and day: both days
			final long from = logPerDay ? D14 + 13 * HOUR : D14, to = logPerDay ? D14 + 21 * HOUR - 1 : D15 + DAY - 1;
			// The stub takes date strings for day bars and millisecond bounds otherwise.
			final JsonNode bars = standIn("/v2/aggs/ticker/X:BTCUSD/range/1/" + span + "/"
					+ (f == OHLCFrequency.Day ? "2026-12-14/2026-12-15" : from + "/" + to) + "?limit=50000").get("results");
			final GetHistoricalCryptoOHLCsResponseMessage response = query(f, "BTCUSD", from, to);
			// Without this, two empty results would pass the comparison.
			assertFalse(bars.isEmpty());
			assertEquals(bars.size(), response.getCandles().length, f.name());
			// Bars must match one to one and in order, by timestamp and close.
			for (int i = 0; i < bars.size(); i++) {
				assertEquals(bars.get(i).get("t").asLong(), response.getCandles()[i].getTimestamp());
				assertEquals(bars.get(i).get("c").asDouble(), response.getCandles()[i].getClose());
			}
		}
	}

	@Test
	void cancelStopsARunningFetch() throws Exception {
		// 400 days of all symbols keeps the fetch running long enough to be cancelled; fetch() is
		// not used because it would wait for the end.
		assertEquals("Started minute OHLC history fetch", _history.command("start_minute_ohlc_history_fetch", "2026-12-15", "400", "all"));
		assertTrue((Boolean)_history.command("is_minute_ohlc_history_fetch_running"));
		_history.command("cancel_minute_ohlc_history_fetch");
		assertFalse((Boolean)_history.command("is_minute_ohlc_history_fetch_running"));
		// With nothing running, cancel throws and the message says why.
		assertEquals("a minute OHLC history fetch is not currently in progress",
				assertThrows(Exception.class, () -> _history.command("cancel_minute_ohlc_history_fetch")).getMessage());
	}

	@Test
	void tradeQuoteAndTickFetchesWriteTheStandInsRecords() throws Exception {
		// The trade fetch passes 13 and 14, and the count below expects only trades from 13:00 to
		// 14:00 UTC of D14.
		fetch(_history, _location, "trade", "2026-12-14", "1", "BTCUSD", "Json", "false", "13", "14");
		fetch(_history, _location, "quote", "2026-12-14", "1", "BTCUSD", "Csv");
		fetch(_history, _location, "tick", "2026-12-15", "1", "BTCUSD", "Binary");
		// All three writers put their files in the same year folder, with the extension chosen by
		// the format.
		final Path dir = _location.resolve("Crypto/tick/2026");
		final JsonNode trades = standIn("/v3/trades/X:BTCUSD?timestamp=2026-12-14&limit=50000").get("results");
		// participant_timestamp is in nanoseconds, so the millisecond bounds are scaled by
		// 1_000_000, and both ends count.
		final long from = (D14 + 13 * HOUR) * 1_000_000, to = (D14 + 14 * HOUR) * 1_000_000;
		long inHours = 0;
		for (JsonNode t : trades) {
			inHours += t.get("participant_timestamp").asLong() >= from && t.get("participant_timestamp").asLong() <= to ? 1 : 0;
		}
		// Proves the hour window filters: some trades fall inside it and some outside.
		assertTrue(inHours > 0 && inHours < trades.size());
		// One JSON line per kept trade.
		assertEquals(inHours, Files.readAllLines(dir.resolve("2026-12-14.json")).size());
		// The CSV holds one line per quote plus one more line.
		assertEquals(standIn("/v3/quotes/X:BTCUSD?timestamp=2026-12-14&limit=50000").get("results").size() + 1,
				Files.readAllLines(dir.resolve("2026-12-14.csv")).size());
		// The tick fetch writes the day's quotes and trades into one .log file, and the expected
		// line count is their sum.
		assertEquals(standIn("/v3/quotes/X:BTCUSD?timestamp=2026-12-15&limit=50000").get("results").size()
				+ standIn("/v3/trades/X:BTCUSD?timestamp=2026-12-15&limit=50000").get("results").size(),
				Files.readAllLines(dir.resolve("2026-12-15.log")).size());
	}

	@Test
	void indexCommandLoadsALogAndItsCandlesServeTheirNewYorkDay() throws Exception {
		// written by hand and not indexed: a candle at 22:00 New York on 2026-12-14 (03:00 UTC on the 15th)
		final RogMessageLog log = Helper.createLog(_location.resolve("Crypto/ohlc/Minute/2026").toString(), "2026-12-14");
		final CryptoMinuteOHLCMessage candle = CryptoMinuteOHLCMessage.create();
		candle.serializer().symbol("BTCUSD").timestamp(D15 + 3 * HOUR).open(1).high(2).low(1).close(2).volume(3).done();
		log.log(candle);
		log.close();
		// Before indexing, the hand-written log is not served.
		assertTrue(query(OHLCFrequency.Minute, "BTCUSD", D15 + 2 * HOUR, D15 + 4 * HOUR).getEmpty());
		// The command returns "{ }" as its text reply; afterwards the candle is found through the
		// D14 log, since the query maps the UTC range to its New York day.
		assertEquals("{ }", _history.command("index_ohlc_history", "Minute"));
		final GetHistoricalCryptoOHLCsResponseMessage response = query(OHLCFrequency.Minute, "BTCUSD", D15 + 2 * HOUR, D15 + 4 * HOUR);
		assertEquals(D15 + 3 * HOUR, response.getCandles()[0].getTimestamp());
		// The index is written beside its log, with the "-idx" suffix.
		assertTrue(Files.exists(_location.resolve("Crypto/ohlc/Minute/2026/2026-12-14-idx.log")));
	}

	@Test
	void queriesOfManySymbolsAndTheirErrors() throws Exception {
		// One day of minute bars for two symbols; SOLUSD is left out on purpose.
		fetch(_history, _location, "minute_ohlc", "2026-12-14", "1", "BTCUSD,ETHUSD");
		final long from = D14 + 13 * HOUR, to = D14 + 21 * HOUR;
		final GetHistoricalCryptoOHLCsRequestMessage2 request = GetHistoricalCryptoOHLCsRequestMessage2.create();
		request.serializer().frequency(OHLCFrequency.Minute).symbols(new String[] {"BTCUSD", "ETHUSD", "SOLUSD"}).from(from).to(to).done();
		final GetHistoricalCryptoOHLCsResponseMessage2 response = send(request);
		// One entry per requested symbol, in request order, including symbols that have no data.
		assertEquals(3, response.getSymbolData().length);
		assertEquals("ETHUSD", response.getSymbolData()[1].getSymbol());
		// The multi-symbol result for a symbol equals the single-symbol query over the same range.
		assertEquals(query(OHLCFrequency.Minute, "ETHUSD", from, to).getCandles().length, response.getSymbolData()[1].getCandles().length);
		assertTrue(response.getSymbolData()[2].getEmpty());	// not fetched

		// Validation failures come back as status text, not exceptions; to + DAY crosses midnight,
		// and a to of 0 counts as missing.
		assertEquals("frequency needs to be specified", query(null, "BTCUSD", from, to).getStatus());
		assertEquals("from and to cannot span across days for second and minute frequencies", query(OHLCFrequency.Minute, "BTCUSD", from, to + DAY).getStatus());
		assertEquals("symbol needs to be specified", query(OHLCFrequency.Minute, (String)null, from, to).getStatus());
		assertEquals("'to' is required", query(OHLCFrequency.Minute, "BTCUSD", from, 0).getStatus());
	}

	@Test
	void publishSendsEachCandleThenTheCount() throws Exception {
		fetch(_history, _location, "minute_ohlc", "2026-12-14", "1", "BTCUSD");
		// The bounds are New York local times; they match D14 13:00 to 21:00 UTC, which is New
		// York at UTC-5 in December.
		final String reply = (String)_history.command("publish_ohlcs", "Minute", "BTCUSD", "2026-12-14T08:00:00", "2026-12-14T16:00:00");
		// The messages the app sent under "publish": one per candle.
		final List<IRogMessage> sent = _history.sent("publish");
		assertEquals(query(OHLCFrequency.Minute, "BTCUSD", D14 + 13 * HOUR, D14 + 21 * HOUR).getCandles().length, sent.size());
		// The reply is JSON whose count equals the number of candles sent.
		assertEquals(sent.size(), new ObjectMapper().readTree(reply).get("count").asInt());
		assertEquals("BTCUSD", ((CryptoMinuteOHLCMessage)sent.get(0)).getSymbol());
	}

	@Test
	void streamSendsTheCandlesToOneClient() throws Exception {
		fetch(_history, _location, "minute_ohlc", "2026-12-14", "1", "BTCUSD,ETHUSD");
		final OpenHistoricalCryptoOHLCStreamRequestMessage request = OpenHistoricalCryptoOHLCStreamRequestMessage.create();
		request.serializer().frequency(OHLCFrequency.Minute).symbol("ETHUSD").from(D14 + 13 * HOUR).to(D14 + 21 * HOUR).done();
		final OpenHistoricalCryptoOHLCStreamResponseMessage opened = send(request);
		// A null status means the stream opened.
		assertNull(opened.getStatus());
		final OpenHistoricalCryptoOHLCStreamResponseMessage busy = send(request.copy());
		// While the first stream is still open, an identical second request is refused.
		assertEquals("no streamers available", busy.getStatus());

		final String descriptor = opened.getStreamConnectionDescriptor();
		// The regex keeps the digits after "&port=", e.g. "...&port=5123&..." gives 5123.
		final int port = Integer.parseInt(descriptor.replaceAll(".*&port=(\\d+).*", "$1"));
		final List<String> lines = new ArrayList<String>();
		try (Socket socket = new Socket("localhost", port);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
			// Reads until the server closes the connection; each line is one JSON candle.
			for (String line; (line = in.readLine()) != null;) {
				lines.add(line);
			}
		}
		assertEquals(query(OHLCFrequency.Minute, "ETHUSD", D14 + 13 * HOUR, D14 + 21 * HOUR).getCandles().length, lines.size());
		assertEquals("ETHUSD", new ObjectMapper().readTree(lines.get(0)).get("symbol").asText());
	}

	GetTopGainerCryptoResponseMessage topGainers(long date, double threshold) {
		final GetTopGainerCryptoRequestMessage request = GetTopGainerCryptoRequestMessage.create();
		request.setDate(date);
		request.setGainThreshold(threshold);
		return send(request);
	}

	@Test
	void topGainersOfADateFromTheDayHistory() throws Exception {
		// Day bars for two days ending D15, for three symbols.
		fetch(_history, _location, "day_ohlc", "2026-12-15", "2", "BTCUSD,ETHUSD,SOLUSD");
		final List<String> expected = new ArrayList<String>();
		final List<Double> gains = new ArrayList<Double>();
		for (String symbol : new String[] {"BTCUSD", "ETHUSD", "SOLUSD"}) {
			final JsonNode bar = standIn("/v2/aggs/ticker/X:" + symbol + "/range/1/day/2026-12-15/2026-12-15").get("results").get(0);
			// Percentage gain of the bar, e.g. open 100 and close 102 give 2.0; the cut at 0.1 is
			// inclusive.
			final double gain = (bar.get("c").asDouble() - bar.get("o").asDouble()) / bar.get("o").asDouble() * 100;
			if (gain >= 0.1) {
				expected.add(symbol);
				gains.add(gain);
			}
		}
		// D15 is UTC midnight of that date.
		final SymbolDayGain[] top = topGainers(D15, 0.1).getTopGainers();
		assertEquals(expected.size(), top.length);
		for (int i = 0; i < top.length; i++) {
			// Looked up by symbol because the expected list follows input order, while the reply
			// is checked to be sorted by descending gain.
			assertEquals(gains.get(expected.indexOf(top[i].getSymbol())), top[i].getPercentageGain(), 1e-9);
			assertTrue(i == 0 || top[i - 1].getPercentageGain() >= top[i].getPercentageGain());
		}
		// 0.05 is below the configured minimum of 0.1.
		assertEquals("gain threshold must be >= minimum threshold of 0.1% (configurable)", topGainers(D15, 0.05).getStatus());
	}

	@Test
	void endOfDayRunsAndIsReported() throws Exception {
		// run_eod returns after the run, reporting its final state, so it is no longer running
		// afterwards.
		assertEquals("Complete", _history.command("run_eod"));
		assertEquals(false, _history.command("is_eod_running"));
		assertEquals(EODState.Complete, ((GetLastRunEODStateResponseMessage)send(GetLastRunEODStateRequestMessage.create())).getState());
	}

	@Test
	void pingAndClearStore() throws Exception {
		assertTrue(send(PingRequestMessage.create()) instanceof PingResponseMessage);
		_history.command("run_eod");
		// Gains for D15 are cached even when none are found, so the fetch that follows does not
		// change the answer.
		assertFalse(topGainers(D15, 0.1).hasTopGainers());	// no day history yet: cached as none
		fetch(_history, _location, "day_ohlc", "2026-12-15", "1", "BTCUSD,ETHUSD,SOLUSD");
		assertFalse(topGainers(D15, 0.1).hasTopGainers());
		// ClearStore empties the cached gains and resets the EOD state, so the same query now
		// finds gainers.
		_history.send(ClearStoreRequestMessage.create(), 0);
		assertTrue(topGainers(D15, 0.1).hasTopGainers());
		assertEquals(EODState.NotRun, ((GetLastRunEODStateResponseMessage)send(GetLastRunEODStateRequestMessage.create())).getState());
	}
}
