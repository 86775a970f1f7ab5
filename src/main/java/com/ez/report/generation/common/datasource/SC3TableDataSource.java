/*
 * Feeds a three-column table subreport. The constructor stores three fixed column headings and the
 * row list. next() consumes the rows one at a time, and getFieldValue answers each template field
 * either from the headings or from the current row. The colNValue fields depend on currentValue,
 * which only next() sets, so next() must run before they are read. The layout number selects both
 * the report path and the template stream, and it must be set before either is requested.
 */
package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class SC3TableDataSource extends BaseSubreportDataSource{
	private String column1Title;
	private String column2Title;
	private String column3Title;
	private int layout = 1;

	public SC3TableDataSource(String col1Title, String col2Title, String col3Title, List list) {
		this.column1Title = col1Title;
		this.column2Title = col2Title;
		this.column3Title = col3Title;
		this.list = list;
	}
	
	@Override
	public JRDataSource getDataSource() {
        return this;
    }
	
	public void setLayout(int layout) {
		this.layout = layout;
	}
	
	@Override
	public String getReportName() {
		String reportName = "/reports/sub3Table.jasper";
		// Layouts other than 2 and 3 keep the default sub3Table path. The same choice is repeated
		// in getReportTemplate without the leading slash.
		if (layout == 2){
			reportName = "/reports/sub3TableCol-layout2.jasper";
		}else if (layout == 3){
			reportName = "/reports/sub3TableCol-layout3.jasper";
		}
		return reportName;
	}
	
	@Override
	public InputStream getReportTemplate() {
		String reportName = "reports/sub3Table.jasper";
		if (layout == 2){
			reportName = "reports/sub3TableCol-layout2.jasper";
		}else if (layout == 3){
			reportName = "reports/sub3TableCol-layout3.jasper";
		}
		return Utils.getResourceStreamFromPlugin(reportName, null);
	}

	/**
	 * A field name that matches none of the branches yields null. parentTOC and subreportType4TOC
	 * are answered by the base class, not here.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		if(field.getName().equals("col1Title")) {
			value = this.column1Title;
		} else if(field.getName().equals("col2Title")) {
			value = this.column2Title;
		} else if(field.getName().equals("col3Title")) {
			value = this.column3Title;
		}else if(field.getName().equals("col1Value")) {
			value = this.currentValue.getLeftExpresion();
		} else if(field.getName().equals("col2Value")) {
			value = this.currentValue.getMiddleExpresion();
		} else if(field.getName().equals("col3Value")) {
			value = this.currentValue.getRightExpresion();
		}else if(field.getName().equals("title")){
			value = title;
		}else if(field.getName().equals("extraTitle")){
			value = extraTitle;
		}else if(field.getName().equals("parentTOC")){
			value = super.getFieldValue(field);
		}else if(field.getName().equals("subreportType4TOC")){
			/*
			 * subreport type for TOC. 
			 */
			value = super.getFieldValue(field);
		}
		return value;
	}
	
	public boolean next() throws JRException {
		// Rows are removed from the front of the list passed to the constructor, so that list
		// shrinks as the report runs. Once it is empty, currentValue becomes null and next()
		// returns false.
		currentValue = (Object4TestReport)(list.isEmpty() ? null : list.remove(0));
		if(currentValue != null)
			return true;
		else
			return false;
	}
}
