/*
 * Holds one trade decoded from the trade API's JSON results; Lombok generates its accessors,
 * builder and constructors.
 */
package com.belrolin.crypto.history.polygon;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Example trade returned:
 * 	{
 *		"conditions" : [
 *		14,
 *		2
 *		],
 *		"exchange" : 8,
 *		"id" : "581716",
 *		"participant_timestamp" : 1578884893977000000,
 *		"price" : 0.68938000,
 *		"size" : 147.00000000
 *	}
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Trade {
	/**
	 * Not in the JSON; set from the requested symbol once the trade passes the hour filter.
	 */
	private String symbol;
	private int [] conditions;
	private int exchange;
	private String id;
	/**
	 * Epoch nanoseconds; checked against the hour window and used as the sort key.
	 */
	private long participant_timestamp;
	private double price;
	private double size;
}
