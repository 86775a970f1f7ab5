package com.ez.report.generation.common;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Receives the generated report document and presents the results
 *
 */
public interface ReportOutputProvider {

	/**
	 * Presents the document given through setDocument and returns how presenting ended.
	 */
	GenerationStatus showResults(IProgressMonitor monitor);
	
	void setDocument(JasperPrint document);
}
