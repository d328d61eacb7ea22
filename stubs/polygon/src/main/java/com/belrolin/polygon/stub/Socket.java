// Stand-in for the market-data provider's servers, used because they cannot be reached here.
package com.belrolin.polygon.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * The /crypto websocket: auth, subscribe (XQ.* / XT.* / XQ.BTC-USD, comma-separated),
 * then one thread streams the data's quotes and trades in time order, over and over, about
 * `rate` events a second in all, each stamped with the current time; every frame is a JSON array
 * of the events due, sent to each authenticated connection for the pairs it subscribed.
 */
final class Socket extends WebSocketServer {
	private static final ObjectMapper JSON = new ObjectMapper();

	/** Per connection: authenticated, and its subscriptions like "XT.*" or "XQ.BTC-USD". */
	private static final class Conn {
		volatile boolean _authed;
		final Set<String> _subs = ConcurrentHashMap.newKeySet();
	}

	/** One event of the replayed data: a quote or a trade. */
	private record Event(long ns, Data.Quote quote, Data.Trade trade) {}

	private final String _key;
	private final double _rate;
	private final List<Event> _events = new ArrayList<>();
	private final CountDownLatch _started = new CountDownLatch(1);

	Socket(Data data, String key, InetSocketAddress address, double rate) {
		super(address);
		_key = key;
		_rate = rate;
		setReuseAddr(true);
		data._quotes.forEach(q -> _events.add(new Event(q.ns(), q, null)));
		data._trades.forEach(t -> _events.add(new Event(t.ns(), null, t)));
		_events.sort(Comparator.comparingLong(Event::ns));
	}

	void awaitStarted() throws InterruptedException {
		_started.await();
	}

	@Override
	public void onStart() {
		Thread t = new Thread(this::stream, "stream");
		t.setDaemon(true);
		t.start();
		_started.countDown();
	}

	@Override
	public void onOpen(WebSocket ws, ClientHandshake handshake) {
		String path = handshake.getResourceDescriptor();
		if (!path.equals("/crypto") && !path.startsWith("/crypto?")) {
			ws.close(1008, "unknown path " + path);
			return;
		}
		ws.setAttachment(new Conn());
		send(ws, status("connected", "Connected Successfully"));
	}

	@Override
	public void onMessage(WebSocket ws, String text) {
		Conn c = ws.getAttachment();
		if (c == null) {
			return;
		}
		JsonNode msg;
		try {
			msg = JSON.readTree(text);
		} catch (Exception e) {
			send(ws, status("error", "invalid JSON"));
			return;
		}
		String action = msg.path("action").asText();
		String params = msg.path("params").asText();
		if (action.equals("auth")) {
			if (_key.equals(params)) {
				c._authed = true;
				send(ws, status("auth_success", "authenticated"));
			} else {
				send(ws, status("auth_failed", "authentication failed"));
				ws.close(1008, "authentication failed");
			}
		} else if (!action.equals("subscribe")) {
			send(ws, status("error", "unknown action " + action));
		} else if (!c._authed) {
			send(ws, status("error", "not authenticated"));
		} else {
			List<Map<String, Object>> out = new ArrayList<>();
			for (String p : params.split(",")) {
				p = p.trim();
				if (!p.startsWith("XQ.") && !p.startsWith("XT.")) {
					out.add(status("error", "invalid param " + p).get(0));
				} else {
					c._subs.add(p);
					out.add(status("success", "subscribed to: " + p).get(0));
				}
			}
			send(ws, out);
		}
	}

	@Override
	public void onClose(WebSocket ws, int code, String reason, boolean remote) {
	}

	@Override
	public void onError(WebSocket ws, Exception e) {
		System.err.println("polygon stand-in: websocket error: " + e);
		if (ws == null) {
			System.exit(1);	// the server itself failed, e.g. the port is taken
		}
	}

	/** Sends the due events every 50 ms, cycling through the data. */
	private void stream() {
		long start = System.currentTimeMillis();
		long sent = 0;
		int next = 0;
		while (!_events.isEmpty()) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			long now = System.currentTimeMillis();
			long due = (long) ((now - start) * _rate / 1000) - sent;
			List<Event> batch = new ArrayList<>();
			for (; due > 0; due--, sent++) {
				batch.add(_events.get(next));
				next = (next + 1) % _events.size();
			}
			if (batch.isEmpty()) {
				continue;
			}
			for (WebSocket ws : getConnections()) {
				Conn c = ws.getAttachment();
				if (c == null || !c._authed || c._subs.isEmpty()) {
					continue;
				}
				List<Map<String, Object>> frame = new ArrayList<>();
				for (Event e : batch) {
					String ev = e.quote() != null ? "XQ" : "XT";
					String pair = e.quote() != null ? e.quote().pair() : e.trade().pair();
					if (c._subs.contains(ev + ".*") || c._subs.contains(ev + "." + pair)) {
						frame.add(event(e, now));
					}
				}
				if (!frame.isEmpty()) {
					send(ws, frame);
				}
			}
		}
	}

	/** The event as sent: "ev" first, as the clients read it. */
	private static Map<String, Object> event(Event e, long now) {
		Map<String, Object> m = new LinkedHashMap<>();
		if (e.quote() != null) {
			Data.Quote q = e.quote();
			m.put("ev", "XQ");
			m.put("pair", q.pair());
			m.put("bp", q.bidPrice());
			m.put("bs", q.bidSize());
			m.put("ap", q.askPrice());
			m.put("as", q.askSize());
			m.put("t", now);
			m.put("x", q.exchange());
		} else {
			Data.Trade t = e.trade();
			m.put("ev", "XT");
			m.put("pair", t.pair());
			m.put("p", t.price());
			m.put("s", t.size());
			m.put("t", now);
			m.put("i", t.id());
			m.put("x", t.exchange());
			m.put("c", t.conditions());
		}
		return m;
	}

	private static List<Map<String, Object>> status(String status, String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ev", "status");
		m.put("status", status);
		m.put("message", message);
		return List.of(m);
	}

	private static void send(WebSocket ws, List<Map<String, Object>> events) {
		try {
			if (ws.isOpen()) {
				ws.send(JSON.writeValueAsString(events));
			}
		} catch (Exception e) {
			System.err.println("polygon stand-in: send failed: " + e);
		}
	}
}
