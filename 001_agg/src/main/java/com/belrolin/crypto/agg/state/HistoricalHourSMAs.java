package com.belrolin.crypto.agg.state;

import com.belrolin.analytics.entities.HistoricalSMA;

/**
 * A symbol's Hour SMAs, oldest first.
 */
public final class HistoricalHourSMAs extends com.neeve.rog.impl.RogQueue<HistoricalSMA> implements IHistoricalHourSMAs {
	public HistoricalHourSMAs(com.eaio.uuid.UUID id) {
	}
}
