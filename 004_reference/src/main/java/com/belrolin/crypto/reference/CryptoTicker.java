/*
 * Holds one ticker record deserialized from the JSON reference response; Lombok generates its
 * accessors, constructors and builder.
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
public class CryptoTicker {
    private String ticker;
    private String name;
    /**
     * Underscored field names match the JSON keys, since Jackson derives property names from the
     * generated getters.
     */
    private String currency_symbol;
    private String currency_name;
    private String base_currency_symbol;
    private String base_currency_name;
}
