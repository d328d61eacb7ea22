package com.belrolin.crypto.agg.state;

import com.belrolin.analytics.entities.HistoricalSMA;

/**
 * A symbol's Second SMAs, oldest first.
 */
public final class HistoricalSecondSMAs extends com.neeve.rog.impl.RogQueue<HistoricalSMA> implements IHistoricalSecondSMAs {
	public HistoricalSecondSMAs(com.eaio.uuid.UUID id) {
	}
}
