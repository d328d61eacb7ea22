package com.belrolin.crypto.feed.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogStringMap;

/**
 * Map of trade subscriber entries keyed by symbol.
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface ITradeSubscribers extends IRogStringMap<SymbolTradeSubscribers> {
}
