package com.ez.report.generation.common;

import java.util.Map;

/**
 * 
 * Interface that must be implemented by the classes that need to 
 * execute a report generation procedure.
 *
 * Provides all inputs necessary for report generation
 *
 */
public interface ReportInputProvider {

	/**
	 * Named inputs the report generation run is built from.
	 */
	Map<String, Object> getInputs();
}
