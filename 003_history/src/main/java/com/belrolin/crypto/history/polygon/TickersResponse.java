/*
 * One page of a tickers listing: status, entry count, the tickers, and next_url for fetching the
 * following page.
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
public class TickersResponse {
    private String status;
    private int count;
    private Ticker[] results;
    private String next_url;
}
