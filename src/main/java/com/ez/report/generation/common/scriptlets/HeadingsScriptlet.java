package com.ez.report.generation.common.scriptlets;

import java.util.Collection;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

/**
 * JasperReports scriptlets, to be used in "call scriptlet" methods.
 * <p>
 * new exposure methods should be implemented in and delegated from {@link HeadingsScriptletFactory}
 * see {@link HeuristicScriptlet} for an example
 * 
 */
public class HeadingsScriptlet extends JRDefaultScriptlet {

  /**
   * Each scriptlet builds its own delegate around itself, so fields, variables and parameters are
   * read from this scriptlet's current report state at call time.
   */
  HeadingsScriptletFactory instance = new HeadingsScriptletFactory(this);
  
  /**
   * add a (first level) heading for the value found in current {@code fieldName}
   */  
  public Boolean addHeading(String fieldName) throws  JRScriptletException {
    // Passes no group count and no tooltip, so a heading is added whenever the field holds a
    // non-null value. The delegate always returns FALSE here.
    return instance.addHeading(fieldName);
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
   */  
  public Boolean addHeading(String fieldName, String groupCountName) throws  JRScriptletException {
    // A null or empty groupCountName means no count is read, and the heading is added as if the
    // count were 0.
    return instance.addHeading(fieldName, groupCountName);
  }
  
  /**
   * add a (first level) heading for the value found in current {@code fieldName}
   * @param groupCountName Name of a field used for counting the groups assigned to this heading.
   *   If the count is 0 (i.e. no groups of levels 2,3,... exist) the first level 
   *   heading is created.
   *   The count field is assumed to be counted in "current group immediate parent"
   *   basis i.e. it is reset to 0 when a new group record comes in a different (upper) level
   *  @param tocTooltip The tooltip to be added to the TOC list entry
   */  
  public Boolean addHeading(String fieldName, String groupCountName, String tocTooltip) throws  JRScriptletException {
    // The delegate reads groupCountName as a report variable, not a field. A name that cannot be
    // read is only logged and treated as no count, so the heading is still added.
    return instance.addHeading(fieldName, groupCountName, tocTooltip);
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
    // A pos of -1 appends. Any other value goes to List.add(int, E), so it must lie between 0 and
    // the current list size, or an IndexOutOfBoundsException is thrown.
    return instance.addSubHeading(parentHeading, currentHeading, pos);
  }
  
  /**
   * same with {@link #addSubHeading(String, String, int)} using as reference 
   * <code>parentHeading + "_" + currentHeading</code>
   */
  public Boolean addSubHeading(String parentHeading, String currentHeading) throws  JRScriptletException {
    // -1 appends the entry at the end of the headings list.
    return instance.addSubHeading(parentHeading, currentHeading, -1);
  } 
  
  /**
   * same with {@link #addSubHeading(String, String, int)} using as reference 
   * <code>parentHeading + "_" + currentHeading</code>
   * @param reference Explicitly specified reference for the new entry
   */
  public Boolean addSubHeading(String parentHeading, String currentHeading, String reference) throws  JRScriptletException {
    // A null reference falls back to the derived one, e.g. "A" and "B" give "A_B", or just "B"
    // when the parent is empty.
    if (reference==null) return instance.addSubHeading(parentHeading, currentHeading);
    // An explicit reference is used as given, with no tooltip, and the entry is appended.
    return instance.addSubHeading(parentHeading, currentHeading, reference, null, -1);
  }
  
  /**
   * Return the anchor name for a subheading
   * @param parentHeading
   * @param currentHeading
   * @return
   */
  public static String getAnchor(String parentHeading, String currentHeading) {
    // Static, so it needs no report state. The result goes through
    // HeadingBean.replaceIllegalForHiperlink, which the references built by addSubHeading do not.
    return HeadingsScriptletFactory.getAnchor(parentHeading, currentHeading);
  }
  
  /**
   * add a heading pointing to the table of contents
   * @return
   */
  public Boolean addSummaryHeading(String reference) throws  JRScriptletException {
    // The delegate records this entry at page 2, whatever the current page is.
    return instance.addSummaryHeading(reference);
  }

  /**
   * add a heading pointing to an appendix
   * @param reference of the appendix
   * @return
   */
  public Boolean addAppendixHeading(String reference) throws  JRScriptletException {
    // Recorded at the current PAGE_NUMBER, with the label taken from the appendix message.
    return instance.addAppendixHeading(reference);
   }
  
  /**
   * add a heading pointing to the details
   * @param reference of the details page
   * @return
   */
  public Boolean addReportDetailsHeading(String reference) throws  JRScriptletException {
    return instance.addReportDetailsHeading(reference);
  }

  /**
   * add a level 2 heading showing the text passed, if no groups were counted for it.
   * 
   * @param text     the text for the TOC heading entry
   * @param groupCount the count of groups assigned to this heading; the heading is added only if null or 0
   * @throws JRScriptletException
   */
  public Boolean addHeadingSubreport(String text, Integer groupCount) throws  JRScriptletException {
    // Adds nothing when text is null or groupCount is above 0. Returns FALSE either way.
    return instance.addHeadingSubreport(text, groupCount);    
  }
  
  /**
   * Add a level-2 heading for a sreport, under an eventual level-1 heading.
   * The reference will be parentHeading_text
   * @param parentHeading the text for the parent (highest) level heading for the item
   * @param text the text for the TOC heading entry
   * @throws JRScriptletException
   */
  public Boolean addHeadingSubreport(String parentHeading, String text) throws  JRScriptletException {
    // Always returns TRUE. An empty parentHeading leaves the reference as the text alone.
    return instance.addHeadingSubreport(parentHeading, text);    
  }
  
  /**
   * add a heading showing the text passed for given parameter found through (internal) request.
   * <p>
   * mainly used for the report placed in the heading entry
   */
  public Boolean addHeadingForParam(String paramName) throws JRScriptletException {
    // Uses HEADING_TWO as the level.
    return instance.addHeadingForParam(paramName);
  }
  
  /**
   * add a heading showing the text passed for given parameter found through (internal) request.
   * <p>
   * mainly used for the report placed in the heading entry
   */
  public Boolean addHeadingForParam(String paramName, Integer headingLevel) throws JRScriptletException {
    // The text is read from a report parameter, not a field. A null parameter value adds nothing,
    // and the result is always FALSE.
    return instance.addHeadingForParam(paramName, headingLevel);
  }
  
  /**
   * return the collection of headings collected so far
   *  
   */
  protected Collection getHeadings() throws JRScriptletException {
    // Subclasses such as HeuristicScriptlet add their own entries to this list. It lives in a
    // report variable and is created on first use.
    return instance.getHeadings();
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
    // Stored one level below addSubHeading. Empty parts are skipped: "G", "P", "C" give "G_P_C";
    // null, "P", "C" give "P_C".
    return instance.addSubSubHeading(grandparent, parentHeading, currentHeading, pos);
  } 

  /**
   * same with {@link #addSubHeading(String, String, int)} using as reference 
   * <code>parentHeading + "_" + currentHeading</code>
   * @param parentHeading the text of the second level heading that is parent to the heading to be added
   *        Optional, if not specified level 1 is assumed
   * @param currentHeading the text to be used as second level heading to be added
   * @param tooltip The tooltip to be shown in TOC
   * @param pos the index on the TOC array in which the reference should be added
   * @return
   * @throws  JRScriptletException
   */
  public Boolean addSubHeading(String parentHeading, String currentHeading, String tooltip, int pos) throws  JRScriptletException {
    // Reference derived as parentHeading_currentHeading. The tooltip is set on the TOC entry.
    return instance.addSubHeading(parentHeading, currentHeading, tooltip, pos);
  } 

  /**
   * same with {@link #addSubHeading(String, String, int)} using an explicit reference
   * @param parentHeading the text of the second level heading that is parent to the heading to be added
   *        Optional, if not specified level 1 is assumed
   * @param currentHeading the text to be used as second level heading to be added
   * @param reference Explicitly specified reference for the new entry
   * @param tooltip The tooltip to be shown in TOC
   * @return
   * @throws  JRScriptletException
   */
  public Boolean addSubHeading(String parentHeading, String currentHeading, String reference, String tooltip) throws  JRScriptletException {
    // The reference is used exactly as passed, and the entry is appended at the end.
    return instance.addSubHeading(parentHeading, currentHeading, reference, tooltip, -1);
  } 


}
