/*
 * Contract for rewindable subreport sources that each supply their own JRDataSource and the
 * compiled template that renders them.
 */
package com.ez.report.generation.common.datasource;

import java.io.InputStream;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRRewindableDataSource;

public interface SubreportDataSource extends JRRewindableDataSource {

	public JRDataSource getDataSource();

	@Deprecated
	public String getReportName();

	public InputStream getReportTemplate();

}
