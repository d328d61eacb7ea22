package com.belrolin.crypto.agg.state;

/**
 * The symbols with a live SMAMinute subscriber, by name.
 */
public final class SubscribedSMAMinuteSymbols extends com.neeve.rog.impl.RogXStringMap<SubscribedSymbol> implements ISubscribedSMAMinuteSymbols {
	public SubscribedSMAMinuteSymbols(com.eaio.uuid.UUID id) {
		super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_SubscribedSMAMinuteSymbols, id, false);
	}
}
