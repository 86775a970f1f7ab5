/*
 * Holds one row of a subreport: an expression, its value, its parent and element group, plus an
 * optional hyperlink, anchor, column name, color condition and nested subreport. ElementGroupInfo
 * builds one of these as its no-data placeholder row and reads isNotCountInSummary on a source's
 * first row when it appends counts to titles. getPageColumnObj builds a ready-made row for a page
 * column, and toString gives a compact text form.
 */
package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.internal.Messages;

public class ObjectForSubreport {
    private String exp;
    private String expVal;
    private String elGroup;
    private String parent;
    
    private String hyperlink;
    private String anchor;
    
    /**
     * When true on a source's first row, ElementGroupInfo.changeTitles shows a count of 0 in that
     * source's title.
     */
    private boolean notCountInSummary = false;
    
    public static final String RED   = "red";        //$NON-NLS-1$
    public static final String GREEN = "green";      //$NON-NLS-1$
    /**
     * Starts as "default"; RED and GREEN are the named alternatives declared beside it.
     */
    private String colorCondition = "default";       // if it has a color condition //$NON-NLS-1$
    private String columnName = null;
    
    /**
     * @return Returns the exp.
     */
    public String getExp() {
        return exp;
    }
    /**
     * @param exp The exp to set.
     */
    public void setExp(String exp) {
        this.exp = exp;
    }
    /**
     * @return Returns the expVal.
     */
    public String getExpVal() {
        return expVal;
    }
    /**
     * @param val The expVal to set.
     */
    public void setExpVal(String val) {
        this.expVal = val;
    }
    
    /**
     * @return Returns the elGroup.
     */
    public String getElGroup() {
        return elGroup;
    }
    /**
     * @param elGroup The elGroup to set.
     */
    public void setElGroup(String elGroup) {
        this.elGroup = elGroup;
    }
    /**
     * @return Returns the parent.
     */
    public String getParent() {
        return parent;
    }
    /**
     * @param parent The parent to set.
     */
    public void setParent(String parent) {
        this.parent = parent;
    }
    public String getHyperlink() {
        return hyperlink;
    }
    public void setHyperlink(String hyperlink) {
        this.hyperlink = hyperlink;
    }
    public String getAnchor() {
        return anchor;
    }
    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
    public boolean isNotCountInSummary() {
        return notCountInSummary;
    }
    public void setNotCountInSummary(boolean notCountInSummary) {
        this.notCountInSummary = notCountInSummary;
    }
    
    public String getColorCondition() {
        return colorCondition;
    }
    public void setColorCondition(String colorCondition) {
        this.colorCondition = colorCondition;
    }
    
    public String toString() {
        // Optional parts are added only when non-null and non-empty; e.g. exp "a", val "b" and no
        // parent or group give "exp=a, val=b", while exp is always printed, as "null" if unset.
        StringBuffer buff = new StringBuffer();
        buff.append("exp="); //$NON-NLS-1$
        buff.append(exp);
        if(expVal != null && !"".equals(expVal)) { //$NON-NLS-1$
            buff.append(", "); //$NON-NLS-1$
            buff.append("val="); //$NON-NLS-1$
            buff.append(expVal);
        }
        if(parent != null && !"".equals(parent)) { //$NON-NLS-1$
            buff.append(", "); //$NON-NLS-1$
            buff.append("parent="); //$NON-NLS-1$
            buff.append(parent);
        }
        if(elGroup != null && !"".equals(elGroup)) { //$NON-NLS-1$
            buff.append(", "); //$NON-NLS-1$
            buff.append("elGroup="); //$NON-NLS-1$
            buff.append(elGroup);
        }
        return buff.toString(); 
    }
    
    public static ObjectForSubreport getPageColumnObj(String columnTitle){
        
        ObjectForSubreport summObj = new ObjectForSubreport();
        
        // Empty expression, with the value taken from the message key pageColumn.title and the
        // column title used as both group and parent.
        summObj.setExp(""); //$NON-NLS-1$
        summObj.setExpVal(Messages.getString(ObjectForSubreport.class, "pageColumn.title")); //$NON-NLS-1$
        summObj.setElGroup(columnTitle);
        summObj.setParent(columnTitle); 
        return summObj;
    }
    
    public String getColumnName() {
        return columnName;
    }
    
    public void setColumnName(String colName) {
        columnName = colName;
    }
    
    //----------------------------------------------------------------------
    // Subreport inside subreport
    //----------------------------------------------------------------------
    
    private BaseSubreportDataSource subreportDS;
    /**
     * Set with subreportDS so the row can embed its own subreport.
     */
    private String subreportName;
    
    public String getSubreportName() {
        return subreportName;
    }
    
    public BaseSubreportDataSource getSubreportDS() {
        return subreportDS;
    }

    public void setSubreportDS(BaseSubreportDataSource ds) {
        this.subreportDS = ds;
    }

    public void setSubreportName(String reportName) {
        this.subreportName = reportName;
    } 
    
}
