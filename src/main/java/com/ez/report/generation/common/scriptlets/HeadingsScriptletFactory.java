package com.ez.report.generation.common.scriptlets;

import com.ez.report.generation.common.internal.Messages;
import com.ez.report.generation.common.model.HeadingBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * delegate component for {@link HeadingsScriptlet}
 * 
 */
public class HeadingsScriptletFactory {
  private static final Logger L = LoggerFactory.getLogger(HeadingsScriptletFactory.class);
  
  /**
   * name of the specified variable for the page number
   */
  public static final String VARIABLE_NAME_PAGE_NUMBER = "PAGE_NUMBER";
  

  /**
   * Report variable holding the heading list. getHeadings reads it on every call, so all entries
   * accumulate in one list.
   */
  private static final String HEADINGS_COLLECTION_VARIABLE_NAME = "HeadingsCollection";
  
  int groupNumber = 0;
  
  JRDefaultScriptlet scriptlet;
  
	/**
	 * Only the scriptlet is kept. The page number, fields and parameters are read later, at each
	 * call.
	 */
	public HeadingsScriptletFactory (JRDefaultScriptlet headingsScriptlet) {
    setScriptlet(headingsScriptlet);
    L.trace("HeadingsScriptletFactory constructor");
  }
  
  /**
   * Adds a level 1 heading for the text found in current value of {@code fieldName}
   * <p>
   * {@link #addHeading(String, String, String)}
   */
  public Boolean addHeading(String fieldName) throws JRScriptletException {
    // Passes no group count and no tooltip, so only a null field value prevents the heading.
    return addHeading(fieldName, null, null);
  }
  
  /**
   * Adds a level 1 heading for the text found in current value of {@code fieldName}
   * <p>
   * {@link #addHeading(String, String, String)}
   */
  public Boolean addHeading(String fieldName, String groupCountName)
      throws JRScriptletException {
    return addHeading(fieldName, groupCountName, null);
  }
  
  /**
   * add a (first level) heading for the value found in current {@code fieldName}
   * Name of a field used for counting the groups assigned to this heading.
   * <p>
   * If the count is 0 (i.e. no groups of levels 2,3,... exist) the first level 
   * heading is created.
   * <p>
   * The count field is assumed to be counted in "current group immediate parent"
   * basis i.e. it is reset to 0 when a new group record comes in a different (upper) level
   * 
   * @param tocTooltip The tooltip to be added to the TOC list entry
   * @throws JRScriptletException
   */
  public Boolean addHeading(String fieldName, String groupCountName,
      String tocTooltip) throws JRScriptletException {
    
    // Empty or null field name: nothing is added and FALSE is returned.
    if (fieldName==null || "".equals(fieldName)) {
      return Boolean.FALSE; 
    }
    Collection headings = getHeadings();
    String text = null;
    String reference = null;
    // The page is the PAGE_NUMBER variable at the moment of the call, so the entry points to the
    // page being filled.
    Integer pageIndex = (Integer) scriptlet.getVariableValue(VARIABLE_NAME_PAGE_NUMBER);
    
    Integer groupCount = null;
    // A group count that cannot be read is logged and left null. A null count lets the heading
    // through, just like a count of 0.
    try {
      if (groupCountName==null || "".equals(groupCountName)) {
        L.debug("name of groupCount variable is null or empty!");
      } else {
        groupCount = (Integer) scriptlet.getVariableValue(groupCountName);
      }
    } catch (JRScriptletException e) {
      L.debug("wrong name of groupCount variable: "+groupCountName, e);
    }
    
    // The field value serves as both the display text and the reference. The cast assumes a String
    // field.
    String prgNameFieldValue = (String) scriptlet.getFieldValue(fieldName);
    text = prgNameFieldValue;
    reference = prgNameFieldValue;

    // Added only when the value is non-null and the count is null or 0. For example, a count of 3
    // skips the heading for this record.
    if (text != null && (groupCount == null || (groupCount != null && groupCount.intValue() == 0))) {
      //add heading
      L.debug("addHeading for: ");
      L.debug("       prg: "+prgNameFieldValue);
      L.debug("      page: "+pageIndex);
      L.debug("      group_COUNT="+groupCount);
      // The back reference is derived from the same reference, so two headings with equal field
      // values share anchors.
      HeadingBean el = new HeadingBean(HeadingBean.HEADING_TWO,  text,  reference, HeadingBean.getBackReference(reference),  pageIndex,  null);
      el.setTooltip(tocTooltip);
			headings.add(el);
    }
    // Returns FALSE whether or not a heading was added.
    return Boolean.FALSE; 
  }
 

