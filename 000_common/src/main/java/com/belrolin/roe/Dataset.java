/*
 * Enumerates data sets; Crypto is the only constant declared here.
 */
package com.belrolin.roe;

public enum Dataset {
	Crypto
}
