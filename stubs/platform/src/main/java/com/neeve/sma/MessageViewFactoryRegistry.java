// Stand-in for the messaging platform, which no registry serves: written from what this project calls.
package com.neeve.sma;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The registered message factories, one per factory class; the host resolves message class names
 * in their packages.
 */
public final class MessageViewFactoryRegistry {
	private static final MessageViewFactoryRegistry INSTANCE = new MessageViewFactoryRegistry();

	private final Map<Class<?>, MessageViewFactory> _factories = new LinkedHashMap<Class<?>, MessageViewFactory>();

	public static MessageViewFactoryRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized void registerMessageViewFactory(MessageViewFactory factory) {
		_factories.putIfAbsent(factory.getClass(), factory);
	}

	public void registerMessageViewFactory(String className) throws Exception {
		registerMessageViewFactory((MessageViewFactory)Class.forName(className).getDeclaredConstructor().newInstance());
	}

	public synchronized List<MessageViewFactory> getFactories() {
		return new ArrayList<MessageViewFactory>(_factories.values());
	}
}
