package com.belrolin.crypto.agg.state;

/**
 * A symbol's Minute OHLCs, oldest first.
 */
public final class HistoricalMinuteOHLCs extends com.neeve.rog.impl.RogQueue<HistoricalOHLC> implements IHistoricalMinuteOHLCs {
	public HistoricalMinuteOHLCs(com.eaio.uuid.UUID id) {
	}
}
