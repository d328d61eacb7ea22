package com.belrolin.crypto.agg.state;

import com.belrolin.analytics.entities.HistoricalEMA;

/**
 * A symbol's Hour EMAs, oldest first.
 */
public final class HistoricalHourEMAs extends com.neeve.rog.impl.RogQueue<HistoricalEMA> implements IHistoricalHourEMAs {
	public HistoricalHourEMAs(com.eaio.uuid.UUID id) {
	}
}
