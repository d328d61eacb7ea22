/*
 * Declares getters only: a symbol, a long timestamp and five doubles.
 */
package com.belrolin.roe;

public interface ICryptoOHLCFieldsWithSymbol {
	String getSymbol();
	long getTimestamp();
	double getOpen();
	double getHigh();
	double getLow();
	double getClose();
	double getVolume();
}
