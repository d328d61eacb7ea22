/*
 * Builds each of the four state types by passing a freshly generated UUID to its constructor, one
 * new instance per call.
 */
package com.belrolin.crypto.feed.state;

import com.eaio.uuid.UUID;

/**
 * Makes the feed's state maps (the factory their annotations name).
 */
public final class StateFactory {
	/**
	 * A second call returns a distinct TopOfBook with its own new UUID.
	 */
	public final static TopOfBook createTopOfBook() {
		return new TopOfBook(new UUID());
	}

	public final static TopOfBookSubscribers createTopOfBookSubscribers() {
		return new TopOfBookSubscribers(new UUID());
	}

	public final static LastTrades createLastTrades() {
		return new LastTrades(new UUID());
	}

	public final static TradeSubscribers createTradeSubscribers() {
		return new TradeSubscribers(new UUID());
	}
}
