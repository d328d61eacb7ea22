package com.belrolin.crypto.agg.state;

/**
 * The symbols with a live Hour subscriber, by name.
 */
public final class SubscribedHourSymbols extends com.neeve.rog.impl.RogXStringMap<SubscribedSymbol> implements ISubscribedHourSymbols {
	public SubscribedHourSymbols(com.eaio.uuid.UUID id) {
		super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_SubscribedHourSymbols, id, false);
	}
}
