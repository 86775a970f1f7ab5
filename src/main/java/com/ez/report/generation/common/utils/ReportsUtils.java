package com.ez.report.generation.common.utils;

import com.ez.report.generation.common.internal.Activator;
import com.ez.report.generation.common.model.HeadingBean;
import com.ez.report.generation.common.scriptlets.HeadingsScriptlet;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRAbstractScriptlet;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintAnchorIndex;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRTemplatePrintFrame;
import net.sf.jasperreports.engine.fill.JRTemplatePrintLine;
import net.sf.jasperreports.engine.fill.JRTemplatePrintRectangle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helpful functions for Jasper Reports - threat with caution, changes in JR API may cause inconsistent behaviour.
 */
public class ReportsUtils {


	
	public static final String COPYRIGHT="\n\nLicensed Materials - Property of Acme\n"+
			"5737-B16\n"+
			"© Copyright Acme Corp. 2003, 2017.\n"+
			"US Government Users Restricted Rights - Use, duplication or disclosure\n"+
			"restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";

	private static final Logger L = LoggerFactory.getLogger(ReportsUtils.class);

	/**
	 * parameter {@link Locale#getLanguage()}; 
	 * exists if the server has the requested locale (see {@link Locale#getLanguage()} 
	 * and {@link #JA_FONTNAME} for example of the jasper font, visible in preview)
	 */
	public static final String LANGUAGE_PARAMETER = "language";
	public static final String LANGUAGE_PARAM_JAPANESE = "JA";
	public static final String LANGUAGE_PARAM_CHINESE = "ZH";
	/** the classification of Locale is not exact for "zh_TW" (this return {@link Locale#CHINESE}) */
	public static final String LANGUAGE_PARAM_CHINESE_TRADITIONAL = "ZH_TW";
	public static final String LANGUAGE_PARAM_KOREAN = "KO";


	/** the number of bytes in a block */
	public static final int BLOCK_SIZE = 1024;
	/**
	 * Half a block: 1024 >> 1 = 512.
	 */
	public static final int MIN_GROTH_COUNT = BLOCK_SIZE>>1;
	public static final int MAX_CACHED_PAGES = 100;
	/**
	 * These keys must equal element keys in the report templates. The counter texts sit inside the
	 * frame keyed frmPageNr, which is matched ignoring case, while the text keys are matched
	 * exactly.
	 */
	public static final String pageNrKey = "txtPage";
	public static final String countingFrameKey = "frmPageNr";
	private static final String countingFrameLineKey = "line";
	public static final String totalPagesNrKey = "txtTotalPages";

	/**
	 * Stands in for each character dropped by prepareTooltip and stripNonValidXMLCharacters.
	 */
	public static final String NON_PRINTING_CHAR_MARKER = ".";

	public static final String HEADINGS_TEMPLATE_PARAMETERNAME = "headingsTemplate";
	public static final String HEADINGS_TEMPLATE_PARAMETER_EZVALUE = "reports/HeadingsReport.jasper";
	public static final String HEADINGS_TEMPLATE_PARAMETER_STRETCH = "reports/HeadingsReportWithFrame.jasper";

	public static final String SCRIPTLET_PARAMETERNAME = "scriptlet";

	/** indicate that the entity has limited number of rows in report **/
	public static final String LIMIT_RESTRICTION_MARKER = " *";
	/** this marker will be added to entities with inverted filter (eg. Not in group) */
	public static final String NAME_RESTRICTION_MARKER = " !";
	public static final String ASIAN_LANGUAGE_PARAMETER = "asian_language";
	/** Japanese font name for  PDF/preview/Java2D/AWT */
	private static final String JA_FONTNAME = "HeiseiKakuGo-W5";
	/** Korean font name for PDF/preview/Java2D/AWT */
	private static final String KO_FONTNAME = "HYGoThic-Medium";
	/** Traditional Chinese font name for PDF/preview/Java2D/AWT */
	private static final String ZH_TW_FONTNAME = "MSung-Light";
	/** Simplified Chinese font name for PDF/preview/Java2D/AWT */
	private static final String ZH_FONTNAME = "STSong-Light";

