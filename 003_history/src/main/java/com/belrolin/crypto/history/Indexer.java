package com.belrolin.crypto.history;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import com.belrolin.roe.ICryptoOHLCFieldsWithSymbol;
import com.neeve.rog.log.RogMessageLog;
import com.neeve.trace.Tracer;

/**
 * Writes the index log <stem>-idx.log of every data log <stem>.log under a directory (and its
 * sub-directories) that has none: one OHLCLogIndexEntry a symbol, with the record numbers of its
 * first and last candle, their count and the range of their timestamps.
 */
final class Indexer {
	private final Tracer _tracer;

	Indexer(Tracer tracer) {
		_tracer = tracer;
	}

	/**
	 * Returns the number of logs indexed.
	 */
	int run(File directory) throws Exception {
		final File[] files = directory.listFiles();
		if (files == null) {
			return 0;
		}
		int count = 0;
		for (final File file : files) {
			final String name = file.getName();
			if (file.isDirectory()) {
				count += run(file);
			}
			else if (name.endsWith(".log") && !name.contains("-idx")) {
				final String stem = name.substring(0, name.length() - ".log".length());
				if (!new File(directory, stem + "-idx.log").exists()) {
					index(directory.getPath(), stem);
					count++;
				}
			}
		}
		return count;
	}

	private void index(String directory, String stem) throws Exception {
		final Map<String, OHLCLogIndexEntry> entries = new LinkedHashMap<String, OHLCLogIndexEntry>();
		final long[] number = new long[1];
		Helper.openLog(directory, stem).read(message -> {
			final ICryptoOHLCFieldsWithSymbol ohlc = (ICryptoOHLCFieldsWithSymbol)message;
			OHLCLogIndexEntry entry = entries.get(ohlc.getSymbol());
			if (entry == null) {
				entries.put(ohlc.getSymbol(), entry = OHLCLogIndexEntry.create());
				entry.serializer().symbol(ohlc.getSymbol()).first(number[0]).from(ohlc.getTimestamp()).to(ohlc.getTimestamp()).done();
			}
			entry.setLast(number[0]++);
			entry.setCount(entry.getCount() + 1);
			entry.setFrom(Math.min(entry.getFrom(), ohlc.getTimestamp()));
			entry.setTo(Math.max(entry.getTo(), ohlc.getTimestamp()));
		});
		final RogMessageLog index = Helper.createLog(directory, stem + "-idx");
		try {
			for (final OHLCLogIndexEntry entry : entries.values()) {
				index.log(entry);
			}
		}
		finally {
			index.close();
		}
		_tracer.log("Indexed '" + new File(directory, stem + ".log") + "' (" + number[0] + " candles, " + entries.size() + " symbols)", Tracer.Level.INFO);
	}
}
