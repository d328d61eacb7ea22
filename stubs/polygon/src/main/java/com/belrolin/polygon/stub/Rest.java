// Stand-in for the market-data provider's servers, used because they cannot be reached here.
package com.belrolin.polygon.stub;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The REST endpoints. Every request needs apiKey. A list is paged by `limit`; while more remains,
 * next_url carries a `cursor` holding the original filters and the next offset, but not apiKey
 * (the caller appends it).
 */
final class Rest implements HttpHandler {
	private static final ObjectMapper JSON = new ObjectMapper();

	private final Data _data;
	private final String _key;
	private final int _port;

	Rest(Data data, String key, int port) {
		_data = data;
		_key = key;
		_port = port;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
			if (!_key.equals(q.get("apiKey"))) {
				send(ex, 401, obj("status", "ERROR", "error", "Unknown API Key"));
				return;
			}
			String cursor = q.remove("cursor");
			if (cursor != null) {
				q.putAll(parseQuery(new String(Base64.getUrlDecoder().decode(cursor), StandardCharsets.UTF_8)));
			}
			String path = ex.getRequestURI().getPath();
			String[] p = path.split("/");
			if (!"GET".equals(ex.getRequestMethod())) {
				send(ex, 405, obj("status", "ERROR", "error", "Method not allowed"));
			} else if (path.equals("/v3/reference/tickers")) {
				send(ex, 200, tickers(ex, path, q));
			} else if (p.length == 4 && path.startsWith("/v3/trades/")) {
				send(ex, 200, trades(ex, path, p[3], q));
			} else if (p.length == 4 && path.startsWith("/v3/quotes/")) {
				send(ex, 200, quotes(ex, path, p[3], q));
			} else if (p.length == 10 && path.startsWith("/v2/aggs/ticker/") && p[5].equals("range")) {
				send(ex, 200, aggs(ex, path, p[4], Integer.parseInt(p[6]), p[7], p[8], p[9], q));
			} else {
				send(ex, 404, obj("status", "NOT_FOUND", "error", "Unknown path " + path));
			}
		} catch (IllegalArgumentException | DateTimeParseException e) {
			send(ex, 400, obj("status", "ERROR", "error", String.valueOf(e.getMessage())));
		} catch (RuntimeException e) {
			send(ex, 500, obj("status", "ERROR", "error", String.valueOf(e)));
		}
	}

	/** The market filter takes only crypto; `active`, when given, selects by the active column; `date` is accepted and ignored. */
	private Map<String, Object> tickers(HttpExchange ex, String path, Map<String, String> q) {
		String market = q.get("market");
		String active = q.get("active");
		List<Map<String, Object>> all = new ArrayList<>();
		for (Data.Ticker t : _data._tickers) {
			if ((market != null && !market.equalsIgnoreCase("crypto"))
					|| (active != null && Boolean.parseBoolean(active) != t.active())) {
				continue;
			}
			all.add(obj("ticker", t.ticker(), "name", t.name(), "market", "crypto",
					"currency_symbol", t.currencySymbol(), "currency_name", t.currencyName(),
					"base_currency_symbol", t.baseSymbol(), "base_currency_name", t.baseName(), "active", t.active()));
		}
		Map<String, Object> body = obj("status", "OK", "count", 0);
		// at most 25 tickers a page, so the few dozen of the data take more than one page
		page(ex, path, q, all, 25, 25, body);
		body.put("count", ((List<?>) body.get("results")).size());
		return body;
	}

	/** `timestamp=YYYY-MM-DD` selects the records that fall on that UTC calendar day. */
	private Map<String, Object> trades(HttpExchange ex, String path, String ticker, Map<String, String> q) {
		long[] day = utcDayNs(q.get("timestamp"));
		List<Map<String, Object>> all = new ArrayList<>();
		for (Data.Trade t : _data._trades) {
			if (t.ticker().equals(ticker) && t.ns() >= day[0] && t.ns() < day[1]) {
				all.add(obj("participant_timestamp", t.ns(), "sip_timestamp", t.ns(), "price", t.price(),
						"size", t.size(), "exchange", t.exchange(), "id", t.id(), "conditions", t.conditions()));
			}
		}
		Map<String, Object> body = obj("status", "OK");
		page(ex, path, q, all, 1000, 50000, body);
		return body;
	}

	/** Same day selection as trades (UTC calendar day). */
	private Map<String, Object> quotes(HttpExchange ex, String path, String ticker, Map<String, String> q) {
		long[] day = utcDayNs(q.get("timestamp"));
		List<Map<String, Object>> all = new ArrayList<>();
		for (Data.Quote t : _data._quotes) {
			if (t.ticker().equals(ticker) && t.ns() >= day[0] && t.ns() < day[1]) {
				all.add(obj("participant_timestamp", t.ns(), "sip_timestamp", t.ns(),
						"bid_price", t.bidPrice(), "bid_size", t.bidSize(), "ask_price", t.askPrice(),
						"ask_size", t.askSize(), "exchange", t.exchange(), "conditions", new int[] {1}));
			}
		}
		Map<String, Object> body = obj("status", "OK");
		page(ex, path, q, all, 1000, 50000, body);
		return body;
	}

	/**
	 * Bars from the ticker's trades. from/to are YYYY-MM-DD (UTC day: from its start, to the end
	 * of the `to` day) or epoch ms (inclusive). Buckets are floor(t_ms / period) * period, so day
	 * bars are UTC days; a bar exists only where there were trades.
	 */
	private Map<String, Object> aggs(HttpExchange ex, String path, String ticker, int mult, String span,
			String from, String to, Map<String, String> q) {
		long unit = switch (span) {
			case "second" -> 1000L;
			case "minute" -> 60_000L;
			case "hour" -> 3_600_000L;
			case "day" -> 86_400_000L;
			default -> throw new IllegalArgumentException("Unsupported timespan " + span);
		};
		long period = unit * Math.max(1, mult);
		long fromMs = from.contains("-") ? utcDayMs(from) : Long.parseLong(from);
		long toMs = to.contains("-") ? utcDayMs(to) + 86_400_000L - 1 : Long.parseLong(to);

		TreeMap<Long, double[]> bars = new TreeMap<>();	// t -> o, h, l, c, v, price*size, n
		for (Data.Trade t : _data._trades) {
			long ms = t.ns() / 1_000_000;
			if (!t.ticker().equals(ticker) || ms < fromMs || ms > toMs) {
				continue;
			}
			double[] b = bars.computeIfAbsent(Math.floorDiv(ms, period) * period,
					k -> new double[] {t.price(), t.price(), t.price(), t.price(), 0, 0, 0});
			b[1] = Math.max(b[1], t.price());
			b[2] = Math.min(b[2], t.price());
			b[3] = t.price();
			b[4] += t.size();
			b[5] += t.price() * t.size();
			b[6]++;
		}
		List<Map<String, Object>> all = new ArrayList<>();
		bars.forEach((t, b) -> all.add(obj("t", t, "o", b[0], "h", b[1], "l", b[2], "c", b[3],
				"v", round(b[4], 8), "vw", round(b[5] / b[4], 4), "n", (long) b[6])));
		Map<String, Object> body = obj("ticker", ticker, "status", "OK", "queryCount", all.size(),
				"resultsCount", 0, "adjusted", !"false".equals(q.get("adjusted")));
		page(ex, path, q, all, 5000, 50000, body);
		body.put("resultsCount", ((List<?>) body.get("results")).size());
		return body;
	}

	/** Puts one page of `all` into body as results, and next_url while more remain. */
	private void page(HttpExchange ex, String path, Map<String, String> q, List<Map<String, Object>> all,
			int defLimit, int maxLimit, Map<String, Object> body) {
		int limit = q.containsKey("limit") ? Math.min(Math.max(1, Integer.parseInt(q.get("limit"))), maxLimit) : defLimit;
		int offset = Math.min(Integer.parseInt(q.getOrDefault("offset", "0")), all.size());
		int end = Math.min(offset + limit, all.size());
		body.put("results", all.subList(offset, end));
		if (end < all.size()) {
			StringBuilder c = new StringBuilder("offset=" + end);
			q.forEach((k, v) -> {
				if (!k.equals("apiKey") && !k.equals("offset")) {
					c.append('&').append(enc(k)).append('=').append(enc(v));
				}
			});
			String host = ex.getRequestHeaders().getFirst("Host");
			body.put("next_url", "http://" + (host != null ? host : "localhost:" + _port) + path + "?cursor="
					+ Base64.getUrlEncoder().withoutPadding().encodeToString(c.toString().getBytes(StandardCharsets.UTF_8)));
		}
	}

	/** [start, end) of a UTC calendar day in epoch ns; no date selects everything. */
	private static long[] utcDayNs(String date) {
		if (date == null) {
			return new long[] {Long.MIN_VALUE, Long.MAX_VALUE};
		}
		long start = utcDayMs(date) * 1_000_000L;
		return new long[] {start, start + 86_400_000_000_000L};
	}

	private static long utcDayMs(String date) {
		return LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
	}

	private static double round(double v, int places) {
		double f = Math.pow(10, places);
		return Math.round(v * f) / f;
	}

	/** An ordered JSON object from key, value pairs. */
	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				if (!pair.isEmpty()) {
					q.put(dec(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : dec(pair.substring(i + 1)));
				}
			}
		}
		return q;
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int code, Object body) throws IOException {
		byte[] bytes = JSON.writeValueAsBytes(body);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