  /**
   * add a second level heading for the value found in the current {@code currentHeading}
   * the above mentioned text will be linked to the second level heading (if found) with "parentHeading" text.<br>
   * The new entry will be added at specified index <code>pos</code> of the headings list
   * <br>
   * The heading entry is set to be created at the current page index.
   * @param parentHeading the text of the second level heading that is parent to the heading to be added
   *        Optional, if not specified level 1 is assumed
   * @param currentHeading the text to be used as second level heading to be added
   * @param pos The position of the new entry on the current headings list
   * @throws JRScriptletException
   * @see #addHeading(String, String)
   * @see #addSubHeading(String, String)
   */
  public Boolean addSubHeading(String parentHeading, String currentHeading, int pos) throws JRScriptletException {
    return addSubHeading(parentHeading, currentHeading, null, pos);
  }

  /**
   * "P" and "C" give the reference "P_C"; an empty parent gives "C". Unlike getAnchor, no
   * illegal-character replacement is applied.
   */
  public Boolean addSubHeading(String parentHeading, String currentHeading, String tooltip, int pos) throws JRScriptletException {
    // An empty heading adds nothing but returns TRUE, unlike addHeading, which returns FALSE.
    if (currentHeading==null || "".equals(currentHeading)) {
      return Boolean.TRUE; 
    }
    String reference = null;
    if (parentHeading!=null && !"".equals(parentHeading)) {
      reference = parentHeading.concat("_").concat(currentHeading);
    } else
      reference = currentHeading;
    return addSubHeading(parentHeading, currentHeading, reference, tooltip, pos);
  }  
  /**
   * same with {@link #addSubHeading(String, String, int)} using an explicit reference
   * @param parentHeading the text of the second level heading that is parent to the heading to be added
   *        Optional, if not specified level 1 is assumed
   * @param currentHeading the text to be used as second level heading to be added
   * @param reference Explicitly specified reference for the new entry
   * @param tooltip the tooltip to be associated to the entry (TOC hints)
   * @param pos The position of the new entry on the current headings list
   * @return
   * @throws JRScriptletException
   */
  public Boolean addSubHeading(String parentHeading, String currentHeading, String reference, String tooltip, int pos) throws JRScriptletException {
    if (currentHeading==null || "".equals(currentHeading)) {
      return Boolean.TRUE; 
    }
    List<HeadingBean> headings = getHeadings();
    
    String text = currentHeading;

    if (text != null) {
      // The page is read only after the empty check, so skipped calls never touch PAGE_NUMBER.
      Integer pageIndex = (Integer) scriptlet.getVariableValue(VARIABLE_NAME_PAGE_NUMBER);
      L.debug("addSubHeading for: "+text+" of group: "+parentHeading);
      L.debug("      page: "+pageIndex);
      
      HeadingBean el = new HeadingBean(HeadingBean.HEADING_THREE,  text,  reference, HeadingBean.getBackReference(reference),  pageIndex,  null);
      el.setTooltip(tooltip);
      // Any pos other than -1 must be between 0 and headings.size(), or List.add throws
      // IndexOutOfBoundsException.
      if (pos==-1) {//add to the end
        headings.add(el);
      } else {//pos value provided
        headings.add(pos, el);
      }
    }
    return Boolean.TRUE; 
  }  
  
  /**
   * same with {@link #addSubHeading(String, String, int)} using as reference 
   * <code>parentHeading + "_" + currentHeading</code>
   * @param parentHeading the text of the second level heading that is parent to the heading to be added
   *        Optional, if not specified level 1 is assumed
   * @param currentHeading the text to be used as second level heading to be added
   * @return
   * @throws JRScriptletException
   */
  public Boolean addSubHeading(String parentHeading, String currentHeading) throws JRScriptletException {
    return addSubHeading(parentHeading, currentHeading, -1);
  }
  
