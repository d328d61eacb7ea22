/*
 * Declares no methods, so implementing it requires nothing.
 */
package com.belrolin.roe;

public interface ICryptoTradeMessageFields {
}
