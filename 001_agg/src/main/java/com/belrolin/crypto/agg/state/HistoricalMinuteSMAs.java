package com.belrolin.crypto.agg.state;

import com.belrolin.analytics.entities.HistoricalSMA;

/**
 * A symbol's Minute SMAs, oldest first.
 */
public final class HistoricalMinuteSMAs extends com.neeve.rog.impl.RogQueue<HistoricalSMA> implements IHistoricalMinuteSMAs {
	public HistoricalMinuteSMAs(com.eaio.uuid.UUID id) {
	}
}
