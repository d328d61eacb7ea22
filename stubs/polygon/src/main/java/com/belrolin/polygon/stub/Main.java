// Stand-in for the market-data provider's servers, used because they cannot be reached here.
package com.belrolin.polygon.stub;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.concurrent.Executors;

/**
 * Serves REST (tickers, trades, quotes, aggregates) and the /crypto websocket from the data files.
 * Usage: Main [--port 8089] [--socket-port 8090] [--key demo-key] [--data stubs/polygon/data] [--rate 20]
 */
public final class Main {
	public static void main(String[] args) throws Exception {
		int port = 8089;
		int socketPort = 8090;
		String key = "demo-key";
		String data = "stubs/polygon/data";
		double rate = 20;
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
				case "--port" -> port = Integer.parseInt(args[i + 1]);
				case "--socket-port" -> socketPort = Integer.parseInt(args[i + 1]);
				case "--key" -> key = args[i + 1];
				case "--data" -> data = args[i + 1];
				case "--rate" -> rate = Double.parseDouble(args[i + 1]);
				default -> throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		if (args.length % 2 != 0) {
			throw new IllegalArgumentException("option " + args[args.length - 1] + " has no value");
		}

		Data d = new Data(Path.of(data));

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", new Rest(d, key, port));
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();

		Socket socket = new Socket(d, key, new InetSocketAddress("127.0.0.1", socketPort), rate);
		socket.start();
		socket.awaitStarted();

		System.out.println("polygon stand-in: http://localhost:" + port + " ws://localhost:" + socketPort + "/crypto");
		System.out.flush();
	}
}
