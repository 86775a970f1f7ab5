/*
 * Adds a fixed table-of-contents entry for a scores page to the shared headings list that the
 * inherited heading methods also fill. getHeadings reads that list from the report's headings
 * variable and creates an empty one if it is null, so this method works as the first call too.
 */
package com.ez.report.generation.common.scriptlets;

import com.ez.report.generation.common.internal.Messages;
import com.ez.report.generation.common.model.HeadingBean;

import java.util.Collection;

import net.sf.jasperreports.engine.JRScriptletException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeuristicScriptlet extends HeadingsScriptlet {

	private static final Logger L = LoggerFactory.getLogger(HeuristicScriptlet.class);

  public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp.\n"
      + "5737-B16\n"
      + "© Copyright Example Corp. 2003, 2016.\n"
      + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
      + "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
  

  public HeuristicScriptlet () {
    L.trace("HeuristicScriptlet constructor");
  }
  
  
  /**
   * add a heading for the Scores page in HR report
   * @return
   * @throws JRScriptletException 
   */
  public String addScoresPage() throws JRScriptletException {
    Collection headings = getHeadings();
    String text = Messages.getString(HeuristicScriptlet.class, "scores.page.title");
    String reference = "scores";
    // The page is fixed at 3 rather than read from the PAGE_NUMBER variable as the other heading
    // methods do.
    Integer pageIndex = new Integer(3);
    if (text != null) {
      L.debug("addHeading for Scores page: ");
      L.debug("      page: "+pageIndex);
      headings.add(new HeadingBean(HeadingBean.HEADING_TWO,  text,  reference, HeadingBean.getBackReference(reference),  pageIndex,  null));
    }
    // Unlike the Boolean-returning heading methods, this returns a text value to the calling
    // report expression.
    return "scores page";
  }
  
 }
