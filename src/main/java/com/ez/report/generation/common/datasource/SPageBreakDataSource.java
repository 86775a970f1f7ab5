/*
 * Produces a page break as a one-column subreport. The constructor seeds the list with one
 * placeholder ObjectForSubreport, so the fixed subPageBreak template, opened from the plugin
 * resources, receives a single record and is rendered once.
 */
package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;
import java.util.ArrayList;

import net.sf.jasperreports.engine.JRDataSource;

public class SPageBreakDataSource extends BaseSubreportDataSource{
public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n"
		+ "5737-B16\n"
		+ "© Copyright Acme Inc. 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";

	public SPageBreakDataSource() {	
		setColumns(1);
		list = new ArrayList();
		list.add(new ObjectForSubreport());
	}
	
	public JRDataSource getDataSource() {
        return this;
    }
	
	public String getReportName() {
		return "/reports/subPageBreak.jasper";
	}

	public InputStream getReportTemplate() {
		return Utils.getResourceStreamFromPlugin("reports/subPageBreak.jasper", null);
	}

}
