package com.belrolin.crypto.agg.state;

import com.belrolin.analytics.entities.HistoricalEMA;

/**
 * A symbol's Second EMAs, oldest first.
 */
public final class HistoricalSecondEMAs extends com.neeve.rog.impl.RogQueue<HistoricalEMA> implements IHistoricalSecondEMAs {
	public HistoricalSecondEMAs(com.eaio.uuid.UUID id) {
	}
}
