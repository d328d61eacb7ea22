// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.server.host;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.neeve.cli.annotations.Argument;
import com.neeve.config.Config;
import com.neeve.rog.IRogMessage;
import com.neeve.rog.impl.RogNode;
import com.neeve.sma.MessageView;
import com.neeve.sma.MessageViewFactory;
import com.neeve.sma.MessageViewFactoryRegistry;
import com.neeve.sma.spi.connector.Connector;

/**
 * The host program: starts the apps, message factories and connectors named in a properties file
 * in this process, then reads console lines from standard input.
 *
 * <p>Run: {@code java com.neeve.server.host.Host <properties file>} (or
 * {@code -Dnv.host.properties=<file>}). A system property of the same name wins over a line of the
 * file. Keys:
 * <ul>
 * <li>{@code nv.host.apps} the apps' short names, comma separated, started in that order;
 * <li>{@code nv.host.app.<name>.class} the app class, {@code nv.host.app.<name>.service} its service
 * name (which a {@link com.neeve.client.AbstractClient} names), {@code nv.host.app.<name>.buses}
 * the buses it joins, comma separated;
 * <li>{@code nv.host.factories} message factory classes, comma separated: registered, and their
 * packages name the messages at the console;
 * <li>{@code nv.host.connector.<bus>} the connector class bound to that bus, started when a hosted
 * app joins that bus;
 * <li>{@code nv.host.reply.timeout} how long the console waits for a reply, ms (10000);
 * <li>{@code nv.trace.level}, {@code <tracer name>.trace} trace levels (INFO).
 * </ul>
 *
 * <p>Console, one request a line:
 * <ul>
 * <li>{@code <app> <command> [args…]} runs the app's @Command (arguments in position order, quotes
 * group words, a missing one takes its default) and prints its result, or {@code done};
 * <li>{@code <app> send <MessageClassName> [<json>]} sends that message, filled from the JSON, to the
 * app as a request and prints the reply as {@code <SimpleClassName> <json>}, or {@code no reply};
 * <li>{@code <app> stats} prints the app's @AppStat values, one {@code <field> <value>} a line;
 * <li>{@code help}; {@code quit} (or end of input) stops the host.
 * </ul>
 * A message that no hosted app, connector or waiter receives is printed on standard output as one
 * line: {@code <bus, publish or reply> <SimpleClassName> <json>}. Errors go to standard error; a
 * console request that fails prints one line starting with {@code error:}.
 *
 * <p>For tests, in the same JVM:
 * <pre>
 * Properties p = new Properties();            // the same keys as the file, plus the app's settings
 * p.setProperty("nv.host.apps", "reference");
 * ...
 * Host host = Host.start(p);                  // Config reads these first, then system properties
 * HostedApp app = host.app("reference");
 * IRogMessage reply = app.send(request, 5000);         // the reply, or null after the timeout
 * app.send(message, 0);                                // queued, no wait (returns null)
 * Object result = app.command("get_ohlc_stats");       // a @Command, arguments as text
 * List&lt;IRogMessage&gt; out = app.sent("publish");       // what the app sent with sendMessage,
 * List&lt;IRogMessage&gt; bus = app.sent("some-bus");      // or on that bus (copies, oldest first)
 * host.stop();                                // engines and connectors; another Host may start
 * </pre>
 * Messages sent before the app's first message is handled wait in its queue.
 */
public final class Host {
	private static final List<Host> RUNNING = new CopyOnWriteArrayList<Host>();

	private final Properties _props;
	private final boolean _record;
	private final Map<String, HostedApp> _apps = new LinkedHashMap<String, HostedApp>();
	private final Map<String, Connector> _connectors = new ConcurrentHashMap<String, Connector>();
	private final List<Thread> _connectorThreads = new ArrayList<Thread>();
	private volatile boolean _stopping;

	private Host(Properties props, boolean record) {
		_props = props;
		_record = record;
	}

	/**
	 * Starts the apps of these properties; Config reads them before the system properties. What
	 * each app sends is kept for HostedApp.sent.
	 */
	public static Host start(Properties props) throws Exception {
		Config.load(props, true);
		return launch(props, true);
	}

	/**
	 * Starts the apps of that properties file; system properties win over its lines.
	 */
	public static Host start(String propertiesFile) throws Exception {
		return start(propertiesFile, true);
	}

	private static Host start(String propertiesFile, boolean record) throws Exception {
		final Properties props = load(propertiesFile);
		Config.load(props, false);
		return launch(props, record);
	}

