package com.belrolin.crypto.agg.state;

/**
 * The symbols with a live SMASecond subscriber, by name.
 */
public final class SubscribedSMASecondSymbols extends com.neeve.rog.impl.RogXStringMap<SubscribedSymbol> implements ISubscribedSMASecondSymbols {
	public SubscribedSMASecondSymbols(com.eaio.uuid.UUID id) {
		super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_SubscribedSMASecondSymbols, id, false);
	}
}
