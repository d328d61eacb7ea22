/*
 * Tests the pieces the jobs rest on, directly rather than through requests: Indexer and LogReader
 * over a hand-written minute log, HistoryWindowUtils window policies, fetches refused by the stub,
 * and DayGainsPreparer's gain rule. Logs are written with Helper.createLog into a temporary
 * directory; only the policy and refusal tests start a Host.
 */
package com.belrolin.crypto.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.belrolin.roe.CryptoDayOHLCMessage;
import com.belrolin.roe.CryptoMinuteOHLCMessage;
import com.belrolin.roe.SymbolDayGain;
import com.belrolin.utils.HistoryWindowPolicy;
import com.belrolin.utils.HistoryWindowUtils;
import com.neeve.lang.XString;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.server.host.Host;
import com.neeve.trace.Tracer;

/**
 * The rules the jobs rest on: the index and the read of a range, the window policy, the gain rule,
 * a fetch that the provider refuses.
 */
class HistoryRulesTest {
	static final long DAY = 86_400_000L, D15 = 1797292800000L;	// 2026-12-15 00:00 UTC
	final Tracer _tracer = Tracer.get("test");

	@TempDir
	Path _dir;

	/**
	 * Arguments come as symbol and timestamp pairs; each close is the pair's array index (0, 2, 4,
	 * …), so records can be told apart.
	 */
	void minuteLog(String... symbolAndTime) throws Exception {
		final RogMessageLog log = Helper.createLog(_dir.toString(), "2026-12-15");
		for (int i = 0; i < symbolAndTime.length; i += 2) {
			final CryptoMinuteOHLCMessage m = CryptoMinuteOHLCMessage.create();
			m.serializer().symbol(symbolAndTime[i]).timestamp(Long.parseLong(symbolAndTime[i + 1])).close(i).done();
			log.log(m);
		}
		log.close();
	}

	@Test
	void indexAndReadOfARange() throws Exception {
		// ETHUSD sits at the second and fifth positions, BTCUSD at the others.
		minuteLog("BTCUSD", "100", "ETHUSD", "100", "BTCUSD", "200", "BTCUSD", "300", "ETHUSD", "300");
		// The return value is the number of logs indexed: 1, then 0 because the index file already
		// exists.
		assertEquals(1, new Indexer(_tracer).run(_dir.toFile()));
		assertEquals(0, new Indexer(_tracer).run(_dir.toFile()));	// indexed already
		final LogContext context = new LogContext(_dir.toString(), "2026-12-15", Helper.openLog(_dir.toString(), "2026-12-15"),
				Helper.openLog(_dir.toString(), "2026-12-15-idx"), _tracer);
		final OHLCLogIndexEntry eth = context.entry("ETHUSD");
		// first and last are the 0-based positions of ETHUSD's records (1 and 4), count is 2, and
		// from and to are their timestamps, 100 and 300.
		assertEquals(List.of(1L, 4L, 2, 100L, 300L), List.of(eth.getFirst(), eth.getLast(), eth.getCount(), eth.getFrom(), eth.getTo()));

		final List<Long> read = new ArrayList<Long>();
		final LogReader.MessageListener listener = m -> read.add(((CryptoMinuteOHLCMessage)m).getTimestamp());
		// Inclusive bounds: 200 to 300 yields the BTCUSD records at 200 and 300.
		assertEquals(2, new LogReader().run(context, XString.create("BTCUSD"), 200, 300, listener, _tracer));	// both ends included
		assertEquals(List.of(200L, 300L), read);
		// A range past BTCUSD's last timestamp, and a symbol missing from the index, both read
		// nothing.
		assertEquals(0, new LogReader().run(context, XString.create("BTCUSD"), 301, 400, listener, _tracer));
		assertEquals(0, new LogReader().run(context, XString.create("SOLUSD"), 0, 400, listener, _tracer));
	}

