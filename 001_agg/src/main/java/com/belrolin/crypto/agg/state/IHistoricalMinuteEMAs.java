package com.belrolin.crypto.agg.state;

import com.belrolin.analytics.entities.HistoricalEMA;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogQueue;

/**
 * The IHistoricalMinuteEMAs contains minute EMA entities.
 *
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-agg-2.0.27 (Rumi ADM Maven Plugin)")


public interface IHistoricalMinuteEMAs extends IRogQueue<HistoricalEMA>{}
