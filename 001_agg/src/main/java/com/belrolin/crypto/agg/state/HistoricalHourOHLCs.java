package com.belrolin.crypto.agg.state;

/**
 * A symbol's Hour OHLCs, oldest first.
 */
public final class HistoricalHourOHLCs extends com.neeve.rog.impl.RogQueue<HistoricalOHLC> implements IHistoricalHourOHLCs {
	public HistoricalHourOHLCs(com.eaio.uuid.UUID id) {
	}
}
