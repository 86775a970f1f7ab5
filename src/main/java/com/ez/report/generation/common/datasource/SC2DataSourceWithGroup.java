/*
 * A two-column subreport source with grouping that is its own data source; it adds two column
 * titles to the fields the base class answers and lets callers raise the base class's count.
 * getReportName and getReportTemplate name the same report file, with and without a leading slash.
 */
package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class SC2DataSourceWithGroup extends  BaseSubreportDataSource{
    public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
    
    public SC2DataSourceWithGroup(String title, List list) {
        super(title,list);
        this.setColumns(2);
    }
    
    public SC2DataSourceWithGroup(){
        this.setColumns(2);
    }
    
    public JRDataSource getDataSource() {
        return this;
    }

    public String getReportName() {
        return "/reports/subCols2WithGroup.jasper"; //$NON-NLS-1$
    }
    
    public InputStream getReportTemplate() {
        return Utils.getResourceStreamFromPlugin("reports/subCols2WithGroup.jasper", null); //$NON-NLS-1$
    }
    
    /**
     * Package-visible, so classes in this package can read the titles set here.
     */
    String col1Name;
    String col2Name;
    public void setCol1Name(String col1) {
      col1Name = col1;
    }
    
    public void setCol2Name(String col2) {
      col2Name = col2;
    }
    
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        
        // Unlike in SC1DataSource, these names match case-sensitively; "COL1TITLE" would fall
        // through to the base class.
        if ( field.getName().equals( "col1Title") ){ //$NON-NLS-1$
            value = col1Name;
        } else  if ( field.getName().equals( "col2Title") ){ //$NON-NLS-1$
            value = col2Name;
        } else { 
            value = super.getFieldValue(field);
        }
        return value;
    }
    
    // need this in order to count only the printed object on array
    public void incrementObjNr() {
        // Increments the count field inherited from BaseSubreportDataSource by one per call.
        count++;
    }
    
}
