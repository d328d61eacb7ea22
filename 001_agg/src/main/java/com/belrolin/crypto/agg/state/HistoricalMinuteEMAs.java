package com.belrolin.crypto.agg.state;

import com.belrolin.analytics.entities.HistoricalEMA;

/**
 * A symbol's Minute EMAs, oldest first.
 */
public final class HistoricalMinuteEMAs extends com.neeve.rog.impl.RogQueue<HistoricalEMA> implements IHistoricalMinuteEMAs {
	public HistoricalMinuteEMAs(com.eaio.uuid.UUID id) {
	}
}
