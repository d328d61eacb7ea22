package com.belrolin.crypto.agg.state;

/**
 * The symbols with a live EMASecond subscriber, by name.
 */
public final class SubscribedEMASecondSymbols extends com.neeve.rog.impl.RogXStringMap<SubscribedSymbol> implements ISubscribedEMASecondSymbols {
	public SubscribedEMASecondSymbols(com.eaio.uuid.UUID id) {
		super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_SubscribedEMASecondSymbols, id, false);
	}
}
