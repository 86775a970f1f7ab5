/*
 * Fills a small master report, one row per name, with the heading scriptlet and the headings
 * template, then checks what moveTableOfContents does to the print. It must put the table of
 * contents behind the cover and renumber the page counters, and keep each entry's page number
 * pointing at its body part. It must also remove a blank page, and leave the print alone when the
 * table of contents is on the first page or its page holds an unkeyed frame. The last test covers
 * the extra headings added by the heuristic scriptlet.
 */
package com.ez.report.generation.common.scriptlets;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ez.report.generation.common.utils.PagesAndParametersTest.counter;
import static com.ez.report.generation.common.utils.PagesAndParametersTest.counterTexts;
import static com.ez.report.generation.common.utils.PagesAndParametersTest.page;
import static com.ez.report.generation.common.utils.PagesAndParametersTest.text;

import com.ez.report.generation.common.datasource.TemplatesTest;
import com.ez.report.generation.common.model.HeadingBean;
import com.ez.report.generation.common.utils.ReportsUtils;
import com.ez.report.generation.common.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.fill.JRTemplateFrame;
import net.sf.jasperreports.engine.fill.JRTemplatePrintFrame;
import net.sf.jasperreports.engine.fill.JRTemplatePrintRectangle;
import net.sf.jasperreports.engine.fill.JRTemplateRectangle;

import org.junit.Test;

public class TableOfContentsTest {

	/**
	 * Compiled once and shared by all tests.
	 */
	private static JasperReport master;

	private Map<String, Object> params = new HashMap<String, Object>();

	private JasperPrint fill(String... names) throws JRException {
		if (master == null) {
			master = JasperCompileManager.compileReport(TableOfContentsTest.class.getResourceAsStream("/toc-master.jrxml"));
		}
		// Added only when absent, so a test can install its own scriptlet before filling.
		if (!params.containsKey("REPORT_SCRIPTLET")) {
			ReportsUtils.addScriptlet(params, null, null);
		}
		assertTrue(Utils.putSubreportStream(ReportsUtils.HEADINGS_TEMPLATE_PARAMETER_EZVALUE,
				ReportsUtils.HEADINGS_TEMPLATE_PARAMETERNAME, params));
		List<Map<String, ?>> rows = new ArrayList<Map<String, ?>>();
		for (String name : names) {
			rows.add(Collections.singletonMap("name", name));
		}
		return JasperFillManager.fillReport(master, params, new JRMapCollectionDataSource(rows));
	}

	private static List<String> texts(JRPrintPage page) {
		return TemplatesTest.texts(page.getElements());
	}

	@Test
	public void tocIsMovedAfterTheCoverAndRenumbered() throws Exception {
		for (boolean useAnchorIndexes : new boolean[] { false, true }) {
			String[] names = new String[20];
			for (int i = 0; i < names.length; i++) {
				// Even names get " & co", so their anchors need characters replaced.
				names[i] = "Group " + i + (i % 2 == 0 ? " & co" : "");
			}
			// A repeated name adds no heading of its own, so 20 rows give 19 headings.
			names[1] = names[0];
			params.clear();
			JasperPrint print = fill(names);
			List<HeadingBean> headings = new ArrayList<HeadingBean>(((HeadingsScriptlet) params.get("REPORT_SCRIPTLET")).getHeadings());
			assertEquals(19, headings.size());
			assertEquals(Integer.valueOf(2), headings.get(0).getPage());
			// Before the move, the first body part starts on page 2 and the next heading is on
			// page 4.
			assertEquals(Integer.valueOf(4), headings.get(1).getPage());
			int pages = print.getPages().size();

			ReportsUtils.moveTableOfContents(print, useAnchorIndexes);

			List<JRPrintPage> moved = print.getPages();
			assertEquals(pages, moved.size());
			assertEquals("Cover", texts(moved.get(0)).get(0));
			assertTrue(texts(moved.get(1)).contains("Table of Contents"));
			List<String> toc = texts(moved.get(1));
			toc.addAll(texts(moved.get(2)));
			for (int i = 3; i < pages; i++) {
				// Every body page keeps its position and count, so its counter reads its 1-based
				// index and the unchanged total.
				assertEquals(asList(String.valueOf(i + 1), String.valueOf(pages)), counterTexts(moved.get(i)));
			}
			for (HeadingBean heading : headings) {
				// Entries are indented four spaces and followed by their page number.
				String pageNr = toc.get(toc.indexOf("    " + heading.getText()) + 1);
				assertTrue(heading.getText() + " on " + pageNr,
						texts(moved.get(Integer.parseInt(pageNr) - 1)).contains(heading.getText() + " body"));
			}
		}
	}

