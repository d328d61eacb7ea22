/*
 * Holds one page of quote results, with the next page's URL when more pages remain.
 */
package com.belrolin.crypto.history.polygon;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data @Builder @NoArgsConstructor @AllArgsConstructor
public class QuoteResponse {
    private String status;
    private Quote[] results;
    private String next_url;
}
