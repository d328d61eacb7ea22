package com.belrolin.crypto.agg.state;

/**
 * The symbols with a live EMAMinute subscriber, by name.
 */
public final class SubscribedEMAMinuteSymbols extends com.neeve.rog.impl.RogXStringMap<SubscribedSymbol> implements ISubscribedEMAMinuteSymbols {
	public SubscribedEMAMinuteSymbols(com.eaio.uuid.UUID id) {
		super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_SubscribedEMAMinuteSymbols, id, false);
	}
}
