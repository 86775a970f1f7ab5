/*
 * Feeds a JasperReports master report one subreport per row: next() pops the head of subgroupList
 * into currentValue, and getFieldValue returns that subgroup's data source, report name and
 * template, plus a separately set second subreport. Until addDataSource first runs, the list holds
 * only a placeholder whose single row carries the no-data message, and the first real source
 * evicts it. BaseSubreportDataSource entries are also kept in a key map, from which changeTitles
 * rebuilds the list in key order with counted titles. Iteration consumes the list and moveFirst
 * does not refill it, so rows come out once.
 */
package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.internal.Messages;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <code>ElementGroupInfo</code> class will keep info related to a element group in order to be passed
 * to jasper compile
 *
 */
public class ElementGroupInfo  implements JRRewindableDataSource {
    
    /**
     * Used only by moveFirst to trace rewind requests.
     */
    private final static Logger L = LoggerFactory.getLogger(ElementGroupInfo.class);

    private String groupElem;
    /**
     * Pending subgroups in report order; next() removes from the front, so after a full pass it is
     * empty.
     */
    private List subgroupList;
    /**
     * Set only by getElemDataSource, so getReportName returns null until that has run while
     * positioned on a subgroup.
     */
    private String jasperName;
    /**
     * The subgroup most recently taken by next(); null before the first call and after the list
     * runs out.
     */
    protected SubreportDataSource currentValue;
    /**
     * False while the list holds only the no-data placeholder or nothing; addDataSource sets it on
     * its first call and nothing here resets it.
     */
    boolean hasRealDataSource = false;
    
    public boolean hasSummaryAdded = false;

    public ElementGroupInfo(String groupElem) {
        // The no-data text comes from the message key noData.label, and the element type stays
        // null.
        this(groupElem, null, Messages.getString(ElementGroupInfo.class, "noData.label"));                //$NON-NLS-1$
    }
    
    public ElementGroupInfo(String groupElem, String elemType, String noDataMessage) {
        
        this.groupElem = groupElem;

        subgroupList = new ArrayList();
        
        // With a null group element no placeholder is added, so next() returns false at once and
        // the report gets no rows.
        if(groupElem != null) {
            // add a subgroup with noData info
            DSFactory factory = new DSFactory();
            // The placeholder goes into subgroupList but not into the subgroups map, so
            // changeTitles and getDS never see it.
            BaseSubreportDataSource noDataAvailableDS = factory.createDS(0);
            
            List noDataList = new ArrayList();
            ObjectForSubreport noDataObj = new ObjectForSubreport();
            noDataObj.setExp(noDataMessage);
            
            noDataList.add(noDataObj);
            
            noDataAvailableDS.setList(noDataList);  
            
            subgroupList.add(noDataAvailableDS);
        
        }
    
    }
    
    
    public ElementGroupInfo(String name, String type) {
        // The null initializer of groupElemType runs inside the delegated constructor, before this
        // assignment, so the type given here is kept.
        this(name);
        groupElemType = type;
    }

    public String getGroupElem() {
        return groupElem;
    }

    private String groupElemType = null;
    public String getGroupElemType() {
        return groupElemType;
    }

    public void setGroupElemType(String type) {
        groupElemType = type;
    }
    /**
     * getElemDataSource
     * Gets the data source of the current subgroup and remembers its report name.
     * 
     * @return elemDataSource, or null if there is no current subgroup
     */
    public JRDataSource getElemDataSource(){
        JRDataSource datasource = null;
        
        if (currentValue != null) {
            datasource = currentValue.getDataSource();
            // Reading the data source also records the subgroup's report name as a side effect,
            // which getReportName later returns.
            jasperName = currentValue.getReportName();
        }
        
        return datasource;
    
    }
    
    public String getReportName() {
        return jasperName;
    }
    
    public boolean next() throws JRException {
        
        // Removes rather than indexes, so the list shrinks by one per row; e.g. with two real
        // sources, next() returns true, true, then false.
        currentValue = subgroupList.size() > 0 ? (SubreportDataSource) subgroupList.remove(0) : null;
        
        if (currentValue != null) {
            return true;
        }
            
        return false;
    
    }
    
    public Object getDataSource() {
        return this;
    }
    
