/*
 * Supplies a four-column subreport whose template depends on the layout number. Layout 2 selects
 * the alternative layout and every other value selects the default one, both for the path from
 * getReportName and for the stream opened in getReportTemplate. The instance itself serves as the
 * JRDataSource.
 */
package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class SC4DataSource extends BaseSubreportDataSource {

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n"
		+ "5737-B16\n"
		+ "© Copyright Acme Inc. 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";
	
	private int layout = 1;

	public SC4DataSource(String title, List list) {
		super(title, list);
		// The column count is set after the base constructor has stored the title and list.
		setColumns(4);
	}
	
	public SC4DataSource() {
		setColumns(4);
	}

	public JRDataSource getDataSource() {
        return this;
    }

	@Override
	public String getReportName() {
		String reportName = "/reports/subCols4.jasper";
		if (layout == 2){
			reportName = "/reports/subCols4-layout2.jasper";
		}
		return reportName;
	}

	@Override
	public InputStream getReportTemplate() {
		String name = "reports/subCols4.jasper";
		if (layout == 2){
			name = "reports/subCols4-layout2.jasper";
		}
		return Utils.getResourceStreamFromPlugin(name, null);
	}
	
	public void setLayout(int layout) {
		this.layout = layout;
	}
}
