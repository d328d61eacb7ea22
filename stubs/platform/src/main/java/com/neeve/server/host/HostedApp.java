// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.server.host;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import com.neeve.aep.AepEngine;
import com.neeve.aep.AepMessageSender;
import com.neeve.aep.IAepApplicationStateFactory;
import com.neeve.aep.annotations.EventHandler;
import com.neeve.aep.event.AepMessagingPrestartEvent;
import com.neeve.cli.annotations.Argument;
import com.neeve.cli.annotations.Command;
import com.neeve.rog.IRogMessage;
import com.neeve.server.app.annotations.AppInjectionPoint;
import com.neeve.server.app.annotations.AppStat;
import com.neeve.server.app.annotations.AppStateFactoryAccessor;

/**
 * One hosted app and its engine: a queue and one thread that runs the app's handlers one message
 * at a time. It is the app's AepEngine and AepMessageSender.
 */
public final class HostedApp extends AepEngine implements AepMessageSender {
	private static final class Delivery {
		final IRogMessage message;
		final Consumer<IRogMessage> replyTo;

		Delivery(IRogMessage message, Consumer<IRogMessage> replyTo) {
			this.message = message;
			this.replyTo = replyTo;
		}
	}

	private static final Delivery STOP = new Delivery(null, null);

	private final Host _host;
	private final String _name;
	private final String _service;
	private final Set<String> _buses;
	private final Object _app;
	private final Map<Class<?>, Method> _handlers = new HashMap<Class<?>, Method>();
	private final Map<String, Method> _commands = new LinkedHashMap<String, Method>();
	private final List<Field> _stats = new ArrayList<Field>();
	private final BlockingQueue<Delivery> _queue = new LinkedBlockingQueue<Delivery>();
	private final Map<String, List<IRogMessage>> _sent = new ConcurrentHashMap<String, List<IRogMessage>>();
	private final Thread _thread;
	private Method _prestart;
	private IAepApplicationStateFactory _stateFactory;
	private Object _state;
	private volatile Delivery _current;

