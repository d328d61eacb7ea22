/*
 * Declares an entry in the ITopOfBook map that pairs a symbol string with one
 * CryptoQuoteFieldsWithSymbol quote. Both the symbol and the quote can be set, read, cleared and
 * tested for presence.
 */
package com.belrolin.crypto.feed.state;

import com.belrolin.roe.CryptoQuoteFieldsWithSymbol;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.neeve.adm.runtime.annotations.AdmGenerated;
import com.neeve.lang.IXStringFactory;
import com.neeve.lang.XString;
import com.neeve.rog.IRogNode;
import com.neeve.rog.IRogStringMapElement;

/**
 * Map entry holding the most recent top-of-book quote
 * for a symbol.
 */
@AdmGenerated(compatLevel = "5.0.0", admVersion = "nvx-rumi-adm v4.0 (build 630)", date = "6/29/26, 6:02 AM", buildInfo = "belrolin-crypto-feed-2.0.27 (Rumi ADM Maven Plugin)")
public interface ISymbolTopOfBook extends IRogNode, IRogStringMapElement {

    /**
     * As an IRogStringMapElement, the entry is stored in a string-keyed map, and the symbol is its
     * only string field.
     */
    void setSymbol(String symbol);

    String getSymbol();

    /**
     * The JsonIgnore variants move the symbol as an XString or a long and are kept out of Jackson
     * output.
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
     * The quote is a nested message object, with set, lend, take and get-into-target forms besides
     * plain get.
     */
    void setQuote(CryptoQuoteFieldsWithSymbol f);

    void lendQuote(CryptoQuoteFieldsWithSymbol f);

    CryptoQuoteFieldsWithSymbol getQuote();

    void getQuoteTo(CryptoQuoteFieldsWithSymbol f);

    CryptoQuoteFieldsWithSymbol takeQuote();

    boolean hasQuote();

    void clearQuote();
}