	@Test
	public void blankPageBeforeTheTocIsRemoved() throws Exception {
		JasperPrint print = fill("A", "B");
		List<JRPrintPage> pages = print.getPages();
		// a page that the fill left blank but for a rectangle, counted in the totals
		print.addPage(3, page(new JRTemplatePrintRectangle(new JRTemplateRectangle(null, null), null)));
		for (int i = 1; i < 3; i++) {
			((JRPrintText) ((JRPrintFrame) pages.get(i).getElements().get(2)).getElements().get(1)).setText("5");
		}

		ReportsUtils.moveTableOfContents(print, false);

		// After the move the blank page is gone: 4 pages, with counters renumbered and entry B
		// pointing at page 4.
		assertEquals(4, pages.size());
		assertTrue(texts(pages.get(1)).contains("Table of Contents"));
		assertEquals(asList("3", "4"), counterTexts(pages.get(2)));
		assertEquals(asList("4", "4"), counterTexts(pages.get(3)));
		List<String> toc = texts(pages.get(1));
		assertEquals("4", toc.get(toc.indexOf("    B") + 1));
	}

	@Test
	public void tocOnTheFirstPageOrWithUnkeyedFramesIsKept() {
		JasperPrint print = new JasperPrint();
		print.addPage(page(text("hiddenTxt", "")));
		// With the table of contents on the only page, nothing moves.
		ReportsUtils.moveTableOfContents(print);
		assertEquals(1, print.getPages().size());

		JRPrintPage body = page(counter("1", "3"));
		print.addPage(0, page(text("title", "Cover")));
		print.addPage(1, body);
		print.getPages().get(2).addElement(new JRTemplatePrintFrame(new JRTemplateFrame(null, null), null));
		// The unkeyed frame keeps the table of contents in place, but the body's counter is still
		// rewritten from "1" to its position, 2 of 3.
		ReportsUtils.moveTableOfContents(print);
		assertEquals(body, print.getPages().get(2));
		assertEquals(asList("2", "3"), counterTexts(body));
	}

	@Test
	public void scoresAndDuplicateHeadingsAreAdded() throws Exception {
		// Installed before fill, which keeps an existing scriptlet; it is loaded through the given
		// class loader.
		ReportsUtils.addScriptlet(params, HeuristicScriptlet.class.getName(), getClass().getClassLoader());
		fill("A", "B");
		HeuristicScriptlet scriptlet = (HeuristicScriptlet) params.get("REPORT_SCRIPTLET");

		assertEquals("scores page", scriptlet.addScoresPage());
		assertEquals(Boolean.FALSE, scriptlet.instance.addDuplicateHeading("name", ""));
		// Both calls return FALSE; only the call with a group name adds a heading, so the count
		// below is 4.
		assertEquals(Boolean.FALSE, scriptlet.instance.addDuplicateHeading("name", "Group"));

		List<HeadingBean> headings = new ArrayList<HeadingBean>(scriptlet.getHeadings());
		assertEquals(4, headings.size());
		HeadingBean scores = headings.get(2);
		// The scores heading follows the two body headings, on page 3 with reference "scores".
		assertEquals(asList("Scores", "scores", 3), asList(scores.getText(), scores.getReference(), scores.getPage()));
		HeadingBean duplicate = headings.get(3);
		assertEquals("Value not unique in group Group: B", duplicate.getText());
		// The duplicate's reference is the anchor that getAnchor gives for its text with no group.
		assertEquals(HeadingsScriptlet.getAnchor(null, duplicate.getText()), duplicate.getReference());
	}
}
