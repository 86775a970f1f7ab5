/*
 * A single-column subreport source that is its own JasperReports data source and chooses among
 * seven compiled report files by its layout number. getReportName maps the layout to a path,
 * getReportTemplate opens that path as a stream, and ElementGroupInfo passes both to the master
 * report. getFieldValue answers the nested-subreport fields from the current row and the labels
 * set by the setters here, and hands every other field name to BaseSubreportDataSource.
 */
package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.Utils;

import java.io.InputStream;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class SC1DataSource extends  BaseSubreportDataSource{
 
    public final static String COPYRIGHT = "\n\nLicensed Materials - Property of Acme\n5737-B16\n\u00a9 Copyright Acme Corp. 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
    /**
     * Layouts 2 to 7 select their own file; 1 and any other value use the default.
     */
    private int layout = 1;
    
    public SC1DataSource(String title, List list) {
        super(title,list);
        this.setColumns(1);
    }
    
    public SC1DataSource(){
        this.setColumns(1);
    }
    
    public JRDataSource getDataSource() {
        return this;
    }

    public String getReportName() {
        // E.g. layout 4 gives reports/subCols1-layout4.jasper, while layout 9 or 0 falls back to
        // reports/subCols1.jasper.
        String reportName = "reports/subCols1.jasper"; //$NON-NLS-1$
        
        if(layout == 2) {
            reportName = "reports/subCols1-layout2.jasper"; //$NON-NLS-1$
        }
        else if(layout == 3) {
            reportName = "reports/subCols1-layout3.jasper"; //$NON-NLS-1$
        }
        else if(layout == 4) {
            reportName = "reports/subCols1-layout4.jasper"; //$NON-NLS-1$
        }
        else if(layout == 5) {
            reportName = "reports/subCols1-layout5.jasper"; //$NON-NLS-1$
        }
        else if(layout == 6) {
            reportName = "reports/subCols1-layout6.jasper"; //$NON-NLS-1$
        }
        else if(layout == 7) {
            reportName = "reports/subCols1-layout7.jasper"; //$NON-NLS-1$
        }
        
        return reportName;
    }
    
    public InputStream getReportTemplate() {
        // Goes through getReportName, so the stream always matches the chosen layout.
        return Utils.getResourceStreamFromPlugin(getReportName(), null);
    }
    
    public void setLayout(int layout) {
        this.layout = layout;
    }
    
    /**
     * Names match case-insensitively. subreportDS and subreportName read the current row, so they
     * need the source positioned on one. Everything else goes to the base class.
     */
    public Object getFieldValue(JRField field) throws JRException {
        
        if("subreportDS".equalsIgnoreCase(field.getName())){
            return currentValue.getSubreportDS();
        } else if("subreportName".equalsIgnoreCase(field.getName())){
            return currentValue.getSubreportName();
        } else if("titleDescription".equalsIgnoreCase(field.getName())) { //$NON-NLS-1$
            return titleDescription;
        } else if("column1.label".equalsIgnoreCase(field.getName())) { //$NON-NLS-1$
            return column1Name;
        } else if("column2.label".equalsIgnoreCase(field.getName())) { //$NON-NLS-1$
            return column2Name;
        } else if("groupName.details".equalsIgnoreCase(field.getName())) { //$NON-NLS-1$
            return groupDetails;
        }
        
        return super.getFieldValue(field);
    }
    
    // for this subreport
    private String titleDescription;
    /**
     * These labels are returned only by getFieldValue and stay null unless their setters are
     * called.
     */
    private String column1Name;
    private String column2Name;
    private String groupDetails;
    public void setTitleDescription(String description) {
        titleDescription = description;
    }
    
    public void setColumn1Name(String col1) {
        column1Name = col1;
    }
    
    public void setColumn2Name(String col2) {
        column2Name =  col2;
    }
    
    public void setGroupDetails(String details) {
        groupDetails = details;
    }
    
    public void setTocTooltip(String tooltip) {
        // Stores into a field inherited from BaseSubreportDataSource; nothing in this class reads
        // it.
        tocTooltip = tooltip;
    }
}
