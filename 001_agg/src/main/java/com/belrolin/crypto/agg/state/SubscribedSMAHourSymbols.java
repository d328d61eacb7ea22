package com.belrolin.crypto.agg.state;

/**
 * The symbols with a live SMAHour subscriber, by name.
 */
public final class SubscribedSMAHourSymbols extends com.neeve.rog.impl.RogXStringMap<SubscribedSymbol> implements ISubscribedSMAHourSymbols {
	public SubscribedSMAHourSymbols(com.eaio.uuid.UUID id) {
		super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_SubscribedSMAHourSymbols, id, false);
	}
}
