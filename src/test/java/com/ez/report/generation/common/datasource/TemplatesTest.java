/*
 * Fills each data source's own compiled template, taken from getReportTemplate, with the source
 * itself, and checks that the expected texts appear somewhere in the print. It repeats this for
 * every layout or style each source offers. A second test loads templates and the default logo
 * through the class path, a file URL and a resource path.
 */
package com.ez.report.generation.common.datasource;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ez.report.generation.common.utils.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JRStyledTextAttributeSelector;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperReportsContext;
import net.sf.jasperreports.engine.util.JRStyledTextUtil;

import org.junit.Test;

public class TemplatesTest {

	/** all texts of the printed elements, frames included, as they print: styled markup read */
	public static List<String> texts(List<? extends JRPrintElement> elements) {
		// Frames are searched recursively, and styled markup is parsed, so an escaped value shows
		// as printed: "&lt;1&gt;" reads "<1>".
		List<String> texts = new ArrayList<String>();
		JasperReportsContext context = DefaultJasperReportsContext.getInstance();
		for (JRPrintElement element : elements) {
			if (element instanceof JRPrintText) {
				texts.add(JRStyledTextUtil.getInstance(context).getStyledText((JRPrintText) element,
						JRStyledTextAttributeSelector.getNoneSelector(context)).getText());
			} else if (element instanceof JRPrintFrame) {
				texts.addAll(texts(((JRPrintFrame) element).getElements()));
			}
		}
		return texts;
	}

	/**
	 * No parameters are given; each template must print from the data source alone.
	 */
	private static JasperPrint fill(SubreportDataSource ds) throws JRException {
		JasperReport report = Utils.loadReport(ds.getReportTemplate());
		assertNotNull(report);
		return JasperFillManager.fillReport(report, new HashMap<String, Object>(), ds);
	}

	private static void assertFilled(SubreportDataSource ds, String... expected) throws JRException {
		List<String> texts = new ArrayList<String>();
		for (JRPrintPage page : fill(ds).getPages()) {
			texts.addAll(texts(page.getElements()));
		}
		// Only presence is checked; order and extra texts do not matter.
		assertTrue(texts + " lacks " + asList(expected), texts.containsAll(asList(expected)));
	}

	/**
	 * Four items, a to d, with values a1 to d1, all in group "grp" and each with an anchor.
	 */
	private static List<ObjectForSubreport> items() {
		List<ObjectForSubreport> list = new ArrayList<ObjectForSubreport>();
		for (String exp : new String[] { "a", "b", "c", "d" }) {
			ObjectForSubreport obj = new ObjectForSubreport();
			obj.setExp(exp);
			obj.setExpVal(exp + "1");
			obj.setElGroup("grp");
			obj.setAnchor("anchor_" + exp);
			list.add(obj);
		}
		return list;
	}

