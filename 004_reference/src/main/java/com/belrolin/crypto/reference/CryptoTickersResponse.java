/*
 * Holds one page of the ticker listing: its status, count, results and next page link.
 */
package com.belrolin.crypto.reference;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CryptoTickersResponse {
    private String status;
    private int count;
    private CryptoTicker[] results;
    /**
     * Non-null while more pages remain; Main follows it until null.
     */
    private String next_url;
}
