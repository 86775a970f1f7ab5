/*
 * Runs the example's main into a temporary folder and reads the PDF back. It checks that page 2 is
 * the table of contents and that each group's entry names the page where that group starts, and
 * not the page before it. It also checks that every page from 3 on ends with a "Page n of total"
 * footer and that page 1 starts with the report name.
 */
package com.ez.report.example;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExampleReportTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesAPdfWithTheTableOfContentsOnPageTwo() throws Exception {
		String pdf = new File(tmp.getRoot(), "example.pdf").getPath();
		ExampleReport.main(new String[] { pdf });

		PdfReader reader = new PdfReader(pdf);
		PdfTextExtractor extractor = new PdfTextExtractor(reader);
		int pages = reader.getNumberOfPages();
		String toc = extractor.getTextFromPage(2);
		assertTrue(toc, toc.startsWith("Table of Contents"));
		for (String group : new String[] { "Programs", "Files", "Jobs" }) {
			// Matches the group name followed by the page number printed after it in the table of
			// contents.
			Matcher entry = Pattern.compile(group + "\\s*(\\d+)").matcher(toc);
			assertTrue(toc, entry.find());
			int page = Integer.parseInt(entry.group(1));
			assertTrue(extractor.getTextFromPage(page).startsWith(group));
			assertFalse(extractor.getTextFromPage(page - 1).startsWith(group));
		}
		for (int page = 3; page <= pages; page++) {
			// Whitespace is collapsed because extracted text breaks lines unpredictably, and the
			// footer check needs single spaces.
			String text = extractor.getTextFromPage(page).replaceAll("\\s+", " ");
			assertTrue(text, text.endsWith("Page " + page + " of " + pages));
		}
		assertTrue(extractor.getTextFromPage(1).startsWith("Application Inventory"));
	}
}
