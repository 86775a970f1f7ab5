/*
 * A two-column subreport source that serves as its own JasperReports data source, with all field
 * values coming from BaseSubreportDataSource.
 */
package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;

public class SC2DataSource extends  BaseSubreportDataSource{
    
    public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n"; //$NON-NLS-1$
    
    public SC2DataSource(String title, List list) {
        super(title,list);
        this.setColumns(2);
    }
    
    public SC2DataSource(){
        this.setColumns(2);
    }
    
    public JRDataSource getDataSource() {
        return this;
    }

    public String getReportName() {
        // This path starts with a slash, unlike the one getReportTemplate loads.
        return "/reports/subCols2.jasper"; //$NON-NLS-1$
    }
    
    public InputStream getReportTemplate() {
        
        // Opens reports/subCols2.jasper directly instead of going through getReportName.
        return Utils.getResourceStreamFromPlugin("reports/subCols2.jasper", null); //$NON-NLS-1$
    }
}
