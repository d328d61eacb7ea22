// Stand-in for the market-data provider's servers, used because they cannot be reached here.
package com.belrolin.polygon.stub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

/** The data files (plain CSV with a header line), loaded once at start. */
final class Data {
	record Ticker(String ticker, String name, String currencySymbol, String currencyName,
			String baseSymbol, String baseName, boolean active) {}

	/** ns: participant timestamp in epoch nanoseconds. */
	record Trade(String pair, String ticker, long ns, double price, double size, int exchange,
			String id, int[] conditions) {}

	record Quote(String pair, String ticker, long ns, double bidPrice, double bidSize,
			double askPrice, double askSize, int exchange) {}

	final List<Ticker> _tickers;
	final List<Trade> _trades;	// ascending by time
	final List<Quote> _quotes;	// ascending by time

	Data(Path dir) throws IOException {
		_tickers = read(dir.resolve("tickers.csv"), c -> new Ticker(c[0], c[1], c[2], c[3], c[4], c[5],
				Boolean.parseBoolean(c[6])));
		_trades = read(dir.resolve("trades.csv"), c -> new Trade(c[0], c[1], Long.parseLong(c[2]),
				Double.parseDouble(c[3]), Double.parseDouble(c[4]), Integer.parseInt(c[5]), c[6], conditions(c[7])));
		_quotes = read(dir.resolve("quotes.csv"), c -> new Quote(c[0], c[1], Long.parseLong(c[2]),
				Double.parseDouble(c[3]), Double.parseDouble(c[4]), Double.parseDouble(c[5]),
				Double.parseDouble(c[6]), Integer.parseInt(c[7])));
		_trades.sort(Comparator.comparingLong(Trade::ns));
		_quotes.sort(Comparator.comparingLong(Quote::ns));
	}

	/** Conditions are written `1` or `1;2`. */
	private static int[] conditions(String s) {
		if (s.isBlank()) {
			return new int[0];
		}
		String[] parts = s.split(";");
		int[] out = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			out[i] = Integer.parseInt(parts[i].trim());
		}
		return out;
	}

	/** Reads every line after the header; the values hold no commas. */
	private static <T> List<T> read(Path file, Function<String[], T> row) throws IOException {
		List<T> out = new ArrayList<>();
		List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size())) {
			if (!line.isBlank()) {
				out.add(row.apply(line.split(",", -1)));
			}
		}
		return out;
	}
}
