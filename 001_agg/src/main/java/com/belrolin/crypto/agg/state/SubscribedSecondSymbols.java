package com.belrolin.crypto.agg.state;

/**
 * The symbols with a live Second subscriber, by name.
 */
public final class SubscribedSecondSymbols extends com.neeve.rog.impl.RogXStringMap<SubscribedSymbol> implements ISubscribedSecondSymbols {
	public SubscribedSecondSymbols(com.eaio.uuid.UUID id) {
		super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_SubscribedSecondSymbols, id, false);
	}
}
