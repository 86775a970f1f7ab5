/*
 * Contract for a report executor: runs generation under a progress monitor, notifies finish
 * listeners, and exposes the finish status and close handlers.
 */
package com.ez.report.generation.common;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ReportExecutorInterface {

	void generateReport(IProgressMonitor monitor);
	
	void addFinishListener(ExecutorFinishListener listener);
	
	GenerationStatus getFinishStatus();

	List<Runnable> getCloseHandlers();
}
