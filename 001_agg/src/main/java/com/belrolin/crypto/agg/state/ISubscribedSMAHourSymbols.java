package com.belrolin.crypto.agg.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogStringMap;

/**
 * Contains the subscribed hour (SMA) aggregations to process broadcasts for.
 *
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-agg-2.0.27 (Rumi ADM Maven Plugin)")


public interface ISubscribedSMAHourSymbols extends IRogStringMap<SubscribedSymbol>{}