    public Object getFieldValue(JRField field) throws JRException {

        Object value = null;
         
        // Names match case-insensitively; the subreportDataSource, subReportName and
        // subreport1Template branches dereference currentValue, so they need next() to have
        // returned true. Unknown names yield null.
        if (field.getName().equalsIgnoreCase("subreportDataSource")){ //$NON-NLS-1$
            value = currentValue.getDataSource();
        } else if (field.getName().equalsIgnoreCase("subReportName")){ //$NON-NLS-1$
            value = currentValue.getReportName();
        } else if (field.getName().equalsIgnoreCase("subreport2DataSource")){ //$NON-NLS-1$
            value = subReport2DS;
        }  else if (field.getName().equalsIgnoreCase("subReport2")){ //$NON-NLS-1$
            value = subReport2Name;
        } else if (field.getName().equalsIgnoreCase("subreport3DataSource")){ //$NON-NLS-1$
            // no third subreport: value stays null
        } else if (field.getName().equalsIgnoreCase("subReport3")){ //$NON-NLS-1$
            // no third subreport: value stays null
        } else if (field.getName().equalsIgnoreCase("subreport1Template")) {
            value = currentValue.getReportTemplate();
        }
        else if (field.getName().equalsIgnoreCase("subreport2Template")) {
            value = subreport2Template;
        }
        else if (field.getName().equalsIgnoreCase("subreport3Template")) {
            // no third subreport: value stays null
        }
        
        return value;
        
    }  
    
    public void addDataSource(SubreportDataSource ds) {
        
        // The first real source clears the list, dropping the no-data placeholder; later calls
        // only append.
        if ( !hasRealDataSource) {
            subgroupList.clear();
            hasRealDataSource = true;
        }
        
        subgroupList.add(ds);
        
        // update the second map
        if (ds instanceof BaseSubreportDataSource) {
            BaseSubreportDataSource sds = (BaseSubreportDataSource)ds;
            subgroups.put(sds.getKey() , sds);
        }   
    }

    // map with all subgroups
    private Map<String, BaseSubreportDataSource> subgroups = new HashMap<String, BaseSubreportDataSource>();               // key = data source key, value = data source

    /**
     * return the Data Source from subgroups map
     * @param key
     * @return
     */
    public BaseSubreportDataSource getDS(String key) {
        // Returns null for a key never added through addDataSource.
        return subgroups.get(key);
    }

    /**
     * Orders the subgroups by key and appends the entry count to each non-empty title.
     * 
     * @param extraTitle
     */
    public void changeTitles(String extraTitle) {
        
        // The new list is built from the map alone, so it replaces whatever next() has not yet
        // consumed, including sources that are not BaseSubreportDataSource or that share a key.
        Set inputPrgSet = subgroups.keySet();

        List inputPrgList = new ArrayList();
        inputPrgList.addAll(inputPrgSet);

        /** sort _by asc_ */
        Collections.sort(inputPrgList);

        List list = new ArrayList();
        
        for (int i = 0; i < inputPrgList.size(); i++) {

            BaseSubreportDataSource ds = subgroups.get(inputPrgList.get(i));

            // Only the first source in ascending key order receives the extra title.
            if (i == 0)
                ds.setExtraTitle(extraTitle);

            list.add(i, ds);
            
        }
        
        subgroupList = list;
        
        for(Iterator iterator = subgroupList.iterator(); iterator.hasNext(); ) {
            
            BaseSubreportDataSource ds = (BaseSubreportDataSource)iterator.next();
            
            String oldTitle = ds.getTitle();

            // Titles that are empty or only whitespace are left as they are.
            if(oldTitle.trim().equalsIgnoreCase("")) {
                continue; 
            }

            List<ObjectForSubreport> subReportList = ds.getList();
            int nr = subReportList.size();
            // The count is the number of rows, forced to 0 when the first row is flagged
            // isNotCountInSummary; e.g. "Programs" with 3 rows becomes "Programs (3)", or
            // "Programs (0)" if that flag is set. Each call appends another count.
            if(subReportList.size() > 0) {
                ObjectForSubreport o = subReportList.get(0);
                if(o.isNotCountInSummary()) {
                    nr = 0;
                }
            }
            String newTitle = oldTitle.concat(" (").concat(String.valueOf(nr)).concat(")");

            ds.setTitle(newTitle);
        }
    }
    
    /**
     * The second subreport is the same for every row: getFieldValue returns these fields unchanged
     * whatever currentValue is.
     */
    private SubreportDataSource subReport2DS;
    @Deprecated
    private String   subReport2Name;
    private InputStream subreport2Template;
    
    public String getSubReport2Name() {
        return subReport2Name;
    }
    public void setSubReport2Name(String subReport2Name) {
        this.subReport2Name = subReport2Name;
    }
    
    public SubreportDataSource getSubReport2DS() {
        return subReport2DS;
    }
    
    public void setSubreport2Template(InputStream is) {
        subreport2Template = is;
    }
    public void setSubReport2DS(SubreportDataSource ds) {
        subReport2DS = ds;
    }

    public boolean hasSummaryAdded() {
        return hasSummaryAdded;
    }

    public void setSummaryAdded(boolean hasSummary) {
        this.hasSummaryAdded = hasSummary;
    }
    
    /**
     * Entries removed by next() are not restored, so after this call the instance reports no
     * further rows.
     */
    public void moveFirst() throws JRException {
        // rewinding is not supported
        L.trace("move first!!");
    }
    
    public boolean hasNoData() {
        // True until the first addDataSource call, whether or not a placeholder was added.
        return  !hasRealDataSource;
    }
    
}
