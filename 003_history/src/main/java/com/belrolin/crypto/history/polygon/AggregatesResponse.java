package com.belrolin.crypto.history.polygon;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of aggregate bars; next_url is null on the last page.
 */
@Data @Builder @NoArgsConstructor @AllArgsConstructor
public class AggregatesResponse {
    private String status;
    private Bar[] results;
    private String next_url;

    /**
     * A bar: t is its start in epoch ms, n its number of trades.
     */
    @Data @NoArgsConstructor
    public static class Bar {
        /**
         * Not in the response; set to the requested symbol.
         */
        private String symbol;
        private long t;
        private double o;
        private double h;
        private double l;
        private double c;
        private double v;
        private long n;
    }
}
