/*
 * Walks the element groups held in a map, one group per record. The constructor copies the map's
 * values into a list, and nextItem() removes them from the front one at a time. getFieldValue
 * reads the current group's nested data source, name and type. The summaryDataSource field comes
 * from getReportSummaryDS, which returns null here and which subclasses can override.
 */
package com.ez.report.generation.common.datasource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class SummaryGenericDataSource extends AbstractReportDataSource {

	protected ElementGroupInfo currentValue;
	protected Map prgVsElemGroupMap = new HashMap(); 
	protected List list = null;
	
	protected Map<String, Map<String, Number>> globalTotals = new HashMap<String, Map<String,Number>>();
	
	protected String summaryExtraTitle = null;
	
	/**
	 * The map is kept by reference, not copied. The list is filled from the map's groups, in the
	 * map's own order.
	 */
	public SummaryGenericDataSource(Map prgVsElemGroupMap){
		this.prgVsElemGroupMap = prgVsElemGroupMap;
		list = new ArrayList();
		init();
	}
		
	/**
	 * init runs from the constructor right after list is created. A subclass that overrides it
	 * runs before that subclass's own field initializers.
	 */
	protected void init(){
		list.addAll(prgVsElemGroupMap.values());
	}

	public boolean nextItem() throws JRException {
		// Once the list is empty, currentValue becomes null and nextItem() returns false.
		currentValue =(ElementGroupInfo)(list.size() > 0 ? list.remove(0) : null);
		if(currentValue != null)
			return true;
		else
			return false;
	}
	
	public Object getFieldValue(JRField field)throws JRException {
		Object value = null;
		if (field.getName().equals("testReportDataSource") ) {
			// Group fields read before the first nextItem(), or after the list is used up, return
			// null instead of failing.
			if(currentValue !=null) 
				value = currentValue.getDataSource();
		}else if(field.getName().equals("prg_name")) {
			if(currentValue !=null) 
				value = currentValue.getGroupElem();
		}else if(field.getName().equals("prg_type")) {
			if(currentValue !=null) 
				value = currentValue.getGroupElemType();
		}else if(field.getName().equals("summaryDataSource")) {
			value = getReportSummaryDS();
		}
		return value;
	}

	protected JRDataSource getReportSummaryDS() {
		return null;
	}
	
}
