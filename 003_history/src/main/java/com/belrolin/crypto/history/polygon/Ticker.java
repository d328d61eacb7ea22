/*
 * Holds one ticker symbol, as read from each entry of a tickers listing response.
 */
package com.belrolin.crypto.history.polygon;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Ticker {
    private String ticker;
}
