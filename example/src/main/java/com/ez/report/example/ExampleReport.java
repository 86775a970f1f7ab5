/*
 * Registers an "examples" group and one report under indicator 1, then asks ReportsRepository for
 * that report's builder by its name and the indicator as a string. Title-page fields, the default
 * logo and the output path go into the builder's inputs before execute runs, because execute reads
 * them. cleanMemory runs before the status check, so it also runs when the report fails. A status
 * that is not OK becomes an exception.
 */
package com.ez.report.example;

import com.ez.report.generation.common.GenericCommonReportBuilder;
import com.ez.report.generation.common.ReportsRepository;
import com.ez.report.generation.common.model.ReportGroupInformation;
import com.ez.report.generation.common.model.ReportInformation;
import com.ez.report.generation.common.utils.ReportsConstants;
import com.ez.report.generation.common.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Registers the example report, builds it and writes it as a PDF to the path given as the first
 * argument.
 */
public class ExampleReport {

	/**
	 * Key of the report in ReportsRepository; getBuilder is given the same key as a string, "1".
	 */
	public static final int REPORT_INDICATOR = 1;

	public static void main(String[] args) {
		ReportsRepository.addReportGroupInformation(new ReportGroupInformation("examples"));
		ReportsRepository.addReportInformation(REPORT_INDICATOR, new ReportInformation("inventory",
				"Application Inventory", "examples", ExampleReportBuilder.class.getName(), null));

		GenericCommonReportBuilder builder = ReportsRepository.getBuilder("Application Inventory",
				String.valueOf(REPORT_INDICATOR));
		Map<String, Object> inputs = new HashMap<String, Object>();
		inputs.put(ReportsConstants.OWNER_FIELD, "Jane Smith");
		inputs.put(ReportsConstants.ORG_FIELD, "Example Organization");
		inputs.put(ReportsConstants.ORG_ROLE_FIELD, "Architect");
		inputs.put(ReportsConstants.IMAGEHEADER_FIELD, Utils.getDefaultLogo());
		// The first argument is required; calling main with no arguments throws
		// ArrayIndexOutOfBoundsException.
		inputs.put(ExampleReportBuilder.OUTPUT_FILE, args[0]);
		builder.setInputs(inputs);
		IStatus status = builder.execute(new NullProgressMonitor());
		builder.cleanMemory();
		if (!status.isOK()) {
			throw new IllegalStateException(status.getMessage(), status.getException());
		}
		System.out.println("report written to " + args[0]);
	}
}