	HostedApp(Host host, String name, Class<?> appClass, String service, Set<String> buses) throws Exception {
		_host = host;
		_name = name;
		_service = service;
		_buses = buses;
		_app = newInstance(appClass);
		final List<Method> injections = new ArrayList<Method>();
		for (Class<?> c = appClass; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				final Class<?>[] p = m.getParameterTypes();
				m.setAccessible(true);
				if (m.isAnnotationPresent(EventHandler.class)) {
					if (p.length == 1 && p[0] == AepMessagingPrestartEvent.class) {
						_prestart = m;
					}
					else if (p.length == 2 && IRogMessage.class.isAssignableFrom(p[0])) {
						_handlers.putIfAbsent(p[0], m);
					}
				}
				if (m.isAnnotationPresent(AppInjectionPoint.class)) {
					injections.add(m);
				}
				if (m.isAnnotationPresent(AppStateFactoryAccessor.class)) {
					_stateFactory = (IAepApplicationStateFactory)m.invoke(_app);
				}
				if (m.isAnnotationPresent(Command.class)) {
					_commands.putIfAbsent(m.getAnnotation(Command.class).name(), m);
				}
			}
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(AppStat.class)) {
					f.setAccessible(true);
					_stats.add(f);
				}
			}
		}
		for (Method m : injections) {
			m.invoke(_app, this);
		}
		_thread = new Thread(this::run, "engine-" + name);
		_thread.setDaemon(true);
	}

	private static Object newInstance(Class<?> appClass) throws Exception {
		try {
			final java.lang.reflect.Constructor<?> ctor = appClass.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception)e.getCause() : e;
		}
	}

	// ---- the test and console API

	public String getName() {
		return _name;
	}

	public String getService() {
		return _service;
	}

	/**
	 * Queues the message to this app as a request and waits up to timeoutMs for its reply: the
	 * reply, or null (at once when timeoutMs is 0 or less).
	 */
	public IRogMessage send(IRogMessage request, long timeoutMs) {
		final CompletableFuture<IRogMessage> reply = submit(request);
		try {
			return timeoutMs <= 0 ? null : reply.get(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (TimeoutException | ExecutionException e) {
			return null;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		}
	}

	/**
	 * Queues the message to this app as a request; the future completes with its reply.
	 */
	public CompletableFuture<IRogMessage> submit(IRogMessage request) {
		final CompletableFuture<IRogMessage> reply = new CompletableFuture<IRogMessage>();
		enqueue(request, reply::complete);
		return reply;
	}

	/**
	 * The messages this app sent on that bus, or with sendMessage when busOrPublish is "publish",
	 * each as it was when sent, oldest first.
	 */
	public List<IRogMessage> sent(String busOrPublish) {
		final List<IRogMessage> list = _sent.get(busOrPublish);
		if (list == null) {
			return new ArrayList<IRogMessage>();
		}
		synchronized (list) {
			return new ArrayList<IRogMessage>(list);
		}
	}

	/**
	 * Runs the app's command of that name on this thread, its arguments taken from text in the
	 * order of their positions, a missing one from its default; returns what the command returned.
	 */
	public Object command(String name, String... args) throws Exception {
		final Method m = _commands.get(name);
		if (m == null) {
			throw new IllegalArgumentException("app '" + _name + "' has no command '" + name + "'");
		}
		final Parameter[] params = sortedParameters(m);
		final Object[] values = new Object[params.length];
		for (int i = 0; i < params.length; i++) {
			final Argument a = params[i].getAnnotation(Argument.class);
			String text = i < args.length ? args[i] : null;
			if (text == null) {
				if (a == null || a.defaultValue().isEmpty()) {
					throw new IllegalArgumentException("missing argument " + (a == null ? i + 1 : a.name()));
				}
				text = a.defaultValue();
			}
			values[i] = convert(text, params[i].getType());
		}
		try {
			return m.invoke(_app, reorder(m, params, values));
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof Exception ? (Exception)e.getCause() : new RuntimeException(e.getCause());
		}
	}

	private static Parameter[] sortedParameters(Method m) {
		final Parameter[] params = m.getParameters().clone();
		Arrays.sort(params, Comparator.comparingInt(p -> p.isAnnotationPresent(Argument.class) ? p.getAnnotation(Argument.class).position() : 0));
		return params;
	}

	private static Object[] reorder(Method m, Parameter[] sorted, Object[] values) {
		final List<Parameter> declared = Arrays.asList(m.getParameters());
		final Object[] out = new Object[values.length];
		for (int i = 0; i < sorted.length; i++) {
			out[declared.indexOf(sorted[i])] = values[i];
		}
		return out;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(String text, Class<?> type) {
		if (type == String.class) {
			return text;
		}
		if (type == int.class || type == Integer.class) {
			return Integer.parseInt(text.trim());
		}
		if (type == long.class || type == Long.class) {
			return Long.parseLong(text.trim());
		}
		if (type == boolean.class || type == Boolean.class) {
			return Boolean.parseBoolean(text.trim());
		}
		if (type == double.class || type == Double.class) {
			return Double.parseDouble(text.trim());
		}
		if (type.isEnum()) {
			return Enum.valueOf((Class)type, text.trim());
		}
		throw new IllegalArgumentException("cannot convert an argument to " + type.getSimpleName());
	}

	Map<String, Method> commands() {
		return _commands;
	}

	/**
	 * The values of the app's @AppStat fields by field name.
	 */
	Map<String, Object> stats() throws IllegalAccessException {
		final Map<String, Object> stats = new LinkedHashMap<String, Object>();
		for (Field f : _stats) {
			stats.put(f.getName(), f.get(_app));
		}
		return stats;
	}

	// ---- the engine

	boolean handles(Class<?> messageClass) {
		return _handlers.containsKey(messageClass);
	}

	boolean joined(String bus) {
		return _buses.contains(bus);
	}

	void enqueue(IRogMessage message, Consumer<IRogMessage> replyTo) {
		_queue.add(new Delivery(message, replyTo));
	}

	void start() {
		_thread.start();
	}

	void stop() throws InterruptedException {
		_queue.add(STOP);
		_thread.join(5000);
	}

	private void run() {
		IRogMessage first = null;
		try {
			if (_prestart != null) {
				final AepMessagingPrestartEvent event = new AepMessagingPrestartEvent();
				_prestart.invoke(_app, event);
				first = event.getFirstMessage();
			}
			_state = _stateFactory == null ? null : _stateFactory.createState(null);
		} catch (Exception e) {
			Host.error("app '" + _name + "' failed to start", e);
		}
		if (first != null) {
			dispatch(new Delivery(first, null));
		}
		while (true) {
			final Delivery d;
			try {
				d = _queue.take();
			} catch (InterruptedException e) {
				return;
			}
			if (d == STOP) {
				return;
			}
			dispatch(d);
		}
	}

	private void dispatch(Delivery d) {
		final Method m = _handlers.get(d.message.getClass());
		if (m == null) {
			Host.error("app '" + _name + "' has no handler for " + d.message.getClass().getSimpleName(), null);
			return;
		}
		_current = d;
		try {
			m.invoke(_app, d.message, _state);
		} catch (Exception e) {
			Host.error("app '" + _name + "' handler " + m.getName() + " failed", e instanceof InvocationTargetException ? e.getCause() : e);
		} finally {
			_current = null;
		}
	}

	// ---- AepEngine and AepMessageSender

	@Override
	public IRogMessage injectRequestAndWaitForReply(IRogMessage request, long timeoutMs) {
		return send(request, timeoutMs);
	}

	@Override
	public void sendMessage(IRogMessage message) {
		_host.route(this, null, message);
	}

	@Override
	public void sendMessageThroughBus(String bus, IRogMessage message) {
		_host.route(this, bus, message);
	}

	@Override
	public void sendReply(IRogMessage request, IRogMessage reply) {
		final Delivery d = _current;
		if (d != null && d.message == request && d.replyTo != null) {
			d.replyTo.accept(reply);
		}
		else {
			Host.print("reply", reply);
		}
	}

	/**
	 * Keeps a copy of what this app sent there, for sent().
	 */
	void record(String busOrPublish, IRogMessage message) {
		final List<IRogMessage> list = _sent.computeIfAbsent(busOrPublish, k -> new ArrayList<IRogMessage>());
		synchronized (list) {
			list.add(message);
		}
	}
}
