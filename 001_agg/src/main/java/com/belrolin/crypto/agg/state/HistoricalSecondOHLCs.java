package com.belrolin.crypto.agg.state;

/**
 * A symbol's Second OHLCs, oldest first.
 */
public final class HistoricalSecondOHLCs extends com.neeve.rog.impl.RogQueue<HistoricalOHLC> implements IHistoricalSecondOHLCs {
	public HistoricalSecondOHLCs(com.eaio.uuid.UUID id) {
	}
}
