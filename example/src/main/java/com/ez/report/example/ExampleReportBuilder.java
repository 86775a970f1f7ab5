/*
 * execute compiles "master.jrxml" and "group.jrxml" from resources in this class's package, and
 * puts the group template, the title, the heading scriptlet and the headings template into the
 * inherited parameters map. It then fills the master with a SummaryGenericDataSource over three
 * element groups, moves the table of contents behind the cover and drops empty pages. Last, it
 * exports to the path under OUTPUT_FILE, which is read from the inherited inputs, so setInputs
 * must come first. Any JRException becomes an ERROR status instead of an exception.
 */
package com.ez.report.example;

import com.ez.report.generation.common.GenericCommonReportBuilder;
import com.ez.report.generation.common.datasource.BaseSubreportDataSource;
import com.ez.report.generation.common.datasource.DSFactory;
import com.ez.report.generation.common.datasource.ElementGroupInfo;
import com.ez.report.generation.common.datasource.SummaryGenericDataSource;
import com.ez.report.generation.common.utils.ReportsUtils;
import com.ez.report.generation.common.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Builds the example report: a cover page, one part for each element group and a table of
 * contents after the cover.
 */
public class ExampleReportBuilder extends GenericCommonReportBuilder {

	/** input: the path of the PDF to write */
	public static final String OUTPUT_FILE = "output file";

	/**
	 * Used as the report title parameter and passed to removeEmptyPages.
	 */
	private final String reportName;

	/**
	 * ReportsRepository creates builders through a public constructor taking two strings, so this
	 * signature must stay; settings is not kept.
	 */
	public ExampleReportBuilder(String reportName, String settings) {
		this.reportName = reportName;
	}

	@Override
	public IStatus execute(IProgressMonitor monitor) {
		try {
			JasperReport master = compile("master.jrxml");
			// The master report reads the compiled group template from this parameter, so
			// compiling it once here serves every group.
			parameters.put("groupTemplate", compile("group.jrxml"));
			parameters.put("reportTitle", reportName);
			Utils.setParamsForTitle(parameters, inputs);
			// With a null class name a default scriptlet is installed; it collects the headings
			// that the table of contents is built from.
			ReportsUtils.addScriptlet(parameters, null, null);
			// The boolean result of putSubreportStream is not checked; a template that does not
			// load only shows up during the fill.
			Utils.putSubreportStream(ReportsUtils.HEADINGS_TEMPLATE_PARAMETER_EZVALUE,
					ReportsUtils.HEADINGS_TEMPLATE_PARAMETERNAME, parameters);

			JasperPrint print = JasperFillManager.fillReport(master, parameters,
					new SummaryGenericDataSource(elementGroups()));
			// Must run after the fill, when all headings and pages exist; true selects anchor
			// indexes for the entries.
			ReportsUtils.moveTableOfContents(print, true);
			ReportsUtils.removeEmptyPages(print.getPages(), reportName);
			JasperExportManager.exportReportToPdfFile(print, (String) inputs.get(OUTPUT_FILE));
			return Status.OK_STATUS;
		} catch (JRException e) {
			return new Status(IStatus.ERROR, "com.ez.report.example", "the report was not written", e);
		}
	}

	/**
	 * The name is resolved relative to this class's package.
	 */
	private JasperReport compile(String name) throws JRException {
		return JasperCompileManager.compileReport(getClass().getResourceAsStream(name));
	}

	/**
	 * LinkedHashMap keeps insertion order, and the summary source walks groups in map order, so
	 * parts appear as Programs, Files, Jobs. Programs gets 40 name items and 80 call items (two
	 * per program), Files gets 12, and Jobs gets no source at all, which an ElementGroupInfo shows
	 * as one "No data available" row.
	 */
	private Map<String, ElementGroupInfo> elementGroups() {
		DSFactory factory = new DSFactory();
		Map<String, ElementGroupInfo> groups = new LinkedHashMap<String, ElementGroupInfo>();

		ElementGroupInfo programs = new ElementGroupInfo("Programs");
		List<Object> calls = new ArrayList<Object>();
		List<Object> names = new ArrayList<Object>();
		for (int i = 1; i <= 40; i++) {
			String program = "PROG" + i;
			for (String called : new String[] { "READER", "WRITER" }) {
				// Values are parent, element, field and value; with group label "Program", PROG1
				// gives discriminator "Program: PROG1", and its READER and WRITER calls share one
				// row as left and right, each with value "1".
				calls.add(factory.createObj(DSFactory.SC2_WITH_GROUP_DATA_SOURCE,
						new String[] { "Programs", program, called, String.valueOf(i) }, "Program"));
			}
			// The first value becomes parentTOC and the second the shown leftField, one item per
			// row.
			names.add(factory.createObj(DSFactory.SC1_DATA_SOURCE, new String[] { "Programs", program }, null));
		}
		programs.addDataSource(dataSource(factory, DSFactory.SC1_DATA_SOURCE, "Program names", names));
		programs.addDataSource(dataSource(factory, DSFactory.SC2_WITH_GROUP_DATA_SOURCE, "Calls", calls));
		groups.put("programs", programs);

		ElementGroupInfo files = new ElementGroupInfo("Files");
		List<Object> fileNames = new ArrayList<Object>();
		for (int i = 1; i <= 12; i++) {
			fileNames.add(factory.createObj(DSFactory.SC3_DATA_SOURCE, new String[] { "Files", "FILE" + i }, null));
		}
		files.addDataSource(dataSource(factory, DSFactory.SC3_DATA_SOURCE, "File names", fileNames));
		groups.put("files", files);

		groups.put("jobs", new ElementGroupInfo("Jobs"));
		return groups;
	}

	/**
	 * Creates the source for the given DSFactory kind, so the kind here must match the kind used
	 * to create the list's items.
	 */
	private BaseSubreportDataSource dataSource(DSFactory factory, int kind, String title, List<Object> list) {
		BaseSubreportDataSource ds = factory.createDS(kind);
		ds.setTitle(title);
		ds.setList(list);
		return ds;
	}
}
