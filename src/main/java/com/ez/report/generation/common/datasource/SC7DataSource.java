/*
 * Feeds a seven-column table subreport from a list of ReportRow objects. next() takes rows off the
 * front of the list into cValue. getFieldValue then maps each colNValue field to one getter of
 * that row, and each colNTitle field to one slot of the titles array. The style set through
 * setLayoutStyle decides which compiled template is opened.
 */
package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class SC7DataSource extends BaseSubreportDataSource{

	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n"
		+ "5737-B16\n"
		+ "© Copyright Acme Inc. 2003, 2016.\n"
		+ "US Government Users Restricted Rights - Use, duplication or disclosure\n"
		+ "restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";
	/**
	 * Holds the row being rendered. It is separate from the base class's currentValue, and only
	 * next() in this class assigns it.
	 */
	protected ReportRow cValue;
	/**
	 * Stays null unless the three-argument constructor is used, so the title fields need that
	 * constructor.
	 */
	private String []titles;
	/**
	 * Style 2 selects the _lay2 template. 0 and every other value select the default one.
	 */
	private int style = 0;
	
	public SC7DataSource(String title, List<ReportRow> list) {
		super(title, list);
		setColumns(7);
	}
	
	public SC7DataSource(String title, List<ReportRow> list, String[] titles) {
		this(title, list);
		this.titles = titles;
	}
		
	public SC7DataSource() {
		setColumns(7);
	}
	
	public JRDataSource getDataSource() {
        return this;
    }
	
	@Override
	public String getReportName() {
		if(style == 2)
			return "/reports/subcols7-table_lay2.jasper";
		return "/reports/subcols7-table.jasper";
	}

	public InputStream getReportTemplate() {
		String name = "reports/subcols7-table.jasper";
		if(style == 2)
			name = "reports/subcols7-table_lay2.jasper";
		return Utils.getResourceStreamFromPlugin(name, null);
	}
	
	public boolean next() throws JRException{
		// Once the list is empty, cValue is set to null and next() returns false, which ends the
		// subreport.
		cValue = (ReportRow)(list.isEmpty() ? null : list.remove(0));
		if(cValue != null)
			return true;
		else
			return false;
	}
	
	@Override
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		if(field.getName().equals("col1Value")) {
			value = this.cValue.getFirstField();
		} else if(field.getName().equals("col2Value")) {
			value = this.cValue.getSecondField();
		} else if(field.getName().equals("col3Value")) {
			// The third, fourth and seventh columns are returned as Integer objects. Only the
			// seventh is checked for null first, so a missing value there stays null.
			value = Integer.valueOf(this.cValue.getThirdField());
		} else if(field.getName().equals("col4Value")) {
			value = Integer.valueOf(this.cValue.getFourthField());
		} else if(field.getName().equals("col5Value")) {
			value = this.cValue.getFifthField();
		} else if(field.getName().equals("col6Value")) {
			value = this.cValue.getSixthField();
		} else if(field.getName().equals("col7Value")) {
			value = this.cValue.getSeventhField() != null ? Integer.valueOf(this.cValue.getSeventhField()): null;
		} else if(field.getName().equals("col1Title")){
			// Titles are read by position: titles[0] for column 1 up to titles[6] for column 7.
			// The array therefore needs at least seven entries.
			value = this.titles[0];
		} else if(field.getName().equals("col2Title")){
			value = this.titles[1];
		} else if(field.getName().equals("col3Title")){
			value = this.titles[2];
		} else if(field.getName().equals("col4Title")){
			value = this.titles[3];
		} else if(field.getName().equals("col5Title")){
			value = this.titles[4];
		} else if(field.getName().equals("col6Title")){
			value = this.titles[5];
		} else if(field.getName().equals("col7Title")){
			value = this.titles[6];
		} else if (field.getName().equals("extraTitle")){
			value = extraTitle;
		}
		return value;
	}
	
	public void setLayoutStyle(int layStyle){
		this.style = layStyle;
	}
}
