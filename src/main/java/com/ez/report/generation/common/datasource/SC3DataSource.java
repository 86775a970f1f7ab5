/*
 * Supplies a three-column subreport to JasperReports. The object hands itself back as the
 * JRDataSource, and getReportTemplate opens one of several compiled templates from the plugin
 * resources according to the layout number. Call setLayout before getReportTemplate, because the
 * path is chosen when the stream is opened.
 */
package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class SC3DataSource extends BaseSubreportDataSource{
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n"
		+ "5737-B16\n"
		+ "© Copyright Acme Inc. 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";
	
	private int layout = 1;

	public SC3DataSource(String title, List list) {
		super(title, list);
		setColumns(3);
	}

	public SC3DataSource() {
		setColumns(3);
	}
	
	public JRDataSource getDataSource() {
        return this;
    }
	
	@Override
	public String getReportName() {
		return "/reports/subCols3.jasper";
	}

	public InputStream getReportTemplate() {
		String name = "reports/subCols3.jasper";
		// Layout 1, and any value outside 2 to 5, falls through to the default. For example,
		// setLayout(7) still loads subCols3.jasper.
		if (layout == 2){
			name = "reports/subCols3-layout2.jasper";
		}else if (layout == 3){
			name = "reports/subCols3_Not_eq.jasper";
		}else if (layout == 4){
			name = "reports/subCols3-layout4.jasper";
		}else if (layout == 5){
			name = "reports/subCols3-layout5.jasper";
		}
		return Utils.getResourceStreamFromPlugin(name, null);
	}
	
	public void setLayout(int layout) {
		this.layout = layout;
	}

}
