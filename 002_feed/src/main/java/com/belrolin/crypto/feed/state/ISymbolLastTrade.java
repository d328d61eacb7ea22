/*
 * Declares an entry in the LastTrades map that pairs a symbol string with one
 * CryptoTradeMessageFields trade. Both the symbol and the trade can be set, read, cleared and
 * tested for presence.
 */
package com.belrolin.crypto.feed.state;

import com.belrolin.roe.CryptoTradeMessageFields;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.rog.IRogNode;
import com.neeve.rog.IRogStringMapElement;

/**
 * Map entry holding the most recent trade for a symbol.
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface ISymbolLastTrade extends IRogNode, IRogStringMapElement {

    /**
     * LastTrades reads this symbol while an entry is being added and caches it as the entry's map
     * key, so the symbol must be set before the entry goes into that map.
     */
    void setSymbol(String symbol);

    String getSymbol();

    /**
     * The JsonIgnore variants move the symbol as an XString or a long and are kept out of Jackson
     * output, so JSON carries only the String form.
     */
    @JsonIgnore
    void lendSymbol(XString symbol);

    @JsonIgnore
    void setSymbolFrom(long symbol);

    @JsonIgnore
    <T extends XString> T getSymbolTo(IXStringFactory<T> factory);

    @JsonIgnore
    void setSymbolFrom(XString symbol);

    @JsonIgnore
    void getSymbolTo(XString symbol);

    @JsonIgnore
    XString getSymbolUnsafe();

    void clearSymbol();

    boolean hasSymbol();

    /**
     * The trade is a nested message object, with set, lend, take and get-into-target forms besides
     * plain get.
     */
    void setTrade(CryptoTradeMessageFields f);

    void lendTrade(CryptoTradeMessageFields f);

    CryptoTradeMessageFields getTrade();

    void getTradeTo(CryptoTradeMessageFields f);

    CryptoTradeMessageFields takeTrade();

    boolean hasTrade();

    void clearTrade();
}
