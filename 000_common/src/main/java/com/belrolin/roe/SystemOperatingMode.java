/*
 * An enum with two values, Live and Historical, and no other members.
 */
package com.belrolin.roe;

public enum SystemOperatingMode {
	Live,
	Historical
}
