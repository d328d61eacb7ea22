/*
 * Holds one bid/ask quote for a symbol, with Lombok generating accessors, equality, a builder and
 * both constructors.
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
public class Quote {
    private String symbol;
    private int[] conditions;
    private int exchange;
    /**
     * Lombok keeps the underscore in accessor names, so this becomes getBid_price().
     */
    private double bid_price;
    private double bid_size;
    private double ask_price;
    private double ask_size;
    private long participant_timestamp;
}