	/**
	 * The page count in the report template is {@link #pageNrKey} and will be modified by this method.
	 * The page nr is calculated this way:
	 * actualPageNr=currentPageNr+moved
	 * This value will be placed in printable element with key {@link #pageNrKey}; the total page count
	 * in {@link #totalPagesNrKey} is decreased by one when pageToDelete is set.
	 *
	 * @param jasperPrint - - finished report form which we want move TOC
	 * @param pageToDelete - actually it is empty last page of the report (vitrualizated). This page will not be add to any jasperPrint
	 * @param moved - how many pages was moved from the end of the papers ({@link #moveTableOfContents(JasperPrint)} )
	 * @param useAnchorIndexes - if true the page numbers are collected from full report, page number related hiperlinks are fixed  
	 */
	private static void changePageNumber(JasperPrint jasperPrint, JRPrintPage pageToDelete, int moved, boolean useAnchorIndexes) {
		String appendixKey = "txtAppendix";
		String appendixAnchor = HeadingBean.replaceIllegalForHiperlink("appendix");
		int appendixPage = 0;//page number starts from 1
		
		List pages = jasperPrint.getPages();
		// Starts after page 0 and the moved TOC pages (indices 1..moved), so only body pages are
		// renumbered.
		for (int j = moved+1; j < pages.size(); j++) {
			JRPrintPage page = (JRPrintPage) pages.get(j);
			Collection elements = page.getElements();
			boolean found = false;
			boolean appendixFound = false;
			if (elements != null && elements.size() > 0) {
				if (!found) {
					Iterator it = elements.iterator();
					// The scan of a page stops once its page number is set. A txtAppendix text is
					// therefore seen only if it comes before the counting frame in element order.
					while (it.hasNext() && !found) {
						JRPrintElement element = (JRPrintElement) it.next();
						if (element instanceof JRTemplatePrintFrame && countingFrameKey.equalsIgnoreCase(element.getKey())) {
							List els = ((JRTemplatePrintFrame) element).getElements();
							Iterator iterator = els.iterator();
							while (iterator.hasNext()) {
								Object elem = iterator.next();
								if (elem instanceof JRPrintText) {
									if (pageNrKey.equals(((JRPrintText) elem).getKey())) {
										String str = ((JRPrintText) elem).getFullText();
										// Counter texts must hold plain integers. Anything else
										// throws NumberFormatException out of moveTableOfContents.
										int initPage = Integer.valueOf(str).intValue();
										// Body numbers shift by the TOC length: with moved = 3, a
										// page printed as 2 becomes 5.
										int newValue = initPage+moved;
										L.debug("counter of page " + initPage + " changed to " + String.valueOf(newValue));
										((JRPrintText) elem).setText(String.valueOf(newValue));
										// If the appendix marker came earlier on this page, the
										// renumbered counter replaces the index-based
										// appendixPage.
										if (appendixFound) {
											appendixPage = newValue; 
											L.debug("appendixPage was modified to "+appendixPage);
										}
										found = true;
										// With a page to delete, the scan goes on past the page
										// number, so a total counter after it in the frame is also
										// reduced.
										if (pageToDelete == null) {
											break;
										}
									} else if (totalPagesNrKey.equals(((JRPrintText) elem).getKey())) {
										String str = ((JRPrintText) elem).getFullText();
										int initValue = Integer.valueOf(str).intValue();
										int newValue = pageToDelete != null ? initValue-1 : initValue;
										L.debug("total nr changed from " + initValue + " to " + String.valueOf(newValue));
										((JRPrintText) elem).setText(String.valueOf(newValue));
										if (found) {
											break;
										}
									}
								}
							}
						} else if (element instanceof JRPrintText) {
							if (appendixKey.equals(((JRPrintText) element).getKey())) {
								// This is the 1-based position in the reordered list: index 8
								// gives 9.
								appendixPage = j+1;
								appendixFound = true;
								L.debug("appendix found at page "+j);
								if (found) {
									break;
								}
							}
						}
					}
				}
			}
		}
		// appendixPage stays 0 when no appendix text was found, which turns off the appendix
		// override in checkElement.
		changeNumbersInTOC(jasperPrint, moved, appendixAnchor, appendixPage, useAnchorIndexes);
	}

