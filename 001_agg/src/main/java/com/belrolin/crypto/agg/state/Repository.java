/*
 * Holds the aggregator's whole state as one node: a Symbols map, nine subscriber maps (OHLC, SMA
 * and EMA streams at second, minute and hour) and a lastTradeTime field. The maps are final and
 * built with the node, so each getter hands back the same live instance and callers change it in
 * place. lastTradeTime is a named node field, so it can be unset as well as zero, which
 * hasLastTradeTime and the object forms tell apart.
 */
package com.belrolin.crypto.agg.state;

import com.neeve.rog.impl.RogNode;

/**
 * The agg's state: the symbols, the live-stream subscribers and the receipt time of the last trade.
 */
public final class Repository extends RogNode implements IRepository {
	/**
	 * Each map gets a null id and none has a setter, so these instances are the only ones this
	 * node ever exposes.
	 */
	private final Symbols _symbols = new Symbols(null);
	private final SubscribedSecondSymbols _subscribedSecondSymbols = new SubscribedSecondSymbols(null);
	private final SubscribedMinuteSymbols _subscribedMinuteSymbols = new SubscribedMinuteSymbols(null);
	private final SubscribedHourSymbols _subscribedHourSymbols = new SubscribedHourSymbols(null);
	private final SubscribedSMASecondSymbols _subscribedSMASecondSymbols = new SubscribedSMASecondSymbols(null);
	private final SubscribedSMAMinuteSymbols _subscribedSMAMinuteSymbols = new SubscribedSMAMinuteSymbols(null);
	private final SubscribedSMAHourSymbols _subscribedSMAHourSymbols = new SubscribedSMAHourSymbols(null);
	private final SubscribedEMASecondSymbols _subscribedEMASecondSymbols = new SubscribedEMASecondSymbols(null);
	private final SubscribedEMAMinuteSymbols _subscribedEMAMinuteSymbols = new SubscribedEMAMinuteSymbols(null);
	private final SubscribedEMAHourSymbols _subscribedEMAHourSymbols = new SubscribedEMAHourSymbols(null);

	public static Repository create() {
		return new Repository();
	}

	/**
	 * Pool entries come from the no-argument constructor, the same path create takes.
	 */
	static final EntityPool<Repository> _entityPool = new EntityPool<Repository>(Repository::new);

	/**
	 * init ignores the id and returns this argument itself, with wasCreated left at true.
	 */
	public static final class RepositoryPoolFactoryItemCreateArgument {
		public boolean wasCreated = true;

		public RepositoryPoolFactoryItemCreateArgument init(com.eaio.uuid.UUID id) {
			return this;
		}
	}

	/**
	 * The cast narrows the base class result to Repository so callers need not cast.
	 */
	public Repository deserializeFromJson(String json) {
		return (Repository)super.deserializeFromJson(json);
	}

	public Repository deserializeFromRawJson(String json) {
		return (Repository)super.deserializeFromRawJson(json);
	}

	public void setLastTradeTime(long value) {
		setField("lastTradeTime", value);
	}

	/**
	 * Both setters write the one lastTradeTime field; this one takes a boxed value.
	 */
	public void setLastTradeTimeAsObject(Long value) {
		setField("lastTradeTime", value);
	}

	public long getLastTradeTime() {
		return getLongField("lastTradeTime");
	}

	/**
	 * Gives null when the field is unset instead of reading it as a long, so an absent time is not
	 * taken for 0.
	 */
	public Long getLastTradeTimeAsObject() {
		return hasLastTradeTime() ? getLastTradeTime() : null;
	}

	public void clearLastTradeTime() {
		clearField("lastTradeTime");
	}

	public boolean hasLastTradeTime() {
		return hasField("lastTradeTime");
	}

	public Symbols getSymbols() {
		return _symbols;
	}

	public SubscribedSecondSymbols getSubscribedSecondSymbols() {
		return _subscribedSecondSymbols;
	}

	public SubscribedMinuteSymbols getSubscribedMinuteSymbols() {
		return _subscribedMinuteSymbols;
	}

	public SubscribedHourSymbols getSubscribedHourSymbols() {
		return _subscribedHourSymbols;
	}

	public SubscribedSMASecondSymbols getSubscribedSMASecondSymbols() {
		return _subscribedSMASecondSymbols;
	}

	public SubscribedSMAMinuteSymbols getSubscribedSMAMinuteSymbols() {
		return _subscribedSMAMinuteSymbols;
	}

	public SubscribedSMAHourSymbols getSubscribedSMAHourSymbols() {
		return _subscribedSMAHourSymbols;
	}

	public SubscribedEMASecondSymbols getSubscribedEMASecondSymbols() {
		return _subscribedEMASecondSymbols;
	}

	public SubscribedEMAMinuteSymbols getSubscribedEMAMinuteSymbols() {
		return _subscribedEMAMinuteSymbols;
	}

	public SubscribedEMAHourSymbols getSubscribedEMAHourSymbols() {
		return _subscribedEMAHourSymbols;
	}
}
