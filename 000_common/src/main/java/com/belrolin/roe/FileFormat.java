/*
 * Lists three file formats, Binary, Json and Csv, in that order.
 */
package com.belrolin.roe;

public enum FileFormat {
	Binary,
	Json,
	Csv
}