	/**
	 * Change numbers of page in Table of Contents. The TOC must exist in jasperPrint.
	 * 
	 * @param jasperPrint - the report whose pages 1..moved hold the table of contents
	 * @param moved - the number of pages that is moved to a first pages of the document
	 * @param appendixAnchor the anchor name to be used for searching in TOC
	 * @param appendixPage the number of page where the appendix is located.
	 * @param useAnchorIndexes - if true the page number is get used anchor indexes in Jasper Print, else the method use previously calculated number and add {@code moved}  
	 */
	private static void changeNumbersInTOC(JasperPrint jasperPrint, int moved, String appendixAnchor, int appendixPage, boolean useAnchorIndexes) {
		List pages = jasperPrint.getPages();
		Map anchors = jasperPrint.getAnchorIndexes();
		// After the move the TOC occupies indices 1..moved; page 0 is not scanned.
		for (int j = 1; j < moved+1; j++) {//start from the second page
			JRPrintPage page = (JRPrintPage) pages.get(j);
			Collection elements = page.getElements();
			if (elements != null && elements.size() > 0) {
				Iterator it = elements.iterator();
				while (it.hasNext()) {
					JRPrintElement element = (JRPrintElement) it.next();
					// Heading frames are searched one level deep. Any other element, including
					// other frames, is checked only by itself.
					if (element instanceof JRTemplatePrintFrame && element.getKey() != null && element.getKey().startsWith("frameHeading")) {
						List els = ((JRTemplatePrintFrame) element).getElements();
						Iterator iterator = els.iterator();
						while (iterator.hasNext()) {
							element = (JRPrintElement) iterator.next();
							checkElement(moved, appendixAnchor, appendixPage, useAnchorIndexes, element, anchors);
						}
					} else {// outside frame
						checkElement(moved, appendixAnchor, appendixPage, useAnchorIndexes, element, anchors);
					}
				}
			}
		}
	}

	private static void checkElement(int moved, String appendixAnchor,
			int appendixPage, boolean useAnchorIndexes,
			JRPrintElement element, Map anchors) {
		if (element instanceof JRPrintText && pageNrKey.equals(((JRPrintText) element).getKey())) {
			String anchor = ((JRPrintText) element).getHyperlinkAnchor();
			JRPrintAnchorIndex anchIdx = (JRPrintAnchorIndex) anchors.get(anchor);
			int initPage = -1;
			String newValue = "";
			String str = ((JRPrintText) element).getFullText();
			initPage = Integer.valueOf(str).intValue();
			// Anchor page indexes are 0-based, so +1 gives the printed number; an unknown anchor
			// gives -1.
			int pg = anchIdx!=null ? anchIdx.getPageIndex()+1: -1;
			// The anchor page is used only with useAnchorIndexes and a known anchor. Otherwise the
			// old number is shifted: 4 with moved = 3 gives 7.
			int newNr = useAnchorIndexes && pg>-1? pg : initPage+moved;
			L.debug("anchName: "+anchor+" useAnchorPage="+pg+" ;;; pg="+(initPage+moved));
			newValue = String.valueOf(newNr);

			// The TOC entry whose anchor matches the appendix anchor (ignoring case) shows
			// appendixPage whenever an appendix was found.
			if (appendixPage!=0 && anchor.equalsIgnoreCase(appendixAnchor)) {
				L.debug("appendix page found in TOC");
				if (newNr  != appendixPage) {
					newValue = String.valueOf(appendixPage);
				}
			}
			((JRPrintText) element).setText(newValue);
			L.debug("page number ["+initPage+"] from TOC was changed to: ["+ newValue+"]");
		}
	}


	/**
	 * Filter (remove) <a href="http://www.w3.org/TR/REC-xml/#charsets" >not-printable</a> characters (form 0x00 to 0x1F) -> on these place will be displayed {@link #NON_PRINTING_CHAR_MARKER}.
	 * This is used when we want to put them as tooltip. Also {@code &} is replaced by {@code &&}.
	 * @param tooltip - string to be filtered
	 * @return filtered string, or null if tooltip is null or empty
	 */
	public static String prepareTooltip(String tooltip) {
		// Returns null for null or empty input, unlike stripNonValidXMLCharacters, which returns
		// "".
		if (tooltip == null || "".equals(tooltip)) {
			return null;
		}
		StringBuffer out = new StringBuffer();
		final int lowerBound = 0x20;
		for (int i = 0; i < tooltip.length(); i = tooltip.offsetByCodePoints(i, 1)) {
			int current = tooltip.codePointAt(i); //NOTE: No IndexOutOfBoundsException caught here; it should not happen.
			// Tab, LF, CR, 0x20-0xD7FF, 0xE000-0xFFFD and 0x10000-0x10FFFF are kept. Every other
			// code point, a lone surrogate too, is replaced by one NON_PRINTING_CHAR_MARKER.
			if ((current == 0x9) || (current == 0xA) || (current == 0xD) || 
					((current >= lowerBound) && (current <= 0xD7FF)) || 
					(current >= 0xE000 && current <= 0xFFFD) || 
					(current >= 0x10000 && current <= 0x10FFFF)) {          
				// Each ampersand is doubled: "A&B" becomes "A&&B".
				if (current == '&') {
					out.append("&&");
				} else {
					out.appendCodePoint(current);
				}
			} else {
				L.debug("int value of a non-printable char in tooltip: "+current);
				out.append(NON_PRINTING_CHAR_MARKER);
			}
		}
		return out.toString();
	}