  /**
   * same with {@link #addSubHeading(String, String, int)} using as reference 
   * <code>parentHeading + "_" + currentHeading</code>
   * @param parentHeading the text of the second level heading that is parent to the heading to be added
   *        Optional, if not specified level 1 is assumed
   * @param currentHeading the text to be used as second level heading to be added
   * @param reference Explicitly specified reference for the new entry
   * @return
   * @throws JRScriptletException
   */
  public Boolean addSubHeading(String parentHeading, String currentHeading, String reference) throws JRScriptletException {
    if (reference==null) return addSubHeading(parentHeading, currentHeading);
    return addSubHeading(parentHeading, currentHeading, reference, null, -1);
  }
  
  /**
   * Return the anchor that will be used in e.g. hyperlinks
   * @param parentHeading The scriptlet parent heading
   * @param currentHeading The heading itself
   * @return
   */
  public static String getAnchor(String parentHeading, String currentHeading) {
    // Stays null when currentHeading is null or empty, and null is then passed to
    // replaceIllegalForHiperlink.
    String reference = null;
    if (currentHeading!=null && !"".equals(currentHeading)) {
      if (parentHeading!=null && !"".equals(parentHeading)) {
        reference = parentHeading.concat("_").concat(currentHeading);
      } else
        reference = currentHeading;
    }
    reference = HeadingBean.replaceIllegalForHiperlink(reference);
    L.debug("anchor="+reference+" --- for "+currentHeading+", "+parentHeading);
    return reference;
  }
  
  /**
   * add a heading pointing to the table of contents
   * @return
   */
  public Boolean addSummaryHeading(String reference) throws  JRScriptletException {
    Collection headings = getHeadings();
    String txt = Messages.getString(HeadingsScriptletFactory.class, "reportSummaryPage.linkLabel");
    L.debug("addSummaryHeading: {}", txt);
    // The page is fixed at 2, not taken from PAGE_NUMBER.
    headings.add(new HeadingBean(
        HeadingBean.HEADING_ONE, 
        txt, 
        reference, //anchor                    
        HeadingBean.getBackReference(reference), //dest
        new Integer(2), //page
        null));//page end
    return Boolean.TRUE;    
  }
  
  @SuppressWarnings("unchecked")
  public List<HeadingBean> getHeadings() throws  JRScriptletException {
    // Kept in a report variable so the list outlives this call. When the variable is null, a new
    // list is created and stored back.
    List<HeadingBean> headings = (List<HeadingBean>) scriptlet.getVariableValue(HEADINGS_COLLECTION_VARIABLE_NAME);
    if (headings==null) {
      headings = new ArrayList<HeadingBean>();
      // Stored back so later calls add to this same list instance, not to a fresh one.
      scriptlet.setVariableValue(HEADINGS_COLLECTION_VARIABLE_NAME, headings);
      L.debug("<"+HEADINGS_COLLECTION_VARIABLE_NAME+"> variable was null and now is reseted");
    }
    return headings;      
  }
  
  /**
   * add a heading pointing to an appendix
   * @param reference of the appendix
   * @return
   */
  public Boolean addAppendixHeading(String reference) throws  JRScriptletException {
    Collection headings = getHeadings();
    Integer pageIndex = (Integer) scriptlet.getVariableValue(VARIABLE_NAME_PAGE_NUMBER);
    L.debug("addAppendixHeading at page: "+pageIndex);
    headings.add(new HeadingBean(
        HeadingBean.HEADING_ONE, 
        Messages.getString(HeadingsScriptletFactory.class, "appendix.linkLabel"), 
        reference, //anchor                    
        HeadingBean.getBackReference(reference), //dest
        pageIndex, //page
        null));    
    return Boolean.TRUE;   
   }
  