	@Test
	public void everyDataSourceFillsItsOwnTemplates() throws JRException {
		// Expected texts per SC1 layout, in order from layout 1 to 7; layout 7 is the one that
		// prints the nested subreport.
		String[][] sc1 = { { "Title", "a", "a1", "b", "b1" }, { "C1", "C2", "a", "a1" }, { "Title", "Desc", "a", "b" },
				{ "Title", "Details", "a", "a1" }, { "Title", "a", "b" }, { "grp", "a", "a1" }, { "Title", "a", "b", "nested" } };
		for (int layout = 1; layout <= sc1.length; layout++) {
			List<ObjectForSubreport> list = items();
			ObjectForSubreport nested = new ObjectForSubreport();
			nested.setExp("nested");
			// Only the first item carries a nested source, holding one item "nested".
			list.get(0).setSubreportDS(new SC2DataSource("Inner", asList(nested)));
			SC1DataSource ds = new SC1DataSource("Title", list);
			ds.setLayout(layout);
			ds.setColumn1Name("C1");
			ds.setColumn2Name("C2");
			ds.setTitleDescription("Desc");
			ds.setGroupDetails("Details");
			assertFilled(ds, sc1[layout - 1]);
		}
		List<ObjectForSubreport> escaped = items();
		escaped.get(1).setExpVal("R&D <1>");
		// The source escapes "R&D <1>" and the template renders it back, so the print shows the
		// raw text.
		assertFilled(new SC2DataSource("Two", escaped), "Two", "a", "a1", "b", "R&D <1>", "c");
		// The group name also contains '&', and it must print unchanged in the grouped layout.
		escaped.forEach(item -> item.setElGroup("Year & end"));
		SC2DataSourceWithGroup grouped = new SC2DataSourceWithGroup("Grouped", escaped);
		grouped.setCol1Name("Name");
		grouped.setCol2Name("Value");
		assertFilled(grouped, "Grouped", "Name", "Value", "Year & end", "a", "a1", "b", "R&D <1>", "c");

		// Expected texts for SC3 layouts 1 to 5; layout 4 shows the extra title.
		String[][] sc3 = { { "Three", "a", "b", "c" }, { "a1", "b", "c1" }, { "a", "b", "c", "c1" },
				{ "Three", "More", "a" }, { "Three", "a", "d" } };
		for (int layout = 1; layout <= sc3.length; layout++) {
			SC3DataSource ds = new SC3DataSource("Three", items());
			ds.setLayout(layout);
			ds.setExtraTitle("More");
			assertFilled(ds, sc3[layout - 1]);
		}
		for (int layout = 1; layout <= 2; layout++) {
			SC4DataSource ds = new SC4DataSource("Four", items());
			ds.setLayout(layout);
			ds.setExtraTitle("More");
			assertFilled(ds, layout == 1 ? new String[] { "Four", "a", "b", "c", "d" } : new String[] { "More", "d" });
		}
		for (int layout = 1; layout <= 3; layout++) {
			// Each pass needs a fresh list, because the table source empties the list it reads.
			SC3TableDataSource ds = new SC3TableDataSource("H1", "H2", "H3", new ArrayList<Object4TestReport>(
					asList(new Object4TestReport("x", "y", "z"), new Object4TestReport("u", "v", "w"))));
			ds.setTitle("Table");
			ds.setExtraTitle("More");
			ds.setLayout(layout);
			assertFilled(ds, layout == 1 ? new String[] { "Table", "H1", "x", "w" } : layout == 2
					? new String[] { "More", "H3", "y" } : new String[] { "H2", "z", "u" });
		}
		for (int style = 1; style <= 2; style++) {
			List<ReportRow> rows = new ArrayList<ReportRow>();
			for (int i = 1; i <= 2; i++) {
				ReportRow row = new ReportRow("g", "name" + i, "v" + i);
				row.setThirdField("3" + i);
				row.setFourthField("4" + i);
				row.setSeventhField("7" + i);
				rows.add(row);
			}
			SC7DataSource ds = new SC7DataSource("Seven", rows, new String[] { "t1", "t2", "t3", "t4", "t5", "t6", "t7" });
			ds.setLayoutStyle(style);
			ds.setExtraTitle("More");
			assertFilled(ds, style == 1 ? new String[] { "t1", "t7", "name1", "31", "42", "72" }
					: new String[] { "More", "t4", "v2", "71" });
		}
		// alone, both print nothing: JasperReports inhibits a break on a page that holds nothing yet
		assertEquals(asList(), texts(fill(new SPageBreakDataSource()).getPages().get(0).getElements()));
		assertEquals(asList(), texts(fill(new SEmptySpaceDataSource()).getPages().get(0).getElements()));
	}

	@Test
	public void templatesAndLogoLoadFromTheClassPathAndUrls() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		// Loads a compiled .jasper from the class path into the parameters under the given name
		// and reports success.
		assertTrue(Utils.putSubreportStream("reports/subCols2.jasper", "sub", params));
		assertEquals("subCols2", ((JasperReport) params.get("sub")).getName());
		// A missing resource returns false and leaves no entry in the map.
		assertTrue(!Utils.putSubreportStream("reports/none.jasper", "none", params) && !params.containsKey("none"));

		File file = new File(getClass().getClassLoader().getResource("reports/subCols3.jasper").toURI());
		// A file URL string works as well as a class path name.
		try (InputStream stream = Utils.getResourceStreamFromPlugin(file.toURI().toString())) {
			assertEquals("subCols3", Utils.loadReport(stream).getName());
		}
		assertEquals("subCols4", Utils.loadReport("reports/subCols4.jasper").getName());
		// The default logo stream must decode as an image.
		assertNotNull(ImageIO.read(Utils.getDefaultLogo()));
	}
}
