package com.belrolin.crypto.history;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

import com.belrolin.roe.ICryptoOHLCFieldsWithSymbol;
import com.neeve.lang.XString;
import com.neeve.rog.impl.RogNode;
import com.neeve.trace.Tracer;
import com.neeve.util.UtlThrowable;

/**
 * Streams historical candles to one client. It listens at its descriptor's ifaddr and port (a
 * plain TCP socket); once activated, it takes one client within the start expiry time, sends the
 * candles of its log for the symbol (all symbols when none) in [from, to] as JSON lines, closes the
 * connection and tells its sink it is free again.
 */
final class Streamer {
	interface DeactivateNotifySink {
		void onDeactivate(Streamer streamer);
	}

	private final int _id;
	private final String _connectionDescriptor;
	private final DeactivateNotifySink _sink;
	private final Tracer _tracer;
	private String _ifaddr = "0.0.0.0";
	private int _port;
	private ServerSocket _server;

	/**
	 * The descriptor is ether://.&ifaddr=<address>&port=<port>.
	 */
	Streamer(int id, String connectionDescriptor, DeactivateNotifySink sink, Tracer tracer) {
		_id = id;
		_connectionDescriptor = connectionDescriptor;
		_sink = sink;
		_tracer = tracer;
		for (final String part : connectionDescriptor.split("&")) {
			if (part.startsWith("ifaddr=")) {
				_ifaddr = part.substring("ifaddr=".length());
			}
			else if (part.startsWith("port=")) {
				_port = Integer.parseInt(part.substring("port=".length()));
			}
		}
	}

	int id() {
		return _id;
	}

	String connectionDescriptor() {
		return _connectionDescriptor;
	}

	void startup() throws Exception {
		_server = new ServerSocket(_port, 1, InetAddress.getByName(_ifaddr));
	}

	/**
	 * Starts the stream on its own thread. The symbol is copied: the caller's string is not kept.
	 */
	void activate(long streamId, LogContext logContext, XString symbol, long from, long to, int runExpiryTime) {
		final String name = symbol == null || symbol.isEmpty() ? null : symbol.toString();
		final Thread thread = new Thread(() -> stream(streamId, logContext, name, from, to, runExpiryTime), "Streamer-" + _id);
		thread.setDaemon(true);
		thread.start();
	}

	private void stream(long streamId, LogContext logContext, String symbol, long from, long to, int runExpiryTime) {
		try {
			_server.setSoTimeout(runExpiryTime);
			try (Socket client = _server.accept();
					PrintWriter out = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8))) {
				final int[] count = new int[1];
				if (logContext != null) {
					Helper.openLog(logContext.directory(), logContext.name()).read(message -> {
						final ICryptoOHLCFieldsWithSymbol ohlc = (ICryptoOHLCFieldsWithSymbol)message;
						if ((symbol == null || symbol.equals(ohlc.getSymbol())) && ohlc.getTimestamp() >= from && ohlc.getTimestamp() <= to) {
							out.print(((RogNode)message).toJsonString() + "\n");
							count[0]++;
						}
					});
				}
				_tracer.log("Stream " + streamId + " sent " + count[0] + " candles", Tracer.Level.INFO);
			}
		}
		catch (SocketTimeoutException e) {
			_tracer.log("Stream " + streamId + " had no client within " + runExpiryTime + " ms", Tracer.Level.INFO);
		}
		catch (Throwable t) {
			_tracer.log(UtlThrowable.prepareStackTrace(t), Tracer.Level.SEVERE);
		}
		finally {
			_sink.onDeactivate(this);
		}
	}
}
