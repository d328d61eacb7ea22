/*
 * Declares the root state node of the feed. It holds two long timestamps, one for the latest quote
 * and one for the latest trade, and four child maps for quotes, trades and subscriber entries.
 */
package com.belrolin.crypto.feed.state;

import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.rog.IRogContainerNode;

@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface IRepository extends IRogContainerNode {

    /**
     * Each timestamp has primitive and boxed setters and getters, plus clear and has methods that
     * report or drop a value apart from the number itself.
     */
    void setLastQuoteTime(long lastQuoteTime);

    void setLastQuoteTimeAsObject(Long lastQuoteTime);

    long getLastQuoteTime();

    Long getLastQuoteTimeAsObject();

    void clearLastQuoteTime();

    boolean hasLastQuoteTime();

    void setLastTradeTime(long lastTradeTime);

    void setLastTradeTimeAsObject(Long lastTradeTime);

    long getLastTradeTime();

    Long getLastTradeTimeAsObject();

    void clearLastTradeTime();

    boolean hasLastTradeTime();

    /**
     * The four maps are IRogStringMap types keyed by string, each holding one entry type.
     */
    TopOfBook getTopOfBook();

    TopOfBookSubscribers getTopOfBookSubscribers();

    LastTrades getLastTrades();

    TradeSubscribers getTradeSubscribers();
}
