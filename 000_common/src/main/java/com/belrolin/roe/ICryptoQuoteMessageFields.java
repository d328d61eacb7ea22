/*
 * Declares no methods, so implementing it imposes no obligations.
 */
package com.belrolin.roe;

public interface ICryptoQuoteMessageFields {
}
