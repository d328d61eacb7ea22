package com.belrolin.crypto.agg.state;

/**
 * The symbols with a live Minute subscriber, by name.
 */
public final class SubscribedMinuteSymbols extends com.neeve.rog.impl.RogXStringMap<SubscribedSymbol> implements ISubscribedMinuteSymbols {
	public SubscribedMinuteSymbols(com.eaio.uuid.UUID id) {
		super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_SubscribedMinuteSymbols, id, false);
	}
}