  /**
   * add a heading pointing to the details
   * @param reference of the details page
   * @return True
   */
  public Boolean addReportDetailsHeading(String reference) throws  JRScriptletException {
    Collection headings = getHeadings();
    Integer pageIndex = (Integer) scriptlet.getVariableValue(VARIABLE_NAME_PAGE_NUMBER);
    String txt = Messages.getString(HeadingsScriptletFactory.class, "reportDetailsPage.linkLabel");
    L.debug("addReportDetailsHeading at page {}; txt={}", pageIndex, txt);
    headings.add(new HeadingBean(
        HeadingBean.HEADING_ONE, 
        txt,
        reference, //anchor                    
        HeadingBean.getBackReference(reference), //dest
        pageIndex, //page
        null));    
    return Boolean.TRUE;     
  }

  /**
   * add a level 2 heading showing the text passed, if no groups were counted for it.
   * 
   * @param text     the text for the TOC heading entry
   * @param groupCount the count of groups assigned to this heading; the heading is added only if null or 0
   * @throws JRScriptletException
   */
  public Boolean addHeadingSubreport(String text, Integer groupCount) throws JRScriptletException {
    String reference = null;

    Integer pageIndex = (Integer) scriptlet.getVariableValue(VARIABLE_NAME_PAGE_NUMBER);
    L.debug(" addHeadingSubreport()     page: "+pageIndex);

    reference = text;
    Collection headings = getHeadings();
    // Same rule as addHeading: added only when the count is null or 0.
    if (text != null && (groupCount == null || (groupCount != null && groupCount.intValue() == 0))) {
      //add heading
      L.debug("addHeading for: ");
      L.debug("       prg: "+text);
      L.debug("      page: "+pageIndex);
      L.debug("      group_COUNT="+groupCount);
      headings.add(new HeadingBean(HeadingBean.HEADING_TWO,  text,  reference, HeadingBean.getBackReference(reference),  pageIndex,  null));
    }
    return Boolean.FALSE; 

  }
  
  /**
   * Add a level-2 heading for a sreport, under an eventual level-1 heading.
   * The reference will be parentHeading_text
   * @param parentHeading the text for the parent (highest) level heading for the item
   * @param text the text for the TOC heading entry
   * @throws JRScriptletException
   */
  public Boolean addHeadingSubreport(String parentHeading, String text) throws JRScriptletException {
    String reference = null;

    Integer pageIndex = (Integer) scriptlet.getVariableValue(VARIABLE_NAME_PAGE_NUMBER);
    L.debug(" addHeadingSubreport()     page: "+pageIndex);

    reference = text;
    Collection headings = getHeadings();
    if (text != null) {
      if (parentHeading!=null && !parentHeading.isEmpty()) {
        // "P" and "T" give "P_T". This path checks the parent with isEmpty, and a null parent
        // leaves the reference as the text.
        reference = parentHeading+"_"+text;
      }
      L.debug("addHeading for: ");
      L.debug("      prg: "+text);
      L.debug("      parent="+parentHeading);
      L.debug("      page: "+pageIndex);
      headings.add(new HeadingBean(HeadingBean.HEADING_TWO,  text,  reference, HeadingBean.getBackReference(reference),  pageIndex,  null));
    }
    return Boolean.TRUE; 

  }

  /**
   * add a heading showing the text passed for given parameter found through (internal) request.
   * <p>
   * mainly used for the report placed in the heading entry
   */
  public Boolean addHeadingForParam(String paramName) throws JRScriptletException {
    return addHeadingForParam(paramName, HeadingBean.HEADING_TWO);
  }

  /**
   * add a heading showing the text passed for given parameter found through (internal) request.
   * <p>
   * mainly used for the report placed in the heading entry
   */
  public Boolean addHeadingForParam(String paramName, Integer headingLevel) throws JRScriptletException {
    if (paramName==null || "".equals(paramName)) {
      return Boolean.FALSE; 
    }
    Integer pageIndex = (Integer) scriptlet.getVariableValue(VARIABLE_NAME_PAGE_NUMBER);
    // Read from a report parameter, so the value stays the same for every record of the report.
    String prgNameFieldValue = (String) scriptlet.getParameterValue(paramName);
    
    if (prgNameFieldValue != null) {
      //add heading
      L.debug("addHeading for: "+prgNameFieldValue);
      L.debug("      page: "+pageIndex);
      Collection headings = getHeadings();
      
      headings.add(new HeadingBean(
          headingLevel, 
          prgNameFieldValue, 
          prgNameFieldValue,  
          HeadingBean.getBackReference(prgNameFieldValue),  
          pageIndex,  
          null));
    }
    return Boolean.FALSE; //not display the heading value to the report detail
  }
  
