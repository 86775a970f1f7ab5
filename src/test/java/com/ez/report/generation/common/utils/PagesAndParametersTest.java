/*
 * These tests check the report utilities against small print pages built in memory from the static
 * text, counter and page helpers. The helpers model a counter frame holding a page number and a
 * total, and counterTexts reads them back after page removal. Other tests check that title
 * parameters are taken from inputs and messages, and that graph files are copied next to a report
 * in a temporary folder. The last test covers scriptlet selection by class name.
 */
package com.ez.report.generation.common.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ez.internal.utils.PathUtils;
import com.ez.report.generation.common.datasource.TemplatesTest;
import com.ez.report.generation.common.internal.Messages;
import com.ez.report.generation.common.scriptlets.HeadingsScriptlet;
import com.ez.report.generation.common.scriptlets.HeadingsScriptletFactory;
import com.ez.report.generation.common.scriptlets.HeuristicScriptlet;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.base.JRBasePrintPage;
import net.sf.jasperreports.engine.fill.JRTemplateFrame;
import net.sf.jasperreports.engine.fill.JRTemplatePrintFrame;
import net.sf.jasperreports.engine.fill.JRTemplatePrintRectangle;
import net.sf.jasperreports.engine.fill.JRTemplatePrintText;
import net.sf.jasperreports.engine.fill.JRTemplateRectangle;
import net.sf.jasperreports.engine.fill.JRTemplateText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PagesAndParametersTest {

	/**
	 * Each test gets a fresh root folder, removed afterwards, so exported copies never leak
	 * between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The key set on the template is what distinguishes counter texts from body texts in the page
	 * under test.
	 */
	public static JRTemplatePrintText text(String key, String value) {
		JRTemplateText template = new JRTemplateText(null, null);
		template.setKey(key);
		JRTemplatePrintText text = new JRTemplatePrintText(template, null);
		text.setText(value);
		return text;
	}

	/**
	 * Page number goes in first and total second, so counterTexts on a single counter yields
	 * [page, total].
	 */
	public static JRTemplatePrintFrame counter(String page, String total) {
		JRTemplateFrame template = new JRTemplateFrame(null, null);
		template.setKey(ReportsUtils.countingFrameKey);
		JRTemplatePrintFrame frame = new JRTemplatePrintFrame(template, null);
		frame.addElement(text(ReportsUtils.pageNrKey, page));
		frame.addElement(text(ReportsUtils.totalPagesNrKey, total));
		return frame;
	}

	public static JRPrintPage page(JRPrintElement... elements) {
		JRBasePrintPage page = new JRBasePrintPage();
		for (JRPrintElement element : elements) {
			page.addElement(element);
		}
		return page;
	}

	/** the texts of a page's counter frame */
	public static List<String> counterTexts(JRPrintPage page) {
		List<String> texts = new ArrayList<String>();
		for (JRPrintElement element : page.getElements()) {
			// Every frame on the page contributes, whatever its key, so pages in these tests hold
			// at most one frame.
			if (element instanceof JRTemplatePrintFrame) {
				texts.addAll(TemplatesTest.texts(((JRTemplatePrintFrame) element).getElements()));
			}
		}
		return texts;
	}

	@Test
	public void emptyPagesAreRemovedAndCountersRenumbered() {
		JRPrintPage cover = page(text("title", "Cover"));
		JRPrintPage counterOnly = page(counter("2", "5"), new JRTemplatePrintRectangle(new JRTemplateRectangle(null, null), null));
		JRPrintPage body = page(text("body", "x"), counter("3", "5"));
		JRPrintPage last = page(counter("5", "5"), text("body", "y"));
		// Five pages go in: the counter-plus-rectangle page and the bare page count as empty,
		// leaving 3. Body moves from 3 of 5 to 2 of 3 and last from 5 of 5 to 3 of 3.
		List<JRPrintPage> pages = new ArrayList<JRPrintPage>(asList(cover, counterOnly, page(), body, last));

		ReportsUtils.removeEmptyPages(pages, "report");

		assertEquals(asList(cover, body, last), pages);
		assertEquals(asList("2", "3"), counterTexts(body));
		assertEquals(asList("3", "3"), counterTexts(last));

		// without a counter-only page nothing is recounted
		pages.add(page());
		ReportsUtils.removeEmptyPages(pages, "report");
		// The appended bare page is still dropped, bringing the size back to 3.
		assertEquals(3, pages.size());
		assertEquals(asList("3", "3"), counterTexts(last));
	}

	@Test
	public void titleParametersComeFromInputsAndMessages() {
		Map<String, Object> params = new HashMap<String, Object>();
		// With no inputs, no parameter is added at all.
		Utils.setParamsForTitle(params, new HashMap<String, Object>());
		assertTrue(params.isEmpty());

		InputStream logo = Utils.getDefaultLogo();
		Map<String, Object> inputs = new HashMap<String, Object>();
		inputs.put(ReportsConstants.OWNER_FIELD, "Ann");
		inputs.put(ReportsConstants.ORG_FIELD, "Org");
		inputs.put(ReportsConstants.ORG_ROLE_FIELD, "Lead");
		inputs.put(ReportsConstants.IMAGEHEADER_FIELD, logo);
		Utils.setParamsForTitle(params, inputs);
		// The logo stream is stored as the same object, not re-read or copied.
		assertSame(logo, params.get("logoImg"));
		assertEquals("Org", params.get("title.orgValue"));
		assertEquals("Ann", params.get("title.col1Value"));
		assertEquals("Lead", params.get("title.col2Value"));
		// These labels come from the message bundle rather than from the inputs.
		assertEquals("Organization", params.get("title.orgName"));
		assertEquals("Role", params.get("titleCol2"));

		// Arguments fill the message placeholders in order, and an unknown key yields null rather
		// than an exception.
		assertEquals("Value not unique in group G: v",
				Messages.getString(HeadingsScriptletFactory.class, "notUniqueField.entry", new String[] { "G", "v" }));
		assertNull(Messages.getString(Utils.class, "no.such.key", new String[0]));
	}

	@Test
	public void graphFilesAreExportedBesideTheReport() throws Exception {
		// Cleanup removes the metadata folder only when this test created it, so an existing one
		// survives.
		boolean hadMetadata = PathUtils.METADATA_FOLDER.exists();
		File graph = new File(Utils.getGraphsDirectory(), "graph.png");
		try {
			Files.write(graph.toPath(), new byte[] { 1, 2, 3 });
			File report = new File(tmp.getRoot(), "report.pdf");
			// A relative name with no source is read from the graphs directory and written under
			// the same name beside report.pdf.
			Utils.exportFile("./graph.png", report, null);
			assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(tmp.getRoot(), "graph.png").toPath()));

			// An explicit source path is copied under the given target name.
			Utils.exportFile("copy.png", report, graph.getPath(), false);
			assertTrue(new File(tmp.getRoot(), "copy.png").exists());
			// With no source and no such graph file, nothing is written.
			Utils.exportFile("none.png", report, null, false);
			assertFalse(new File(tmp.getRoot(), "none.png").exists());
		} finally {
			// The file is deleted before its directory because File.delete fails on a non-empty
			// directory.
			graph.delete();
			graph.getParentFile().delete();
			if (!hadMetadata) {
				PathUtils.METADATA_FOLDER.delete();
			}
		}
	}

	@Test
	public void scriptletIsPutIntoParameters() {
		Map<String, Object> params = new HashMap<String, Object>();
		// A null class name falls back to a HeadingsScriptlet.
		ReportsUtils.addScriptlet(params, null, null);
		assertEquals(HeadingsScriptlet.class, params.get("REPORT_SCRIPTLET").getClass());

		// A named class loaded through the given loader replaces the earlier entry under the same
		// key.
		ReportsUtils.addScriptlet(params, HeuristicScriptlet.class.getName(), getClass().getClassLoader());
		assertEquals(HeuristicScriptlet.class, params.get("REPORT_SCRIPTLET").getClass());

		// Clearing first lets the emptiness check show that neither the unknown class nor the
		// non-scriptlet String class adds an entry.
		params.clear();
		ReportsUtils.addScriptlet(params, "no.such.Scriptlet", getClass().getClassLoader());
		ReportsUtils.addScriptlet(params, String.class.getName(), getClass().getClassLoader());
		assertTrue(params.isEmpty());
	}
}
