/*
 * Callback interface whose finish method receives a map of named values.
 */
package com.ez.report.generation.common;

import java.util.Map;

public interface ExecutorFinishListener {
	
	void finish(Map<String, Object> values);
}