	@Test
	void windowPolicyLimitsFetchesAndQueriesToItsDays() throws Exception {
		// The minute-OHLC window is 2 days and the trades window is 0 days.
		final Host host = TestSupport.start(_dir, "belrolin.deployment.history.window.crypto", "ohlc-1m:2, trades:0");
		try {
			final Map<String, HistoryWindowPolicy> policies = HistoryWindowUtils.parseWindowPolicies("Crypto", _tracer);
			// UTC midnight of the current date, so the checks follow the run date.
			final long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
			HistoryWindowUtils.validateWindowPolicy(policies, "ohlc-1m", today - 2 * DAY, 0);	// 0 days: that day alone
			HistoryWindowUtils.validateWindowPolicy(policies, "ohlc-1m", today, 3);
			HistoryWindowUtils.validateWindowPolicy(policies, "ohlc-1s", 1, 1000);	// no policy: no limit
			// today with 4 exceeds the 2-day limit; the earlier calls return without throwing.
			assertEquals("'ohlc-1m' history is limited to the last 2 days",
					assertThrows(IllegalArgumentException.class, () -> HistoryWindowUtils.validateWindowPolicy(policies, "ohlc-1m", today, 4)).getMessage());
			// The fetch command returns the policy message as text instead of throwing; a 0-day
			// window refuses yesterday.
			assertEquals("'trades' history is limited to the last 0 days", host.app("history").command("start_trade_history_fetch",
					LocalDate.now(ZoneOffset.UTC).minusDays(1).toString(), "1", "BTCUSD"));
		}
		finally {
			host.stop();
		}
	}

	@Test
	void aFetchThatTheProviderRefusesIsReportedAsFailed() throws Exception {
		final Host host = TestSupport.start(_dir, "belrolin.polygon.apikey", "wrong");
		final PrintStream err = System.err;
		final ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The fetch summaries go to System.err, which is captured here and restored in finally
		// before the assertions.
		System.setErr(new PrintStream(log, true));
		try {
			for (String kind : new String[] {"trade", "quote", "tick", "minute_ohlc"}) {
				TestSupport.fetch(host.app("history"), _dir, kind, "2026-12-14", "1", "BTCUSD");
			}
		}
		finally {
			System.setErr(err);
			host.stop();
		}
		assertFalse(log.toString().contains("All dates processed successfully."), log.toString());
		// Pieces from split minus one counts the occurrences: one failure report per fetch kind.
		assertEquals(4, log.toString().split("Dates failed to process").length - 1, log.toString());
	}

	@Test
	void dayGainIsCloseOverOpenOfTheDatesBarAtOrAboveTheThreshold() throws Exception {
		final RogMessageLog log = Helper.createLog(_dir.toString(), "2026-12-15");
		// BTCUSD gains 2%, ETHUSD 1% and SOLUSD loses 10%; ADAUSD's bar is dated the day before,
		// so it is not picked despite its +100%.
		final Object[][] bars = {{"BTCUSD", D15, 100.0, 102.0}, {"ETHUSD", D15, 200.0, 202.0}, {"SOLUSD", D15, 10.0, 9.0}, {"ADAUSD", D15 - DAY, 1.0, 2.0}};
		for (Object[] b : bars) {
			final CryptoDayOHLCMessage m = CryptoDayOHLCMessage.create();
			m.serializer().symbol((String)b[0]).timestamp((Long)b[1]).open((Double)b[2]).close((Double)b[3]).done();
			log.log(m);
		}
		log.close();
		final List<SymbolDayGain> gains = new ArrayList<SymbolDayGain>();
		// a date of the 15th given as its New York midnight (05:00 UTC) selects the bar of the 15th
		new DayGainsPreparer().run(new LogContext(_dir.toString(), "2026-12-15", Helper.openLog(_dir.toString(), "2026-12-15"), null, _tracer),
				gains, D15 + 5 * 3_600_000L, 1.0, _tracer);
		// With threshold 1.0, BTCUSD (2.0) and ETHUSD (1.0) pass, sorted by descending gain.
		assertEquals(2, gains.size());
		assertEquals("BTCUSD", gains.get(0).getSymbol());
		assertEquals(2.0, gains.get(0).getPercentageGain(), 1e-9);
		assertEquals(1.0, gains.get(1).getPercentageGain(), 1e-9);	// the threshold itself is in
	}
}
