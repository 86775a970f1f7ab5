/*
 * Base JasperReports data source whose final next() runs an optional iteration hook before
 * delegating to the subclass's nextItem(). getFieldValue returns null by default and
 * closeDatasource does nothing.
 */
package com.ez.report.generation.common.datasource;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public abstract class AbstractReportDataSource implements JRDataSource {

	private Runnable iterationCode = null;

	public void setIterationCode(Runnable iterationCode) {
		this.iterationCode = iterationCode;
	}

	@Override
	public Object getFieldValue(JRField field) throws JRException {
		return null;
	}

	@Override
	public final boolean next() throws JRException {
		if (iterationCode != null) {
			iterationCode.run();
		}
		return nextItem();
	}

	public abstract boolean nextItem() throws JRException;

	public void closeDatasource() {
	}

}
