/*
 * Maps each symbol name to its Symbol, whose name serves as its key.
 */
package com.belrolin.crypto.agg.state;

/**
 * The symbols by name.
 */
public final class Symbols extends com.neeve.rog.impl.RogXStringMap<Symbol> implements ISymbols {
	public Symbols(com.eaio.uuid.UUID id) {
		super(StateFactory.OFID, StateFactory.VFID, StateFactory.ID_Symbols, id, false);
	}
}