	/**
	 * Replaces {@code &}, {@code >}, {@code <} and {@code "} by their XML entities.
	 * Perform filter for not-printable chars - see {@link #prepareTooltip(String)}.
	 * With ignoreNewLine = false the text "LF" or "CR" is inserted before each line feed or carriage return;
	 * with ignoreNewLine = true line feeds and carriage returns are kept unchanged.
	 * 
	 * @param in string to filter
	 * @param ignoreNewLine if true no "LF"/"CR" markers are inserted
	 * @return filtered string, empty if in is null or empty
	 * 
	 * @see <a href="http://en.wikipedia.org/wiki/Newline">http://en.wikipedia.org/wiki/Newline</a>
	 */
	public static String stripNonValidXMLCharacters(String in, boolean ignoreNewLine) {
		StringBuffer out = new StringBuffer();
		@SuppressWarnings("unused")//for info
		boolean currentStringHasNonPrintChar = false;
		// Null or empty input gives "", never null.
		if (in == null || "".equals(in)) {
			return "";
		}
		final int lowerBound = 0x20;
		for (int i = 0; i < in.length(); i = in.offsetByCodePoints(i, 1)) {
			int current = in.codePointAt(i); //NOTE: No IndexOutOfBoundsException caught here; it should not happen.
			if ((current == 0x9) || (current == 0xA) || (current == 0xD) || 
					((current >= lowerBound) && (current <= 0xD7FF)) || 
					(current >= 0xE000 && current <= 0xFFFD) || 
					(current >= 0x10000 && current <= 0x10FFFF)) {          
				// Only &, >, < and " are escaped; an apostrophe passes unchanged. "<a & b>"
				// becomes "&lt;a &amp; b&gt;".
				if (current == '&') {
					out.append("&amp;");
				} else if (current == '>') {
					out.append("&gt;");
				} else if (current == '<') {
					out.append("&lt;");
				} else if (current == '"') {
					out.append("&quot;");
				} else {
					// The marker text goes before the kept control char: "a\nb" becomes "aLF\nb",
					// and CRLF becomes "CR\rLF\n".
					if (!ignoreNewLine) {//insert LF in the string
						if (current == 0xA) {
							out.append("LF");
						} else if (current == 0xD){
							out.append("CR");
						}
					}
					out.appendCodePoint(current);
				}
			} else {
				L.debug("int value of a non-printable char: "+current);
				currentStringHasNonPrintChar = true;
				out.append(NON_PRINTING_CHAR_MARKER);
			}
		}
		return out.toString();
	}



	/**
	 * Moves the "table of content" from current place to 1st page, next pages
	 * this must be located on first page of the report, we assume that there isn't any elements
	 * with key 'line'
	 * @param jasperPrint - search in all pages for special key and do moving ("change order in the pages list")
	 * Doesn't do anything if key is not found or params are null or empty.
	 */
	public static void moveTableOfContents(JasperPrint jasperPrint) {
		moveTableOfContents(jasperPrint, false);
	}
	