	private static Properties load(String file) throws IOException {
		final Properties props = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		}
		return props;
	}

	private static Host launch(Properties props, boolean record) throws Exception {
		final Host host = new Host(props, record);
		for (String factory : list("nv.host.factories")) {
			MessageViewFactoryRegistry.getInstance().registerMessageViewFactory(factory);
		}
		for (String name : list("nv.host.apps")) {
			final String className = Config.getValue("nv.host.app." + name + ".class");
			if (className == null) {
				throw new IllegalArgumentException("nv.host.app." + name + ".class is not set");
			}
			host._apps.put(name, new HostedApp(host, name, Class.forName(className), Config.getValue("nv.host.app." + name + ".service", name),
					new LinkedHashSet<String>(list("nv.host.app." + name + ".buses"))));
		}
		for (String key : props.stringPropertyNames()) {
			final String bus = key.startsWith("nv.host.connector.") ? key.substring("nv.host.connector.".length()) : null;
			if (bus != null && host._apps.values().stream().anyMatch(app -> app.joined(bus))) {
				host.startConnector(bus, Config.getValue(key));
			}
		}
		for (HostedApp app : host._apps.values()) {
			app.start();
		}
		RUNNING.add(host);
		return host;
	}

	private static List<String> list(String key) {
		final List<String> list = new ArrayList<String>();
		for (String s : Config.getValue(key, "").split(",")) {
			if (!s.isBlank()) {
				list.add(s.trim());
			}
		}
		return list;
	}

	private void startConnector(String bus, String className) {
		final Connector connector;
		try {
			connector = (Connector)Class.forName(className).getDeclaredConstructor().newInstance();
			connector.open(_props);
		} catch (Exception e) {
			error("connector " + className + " on bus " + bus + " failed to open", e);
			return;
		}
		_connectors.put(bus, connector);
		final Connector.BindingCallback callback = new Connector.BindingCallback() {
			public void processInbound(MessageView message, int flags, long originTs, long preWireTs, long postWireTs, long preDeserializeTs, Object attachment) {
				deliver(null, bus, (IRogMessage)message);
			}

			public void fail(Throwable cause) {
				error("connector on bus " + bus + " reported a failure", cause);
			}
		};
		final Thread thread = new Thread(() -> {
			try {
				connector.run(callback);
			} catch (Throwable t) {
				if (!_stopping) {
					error("connector on bus " + bus + " stopped", t);
				}
			}
		}, "connector-" + bus);
		thread.setDaemon(true);
		thread.start();
		_connectorThreads.add(thread);
	}

	/**
	 * The hosted app of that short name, or null.
	 */
	public HostedApp app(String shortName) {
		return _apps.get(shortName);
	}

	/**
	 * The app of that service name in a running host, or null.
	 */
	public static HostedApp service(String serviceName) {
		for (Host host : RUNNING) {
			for (HostedApp app : host._apps.values()) {
				if (app.getService().equals(serviceName)) {
					return app;
				}
			}
		}
		return null;
	}

	/**
	 * Closes the connectors and stops the engines (after what is queued to them).
	 */
	public void stop() {
		_stopping = true;
		RUNNING.remove(this);
		for (Map.Entry<String, Connector> e : _connectors.entrySet()) {
			try {
				e.getValue().close();
			} catch (Exception x) {
				error("connector on bus " + e.getKey() + " failed to close", x);
			}
		}
		for (Thread t : _connectorThreads) {
			t.interrupt();
		}
		for (HostedApp app : _apps.values()) {
			try {
				app.stop();
			} catch (InterruptedException x) {
				Thread.currentThread().interrupt();
			}
		}
	}

	// ---- routing

	/**
	 * A message sent by an app: to the other apps that handle it (joined to the bus, if one is
	 * named) and to the bus's connector; printed when none takes it.
	 */
	void route(HostedApp from, String bus, IRogMessage message) {
		if (_record) {
			from.record(bus == null ? "publish" : bus, copy(message));
		}
		boolean taken = deliver(from, bus, message);
		final Connector connector = bus == null ? null : _connectors.get(bus);
		if (connector != null) {
			taken = true;
			try {
				connector.processOutbound(copy(message), () -> {
				}, 0);
			} catch (Exception e) {
				error("connector on bus " + bus + " failed to take " + message.getClass().getSimpleName(), e);
			}
		}
		if (!taken) {
			print(bus == null ? "publish" : bus, message);
		}
	}

	/**
	 * Queues a copy of the message to each app but the sender that handles its class (and joined
	 * the bus, if named); a reply to it goes back to the sender. A message from a connector
	 * (from == null) is printed when no app takes it.
	 */
	private boolean deliver(HostedApp from, String bus, IRogMessage message) {
		boolean taken = false;
		for (HostedApp app : _apps.values()) {
			if (app != from && app.handles(message.getClass()) && (bus == null || app.joined(bus))) {
				app.enqueue(copy(message), from == null ? null : reply -> replyTo(from, reply));
				taken = true;
			}
		}
		if (!taken && from == null) {
			print(bus, message);
		}
		return taken;
	}

	private static void replyTo(HostedApp app, IRogMessage reply) {
		if (app.handles(reply.getClass())) {
			app.enqueue(reply, null);
		}
		else {
			print("reply", reply);
		}
	}

	private static IRogMessage copy(IRogMessage message) {
		return (IRogMessage)((RogNode)message).copy();
	}

	static void print(String where, IRogMessage message) {
		System.out.println(where + " " + message.getClass().getSimpleName() + " " + ((RogNode)message).toJsonString());
	}

	static void error(String what, Throwable cause) {
		synchronized (System.err) {
			System.err.println("host: " + what + (cause == null ? "" : ": " + cause));
			if (cause != null) {
				cause.printStackTrace();
			}
		}
	}

	// ---- the console

	private static final Pattern SEND = Pattern.compile("\\s*(\\S+)\\s+send\\s+(\\S+)\\s*(.*)");
	private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)");

	/**
	 * Runs one console line; false when it asks to quit.
	 */
	private boolean console(String line) {
		final List<String> words = new ArrayList<String>();
		final Matcher w = WORD.matcher(line);
		while (w.find()) {
			words.add(w.group(1) != null ? w.group(1) : w.group(2) != null ? w.group(2) : w.group(3));
		}
		if (words.isEmpty()) {
			return true;
		}
		if (words.size() == 1 && words.get(0).equals("quit")) {
			return false;
		}
		if (words.size() == 1 && words.get(0).equals("help")) {
			help();
			return true;
		}
		final HostedApp app = _apps.get(words.get(0));
		if (app == null || words.size() < 2) {
			System.out.println(app == null ? "error: unknown app '" + words.get(0) + "' (type help)" : "error: no command (type help)");
			return true;
		}
		try {
			final Matcher send = SEND.matcher(line);
			if (words.get(1).equals("send") && send.matches()) {
				send(app, send.group(2), send.group(3));
			}
			else if (words.get(1).equals("stats") && words.size() == 2) {
				for (Map.Entry<String, Object> e : app.stats().entrySet()) {
					System.out.println(e.getKey() + " " + e.getValue());
				}
			}
			else {
				final Object result = app.command(words.get(1), words.subList(2, words.size()).toArray(new String[0]));
				System.out.println(result == null ? "done" : String.valueOf(result));
			}
		} catch (Exception e) {
			System.out.println("error: " + String.valueOf(e).split("\\R")[0]);
		}
		return true;
	}

	private void send(HostedApp app, String className, String json) throws Exception {
		final Class<?> type = messageClass(className);
		if (!app.handles(type)) {
			throw new IllegalArgumentException("app '" + app.getName() + "' does not handle " + type.getSimpleName());
		}
		final RogNode message = (RogNode)type.getDeclaredConstructor().newInstance();
		message.deserializeFromJson(json);
		final IRogMessage reply = app.send((IRogMessage)message, Config.getValue("nv.host.reply.timeout", 10000L));
		System.out.println(reply == null ? "no reply" : reply.getClass().getSimpleName() + " " + ((RogNode)reply).toJsonString());
	}

	/**
	 * The message class of that name in the packages of the registered factories (or a full name).
	 */
	private static Class<?> messageClass(String name) {
		final List<String> names = new ArrayList<String>();
		if (name.contains(".")) {
			names.add(name);
		}
		for (MessageViewFactory f : MessageViewFactoryRegistry.getInstance().getFactories()) {
			names.add(f.getClass().getPackageName() + "." + name);
		}
		for (String n : names) {
			try {
				final Class<?> c = Class.forName(n);
				if (IRogMessage.class.isAssignableFrom(c)) {
					return c;
				}
			} catch (ClassNotFoundException e) {
				// not in this package
			}
		}
		throw new IllegalArgumentException("unknown message class '" + name + "'");
	}

	private void help() {
		System.out.println("<app> <command> [args...]       run a command of the app");
		System.out.println("<app> send <Message> [<json>]   send a request to the app, print the reply");
		System.out.println("<app> stats                     print the app's statistics");
		System.out.println("help | quit");
		for (HostedApp app : _apps.values()) {
			final StringBuilder sb = new StringBuilder(app.getName() + " (" + app.getService() + "), commands:");
			for (Map.Entry<String, Method> c : app.commands().entrySet()) {
				sb.append("\n  ").append(c.getKey());
				for (Parameter p : c.getValue().getParameters()) {
					final Argument a = p.getAnnotation(Argument.class);
					sb.append(a == null ? "" : " <" + a.name() + (a.defaultValue().isEmpty() ? "" : "=" + a.defaultValue()) + ">");
				}
			}
			System.out.println(sb);
		}
	}

	public static void main(String[] args) throws Exception {
		final String file = args.length > 0 ? args[0] : System.getProperty("nv.host.properties");
		if (file == null) {
			System.err.println("usage: Host <properties file>   (or -Dnv.host.properties=<file>)");
			System.exit(2);
		}
		final Host host;
		try {
			host = start(file, false);
		} catch (Throwable t) {
			error("failed to start", t);
			System.exit(1);
			return;
		}
		System.out.println("host started: " + String.join(", ", host._apps.keySet()) + " (type help)");
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && host.console(line)) {
		}
		host.stop();
		System.exit(0);
	}
}