  public void setScriptlet(JRDefaultScriptlet scriptlet) {
    this.scriptlet = scriptlet;
  }

  /**
   * add a (first level) heading reporting a duplicate value of field {@code fieldName} in group {@code groupName}
   * @param fieldName name of the field holding the duplicate value
   * @param groupName name of the group in which the value is not unique
   * @return False
   * @throws JRScriptletException if an error occurs
   */
  public Boolean addDuplicateHeading(String fieldName, String groupName) throws JRScriptletException {
    if (fieldName==null || "".equals(fieldName)) {
      return Boolean.FALSE; 
    }
    if (groupName==null || "".equals(groupName)) {
      return Boolean.FALSE; 
    }
    String text = null;
    String reference = null;
    Integer pageIndex = (Integer) scriptlet.getVariableValue(VARIABLE_NAME_PAGE_NUMBER);
    
    String prgNameFieldValue = (String) scriptlet.getFieldValue(fieldName);
    // The message is filled with the group name and the field value. The resulting text is also
    // the reference, so equal messages share an anchor.
    text = Messages.getString(HeadingsScriptletFactory.class, "notUniqueField.entry", new String[]{groupName, prgNameFieldValue});
    if (text != null) {
      //add heading
      L.debug("addHeading for: ");
      L.debug("       prg: "+prgNameFieldValue);
      L.debug("      page: "+pageIndex);
      L.debug("      group_name="+groupName);
      Collection headings = getHeadings();
      reference = text;
      headings.add(new HeadingBean(HeadingBean.HEADING_TWO,  text,  reference, HeadingBean.getBackReference(reference),  pageIndex,  null));
    }
    return Boolean.FALSE; 
  }
  

  /**
   * same with {@link #addSubHeading(String, String, int)} using as reference 
   * <code>grandparent + "_" + parentHeading + "_" + currentHeading</code>
   * @param grandparent the text of the heading that is parent to {@code parentHeading}. Optional
   * @param parentHeading the text of the second level heading that is parent to the heading to be added
   *        Optional, if not specified level 1 is assumed
   * @param currentHeading the text to be used as second level heading to be added
   * @param pos the index on the TOC array in which the reference should be added
   * @return
   * @throws  JRScriptletException
   */
  public Boolean addSubSubHeading(String grandparent, String parentHeading, String currentHeading, int pos) throws  JRScriptletException {
    if (currentHeading==null || "".equals(currentHeading)) {
      return Boolean.TRUE; 
    }
    List<HeadingBean> headings = getHeadings();
    
    String text = currentHeading;
    String reference = currentHeading;
    // Prefixes are applied from the inside out, so the grandparent ends up leftmost: "G", "P", "C"
    // give "G_P_C".
    if (parentHeading != null && !"".equals(parentHeading)) {
      reference = parentHeading.concat("_").concat(reference);
    }
    if (grandparent != null && !"".equals(grandparent)) {
      reference = grandparent.concat("_").concat(reference);
    }
    
    Integer pageIndex = (Integer) scriptlet.getVariableValue(VARIABLE_NAME_PAGE_NUMBER);
    if (text != null) {
      L.debug("addSubSubHeading for: "+text+" of group: "+parentHeading);
      L.debug("      page: "+pageIndex);
      // HEADING_FOUR, one level below the HEADING_THREE entries from addSubHeading.
      HeadingBean el = new HeadingBean(HeadingBean.HEADING_FOUR,  text,  reference, HeadingBean.getBackReference(reference),  pageIndex,  null);
      if (pos==-1) {//add to the end
        headings.add(el);
      } else {//pos value provided
        headings.add(pos, el);
      }
    }
    return Boolean.TRUE;
  }  

   
 }
