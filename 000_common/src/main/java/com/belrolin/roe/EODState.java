/*
 * Three EOD states, declared in the order NotRun, Running, Complete.
 */
package com.belrolin.roe;

public enum EODState {
	NotRun,
	Running,
	Complete
}
