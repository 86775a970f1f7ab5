/*
 * Enumerates two kinds of extra output file: graph and CSV.
 */
package com.ez.report.generation.common;

public enum ExtraFileType {

	GRAPH,
	CSV
}
