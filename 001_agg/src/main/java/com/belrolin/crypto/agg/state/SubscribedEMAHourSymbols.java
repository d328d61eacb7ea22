package com.belrolin.crypto.agg.state;

/**
 * The symbols with a live EMAHour subscriber, by name.
 */
public final class SubscribedEMAHourSymbols extends com.neeve.rog.impl.RogXStringMap<SubscribedSymbol> implements ISubscribedEMAHourSymbols {
	public SubscribedEMAHourSymbols(com.eaio.uuid.UUID id) {
		super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_SubscribedEMAHourSymbols, id, false);
	}
}
