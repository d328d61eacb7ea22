package com.belrolin.crypto.agg.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogStringMap;

/**
 * LocalStringMap of symbol by symbol - contains the aggregations we maintain on a per symbol basis.
 *
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-agg-2.0.27 (Rumi ADM Maven Plugin)")


public interface ISymbols extends IRogStringMap<Symbol> {}