	/**
	 * Moves the "table of content" from current place to 1st page, next pages
	 * this must be located on first page of the report, we assume that there isn't any elements
	 * with key 'line'.
	 * {@code useAnchorIndexes} is reqired for forward references or any subreport using  
	 * @param jasperPrint - search in all pages for special key and do moving ("change order in the pages list")
	 * @param useAnchorIndexes - if true the page numbers are collected from full report, page number related hiperlinks are fixed
	 * Doesn't do anything if key is not found or params are null or empty.
	 */
	public static void moveTableOfContents(JasperPrint jasperPrint, boolean useAnchorIndexes) {
		if (jasperPrint != null) {
			List pages = jasperPrint.getPages();
			if (pages != null && pages.size() > 0) {
				L.trace("moveTableOfContents(); pages.size="+pages.size());
				JRPrintPage pageToDelete = null;
				// Key of the text that marks the start of the TOC subreport.
				String key = "hiddenTxt";
				int i;
				boolean isFound = false;
				JRPrintPage page = null;
				Collection elements = null;
				Iterator it = null;
				JRPrintElement element = null;
				// Searches from the last page backwards, so the last page holding the "hiddenTxt"
				// marker is the one used. The loop's i-- runs once more after the break, so i ends
				// one below the marker page: with the marker at index 7 of 10 pages, i is 6.
				for (i = pages.size()-1; i >= 0 && !isFound; i--) {
					page = (JRPrintPage) pages.get(i);
					elements = page.getElements();
					if (elements != null && elements.size() > 0) {
						it = elements.iterator();
						while (it.hasNext() && !isFound) {
							element = (JRPrintElement) it.next();
							if (element instanceof JRPrintText) {
								if (key.equals(((JRPrintText) element).getKey())) {
									isFound = true;
									break;
								}
							}
						}
					}
				}

				// A marker on the first page leaves i at -1: the TOC already leads, and nothing moves.
				if (isFound && i >= 0) {
					L.debug("move pages from "+(i+1)+" to "+pages.size());
					int moved = 0;//how many pages is moved to some positions before end
					int indexToAdd = 0;
					// The deletion candidate is the page just before the TOC, not the marker page.
					// After the move it ends up last, at index i+moved.
					pageToDelete = (JRPrintPage) pages.get(i);
					List elems = pageToDelete.getElements();
					// The page stays marked for deletion only if it has no elements or a single
					// JRTemplatePrintRectangle. Any other content clears pageToDelete.
					if (elems.size() > 0) {
						if (elems.size() == 1) {
							Iterator itt = elems.iterator();
							while (itt.hasNext()) {
								Object obj = itt.next();
								/*
								 * a page holding only a JRTemplatePrintRectangle is an empty
								 * page and stays marked for deletion
								 */
								if (!(obj instanceof JRTemplatePrintRectangle)) {
									pageToDelete = null; //we should not delete a page if it has elems
								}
							}
						} else {//if it has more than one printable element
							pageToDelete = null; //we should not delete a page
						}
					}

					// Each page from the marker onward is removed and reinserted right after page
					// 0, keeping the TOC in order. With i=6 and 10 pages, indices 7, 8 and 9 go to
					// 1, 2 and 3, and moved becomes 3.
					for (int j = i+1; j < pages.size(); j++) {//i->page to delete; j->next page index
						indexToAdd = j-i;
						jasperPrint.addPage(indexToAdd, jasperPrint.removePage(j));
						moved++;
					}

					// moved is 0 when the marker is on the last page. Then no page number changes,
					// and with a page to delete only the first txtTotalPages found inside a
					// frmPageNr frame is reduced by one.
					if (moved != 0) {
						changePageNumber(jasperPrint, pageToDelete, moved, useAnchorIndexes);
					} else if (pageToDelete != null) {
						boolean found = false;
						for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
							page = (JRPrintPage) iterator.next();
							elements = page.getElements();
							if (elements != null) {
								for (Iterator iterator2 = elements.iterator(); iterator2.hasNext() && !found;) {
									element = (JRPrintElement) iterator2.next();
									if (element instanceof JRTemplatePrintFrame && countingFrameKey.equalsIgnoreCase(element.getKey())) {
										List els = ((JRTemplatePrintFrame) element).getElements();
										for (Iterator iterator3 = els.iterator(); iterator3.hasNext() && !found;) {
											Object obj = iterator3.next();
											if (obj instanceof JRPrintText && totalPagesNrKey.equals(((JRPrintText) obj).getKey())) {
												String str = ((JRPrintText) obj).getFullText();
												int initPage = Integer.valueOf(str).intValue();
												int newValue = initPage-1;
												L.debug("total nr of pages changed from " + initPage+ " to " + String.valueOf(newValue)+ " (empty last page removed)");
												((JRPrintText) obj).setText(String.valueOf(newValue));
												found = true;
												break;
											}
										}
									}
								}
							}
						}
					}

				} else {
					L.trace("hiddentxt (start of TOC subreport) not found, or on the first page");
				}

				// This runs after renumbering, so changePageNumber has also visited this page.
				if (pageToDelete != null) {
					L.debug("remove a final blank page "+pageToDelete);
					pages.remove(pageToDelete);
				} else {
					L.debug("blank page do not exist at the end of the report");
				}
			} else {
				L.trace("moveTOC(); no pages in report");
			}
		}
	}


	/**
	 * Renumbers pages 1..n in list order and sets every total counter to n. After removing 2 of 12
	 * pages, the totals read 10.
	 */
	private static void renumberPages(List pages) {
		int totalNr = pages.size();
		int pageNr = 0;
		for (Iterator itr = pages.iterator(); itr.hasNext();) {
			JRPrintPage page = (JRPrintPage) itr.next();
			Collection elements = page.getElements();
			// Counted for every page, even pages without a counter frame, so the numbers follow
			// list position.
			pageNr++;
			boolean found = false;
			if (elements != null && elements.size() > 0) {
				if (!found) {
					Iterator it = elements.iterator();
					while (it.hasNext() && !found) {
						JRPrintElement element = (JRPrintElement) it.next();
						if (element instanceof JRTemplatePrintFrame && countingFrameKey.equalsIgnoreCase(element.getKey())) {
							List els = ((JRTemplatePrintFrame) element).getElements();
							Iterator iterator = els.iterator();
							while (iterator.hasNext()) {
								Object elem = iterator.next();
								if (elem instanceof JRPrintText) {
									if (totalPagesNrKey.equals(((JRPrintText) elem).getKey())) {
										String str = ((JRPrintText) elem).getFullText();
										// initValue is only logged, but a non-numeric text still
										// throws NumberFormatException here.
										int initValue = Integer.valueOf(str).intValue();
										int newValue = totalNr;
										L.debug("total nr changed from " + initValue + " to " + String.valueOf(newValue));
										((JRPrintText) elem).setText(String.valueOf(newValue));
										if (found) {
											break;
										}
									} else if (pageNrKey.equals(((JRPrintText) elem).getKey())) {
										String str = ((JRPrintText) elem).getFullText();
										int initPage = Integer.valueOf(str).intValue();
										int newValue = pageNr;
										L.debug("counter of page " + initPage + " changed to " + String.valueOf(newValue));
										((JRPrintText) elem).setText(String.valueOf(newValue));
										found = true;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 *
	 * @param pages - all pages of report (after report was filled)
	 * @param reportName - used for tracing/optionaly information
	 */
	public static void removeEmptyPages(List pages, String reportName) {
		removeEmptyPages(pages, reportName, false);
	}


	/**
	 * Empty pages are removed. The pageNr, the total page number must be refreshed.
	 * The pageNr&&totalPages elements are ignored.
	 * @param pages - all pages of report (after report was filled)
	 * @param reportName - used for tracing/optionaly information
	 * @param mustRecount - if {@code true} the page numbers and the total page count are recounted after removing pages
	 */
	public static void removeEmptyPages(List pages, String reportName, boolean mustRecount) {
		List pagesToRemove = new ArrayList();
		// A page is removed unless some element counts as content. A page with null or no elements
		// is always removed.
		for (Iterator iterator = pages.iterator(); iterator.hasNext();) {
			JRPrintPage page = (JRPrintPage) iterator.next();
			boolean hasElements = false;
			if (page.getElements() != null && !page.getElements().isEmpty()) {
				// Search for elements that are actual content
				for (Iterator iterator2 = page.getElements().iterator(); iterator2.hasNext() && !hasElements;) {
					Object object = iterator2.next();
					if (object instanceof JRTemplatePrintFrame) {
						JRTemplatePrintFrame frame = (JRTemplatePrintFrame) object;
						if (frame.getElements() != null && !frame.getElements().isEmpty()) {
							hasElements = true;
						} else {
							hasElements = false;
						}
						// This rule applies only if the frame is reached before any content
						// element, so the element order of the page decides. mustRecount set here
						// stays true for all later pages and forces a recount even when the caller
						// passed false.
						if (countingFrameKey.equalsIgnoreCase(frame.getKey()) && page.getElements().size() == 2) {
							// a page with only the page counter frame and one more element counts as empty;
							// the page numbers must then be recounted
							hasElements = false;
							mustRecount = true;
						}
					} else if (object instanceof JRTemplatePrintRectangle) {
						hasElements = false;
					} else if (object instanceof JRTemplatePrintLine && countingFrameLineKey.equals(((JRTemplatePrintLine) object).getKey())) {
						// the line of the page counter is not content
					} else {
						hasElements = true;
					}
				}
			}
			if (!hasElements) {
				pagesToRemove.add(page);
			}
		}
		if (!pagesToRemove.isEmpty()) {
			// Pages are removed from the caller's own list.
			pages.removeAll(pagesToRemove);
			L.debug("removed {} empty page(s) from report: {}", pagesToRemove.size(), reportName);
			// The recount happens only when at least one page was removed.
			if (mustRecount) {
				renumberPages(pages);
			}
		}
	}


	/**
	 * Add the scriptlet instance to the report parameters.
	 * If no class name is given, {@link HeadingsScriptlet} is used with the class loader of this bundle.
	 * 
	 * @param parameters - all report parameters
	 * @param className - string - full name of class that inherits {@link JRAbstractScriptlet}
	 * @param loader - loader to be used for scriplet instantiation
	 */
	public static void addScriptlet(Map parameters, String className, ClassLoader loader) {
		JRAbstractScriptlet scriptlet;
		try {
			// An empty name selects HeadingsScriptlet and also replaces the caller's loader with
			// the loader of this bundle.
			if (className == null || className.isEmpty()) {
				className = HeadingsScriptlet.class.getName();
				loader = Activator.class.getClassLoader();
				L.info("didn't specified scriptlet class; default it will be used, the same for loader!");
			}
			
			scriptlet = instantiateScriptlet(className, loader);
			// "REPORT_SCRIPTLET" is the built-in JasperReports parameter that carries the report
			// scriptlet.
			parameters.put("REPORT_SCRIPTLET", scriptlet);
		} catch (JRException e) {
			// Failures are only logged. parameters is left unchanged and no exception reaches the
			// caller.
			L.error("cannot instantiate scriptlet " + className, e);
		}
	}

	/**
	 * Get the scriptlet by full name, the class must have a public no-argument constructor.
	 * 
	 * @param scriptletClassName - full name of scriptlet
	 * @param loader - loader for scriptlet instantiation
	 * @return instance of the provided by name {@link JRAbstractScriptlet}
	 * @throws JRException - if the class is not found by name or the scriptlet cannot be instantiated
	 */
	private static JRAbstractScriptlet instantiateScriptlet(String scriptletClassName, ClassLoader loader) throws JRException {
		JRAbstractScriptlet scriptlet = null;
		try {
			// A null loader throws NullPointerException here, which the generic catch below wraps
			// as a JRException.
			Class scriptletClass = loader.loadClass(scriptletClassName);
			L.debug(scriptletClassName+" scriptlet found");
			// Class.newInstance needs an accessible no-argument constructor. A class that is not a
			// JRAbstractScriptlet fails the cast and is wrapped in the same way.
			scriptlet = (JRAbstractScriptlet)scriptletClass.newInstance();
			L.debug(scriptletClassName+" scriptlet instantiated");
		} catch (ClassNotFoundException e) {
			throw new JRException("Error loading scriptlet class : " + scriptletClassName, e);
		} catch (Exception e) {
			throw new JRException("Error creating scriptlet class instance : " + scriptletClassName, e);
		}
		return scriptlet;
	}


	/**
	 * If the default {@link Locale} of the JVM is Japanese, Korean, Traditional Chinese or Chinese,
	 * the parameter {@link #LANGUAGE_PARAMETER} is added to params Map with the matching value.
	 * @param params - report parameters
	 */
	public static void addLocaleParameter(Map params) {
		Locale loc = Locale.getDefault();
		L.info("locale: {}", loc);

		// Only the JVM default locale is consulted. For other languages nothing is put, so any
		// value already in params stays.
		if (Locale.JAPANESE.getLanguage().equals(loc.getLanguage())) {
			params.put(LANGUAGE_PARAMETER, LANGUAGE_PARAM_JAPANESE);
		} else if (Locale.KOREAN.getLanguage().equals(loc.getLanguage())) {
			params.put(LANGUAGE_PARAMETER, LANGUAGE_PARAM_KOREAN);
		} else if (Locale.TRADITIONAL_CHINESE.equals(loc)) {
			params.put(LANGUAGE_PARAMETER, LANGUAGE_PARAM_CHINESE_TRADITIONAL);
		} else if (Locale.CHINESE.getLanguage().equals(loc.getLanguage())) {
			params.put(LANGUAGE_PARAMETER, LANGUAGE_PARAM_CHINESE);
		}
		L.info("report language parameter: {}", params.get(LANGUAGE_PARAMETER));
	}

	public static String getFontName(Locale loc) {
		if (loc == null) {
			loc = Locale.getDefault();
		}
		// The Japanese font is the fallback for every locale other than Korean and Chinese,
		// English included.
		String ret = JA_FONTNAME;
		if (Locale.KOREAN.getLanguage().equals(loc.getLanguage())) {
			ret = KO_FONTNAME;
		} else if (Locale.TRADITIONAL_CHINESE.equals(loc)) {
			ret = ZH_TW_FONTNAME;
		} else if (Locale.CHINESE.getLanguage().equals(loc.getLanguage())) {
			ret = ZH_FONTNAME;
		}

		L.trace("locale: {}, font name: {}", loc, ret);
		return ret;
	}

	/**
	 * Creates the AWT font suited for the given locale.
	 * @param loc - locale, the default locale is used if null
	 * @param size - font size
	 * @param bold - true for a bold font
	 * @return the font
	 */
	public static Font getFont(Locale loc, int size, boolean bold) {
		if (loc == null) {
			loc = Locale.getDefault();
		}
		String fontName = getFontName(loc);
		Font ret = new Font(fontName, bold? Font.BOLD : Font.PLAIN, size);
		L.trace("locale: {}, font: {}", loc, ret);
		return ret;
	}
	
	/**
	 * Sets the PDF font and encoding of the conditional styles of "languageStyle"
	 * according to the {@link #ASIAN_LANGUAGE_PARAMETER} parameter.
	 * @param jReport - the main report
	 * @param params - report parameters, subreports among them are checked too
	 */
	public static void preCustomizePrint(JasperReport jReport,
			Map params) {
		if (jReport != null) {
			// params must not be null once jReport is. Without ASIAN_LANGUAGE_PARAMETER, no style
			// is changed.
			String asianLang = (String)params.get(ASIAN_LANGUAGE_PARAMETER);
			if (asianLang != null) {
				Set<JRStyle> toCheck = new HashSet<JRStyle>();
				// Every JasperReport among the parameter values is treated as a subreport, and its
				// styles are adjusted too.
				for (Object v : params.values()) {
					if (v instanceof JasperReport && ((JasperReport)v).getStyles() != null) {
						toCheck.addAll(Arrays.asList(((JasperReport)v).getStyles()));
					}
				}
				JRStyle[] styles = jReport.getStyles();
				if (styles!=null && styles.length>0) {
					toCheck.addAll(Arrays.asList(styles));
				}
				
				Set<JRStyle> customStyles = new HashSet<JRStyle>();// it depend for the style setUp in report
				for (JRStyle st : toCheck) {
					// Only the conditional styles of a style named languageStyle (any case) are
					// changed; the base style itself is not.
					if ("languageStyle".equalsIgnoreCase(st.getName()) && st.getConditionalStyles() != null) {
						customStyles.addAll(Arrays.asList(st.getConditionalStyles()));
					}
				}

				if (!customStyles.isEmpty()) {
					for (JRStyle jaStyle : customStyles) {
						L.trace("style name: "+jaStyle.getName());
						jaStyle.setPdfEmbedded(true);
						String pdfFont = null;
						String pdfEncoding = "UTF-8";
						// The value is compared with the lower-case codes "zh" and "ko", so every
						// Chinese value gets STSong-Light. Any other value keeps the PDF font but
						// still gets embedding and UTF-8 encoding.
						if (Locale.CHINESE.getLanguage().equals(asianLang)) {
							pdfFont = ZH_FONTNAME;
							pdfEncoding = "UniGB-UCS2-H";
						} else if (Locale.KOREAN.getLanguage().equals(asianLang)) {
							pdfFont = KO_FONTNAME;
							pdfEncoding = "UniKS-UCS2-H";
						}
							
						if (pdfFont != null) {
							jaStyle.setPdfFontName(pdfFont);
						}
						jaStyle.setPdfEncoding(pdfEncoding);
					}
				} else {
					L.warn("conditional language style not found!");
				}
			}
		}
		
	}


}
