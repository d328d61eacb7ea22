/*
 * Declares an entry in the ITopOfBookSubscribers map whose only field is a symbol. Since nothing
 * else is stored, an entry's presence under a symbol is the whole record.
 */
package com.belrolin.crypto.feed.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.rog.IRogNode;
import com.neeve.rog.IRogStringMapElement;

/**
 * Map entry for a symbol with top-of-book subscribers.
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface ISymbolTopOfBookSubscribers extends IRogNode, IRogStringMapElement {

    /**
     * The String accessors are the form Jackson sees.
     */
    void setSymbol(String symbol);

    String getSymbol();

    /**
     * The JsonIgnore variants move the same symbol as an XString or a long and are left out of
     * JSON.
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
}
