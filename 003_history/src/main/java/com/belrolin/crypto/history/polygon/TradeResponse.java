package com.belrolin.crypto.history.polygon;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of trade results; next_url is null on the last page.
 */
@Data @Builder @NoArgsConstructor @AllArgsConstructor
public class TradeResponse {
    private String status;
    private Trade[] results;
    private String next_url;
}
