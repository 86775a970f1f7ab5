package com.ez.report.generation.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ez.report.generation.common.datasource.Object4TestReport;

import java.awt.Font;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignConditionalStyle;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.junit.Test;

public class TextLocaleAndStylesTest {

	@Test
	public void textIsCleanedForTooltipsAndXml() {
		assertNull(ReportsUtils.prepareTooltip(""));
		assertEquals("A&&B.\tC", ReportsUtils.prepareTooltip("A&B\u0001\tC"));
		assertEquals("", ReportsUtils.stripNonValidXMLCharacters(null, false));
		assertEquals("&lt;a &amp; &quot;b&quot;&gt;'.CR\rLF\n",
				ReportsUtils.stripNonValidXMLCharacters("<a & \"b\">'\u0000\r\n", false));
		assertEquals("a\nb", ReportsUtils.stripNonValidXMLCharacters("a\nb", true));
		assertEquals("\uD842\uDFB7 &amp; x", ReportsUtils.stripNonValidXMLCharacters("\uD842\uDFB7 & x", true));
		assertEquals("\uD83D\uDE00&&.", ReportsUtils.prepareTooltip("\uD83D\uDE00&\uDE00"));

		Object4TestReport row = new Object4TestReport("<l>", "<m>", "<r>", "<g>");
		row.setLeftValueExpresion("<lv>");
		row.setFourthField("<4>");
		row.setFifthField("<5>");
		assertEquals("<l>", row.getLeftExpresion());
		assertEquals("&lt;g&gt;", row.getElementFromGroup());
		assertEquals("&lt;lv&gt;", row.getLeftValueExpresion());
		assertEquals("", row.getRightValueExpresion());
		assertEquals("&lt;4&gt;", row.getFourthField());
		assertEquals("<5>", row.getFifthField());
	}

	@Test
	public void localeGivesLanguageParameterAndFonts() {
		Locale saved = Locale.getDefault();
		try {
			String[] expected = { "JA", "KO", "ZH_TW", "ZH", null };
			Locale[] locales = { Locale.JAPAN, Locale.KOREA, Locale.TRADITIONAL_CHINESE, Locale.SIMPLIFIED_CHINESE,
					Locale.ENGLISH };
			for (int i = 0; i < locales.length; i++) {
				Locale.setDefault(locales[i]);
				Map<String, Object> params = new HashMap<String, Object>();
				ReportsUtils.addLocaleParameter(params);
				assertEquals(locales[i].toString(), expected[i], params.get(ReportsUtils.LANGUAGE_PARAMETER));
			}
			assertEquals("HeiseiKakuGo-W5", ReportsUtils.getFontName(null));
		} finally {
			Locale.setDefault(saved);
		}
		assertEquals("HYGoThic-Medium", ReportsUtils.getFontName(Locale.KOREAN));
		assertEquals("MSung-Light", ReportsUtils.getFontName(Locale.TAIWAN));
		assertEquals("STSong-Light", ReportsUtils.getFontName(Locale.CHINA));
		assertEquals("HeiseiKakuGo-W5", ReportsUtils.getFontName(Locale.ENGLISH));
		Font font = ReportsUtils.getFont(Locale.KOREAN, 12, true);
		assertEquals("HYGoThic-Medium", font.getName());
		assertTrue(font.isBold());
	}

	private static JasperReport reportWithLanguageStyle(String name) throws JRException {
		JasperDesign design = new JasperDesign();
		design.setName(name);
		JRDesignStyle style = new JRDesignStyle();
		style.setName("languageStyle");
		JRDesignConditionalStyle conditional = new JRDesignConditionalStyle();
		conditional.setConditionExpression(new JRDesignExpression("$P{asian_language} != null"));
		style.addConditionalStyle(conditional);
		design.addStyle(style);
		return JasperCompileManager.compileReport(design);
	}

	private static JRStyle conditional(JasperReport report) {
		return report.getStyles()[0].getConditionalStyles()[0];
	}

	@Test
	public void asianLanguageSetsPdfFontsOfLanguageStyles() throws JRException {
		JasperReport main = reportWithLanguageStyle("main");
		JasperReport sub = reportWithLanguageStyle("sub");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sub", sub);
		ReportsUtils.preCustomizePrint(main, params);
		assertNull(conditional(main).getOwnPdfEncoding());

		// subreports with no styles, or with a languageStyle that has no conditional styles
		JasperDesign plain = new JasperDesign();
		plain.setName("plain");
		params.put("plain", JasperCompileManager.compileReport(plain));
		JRDesignStyle bare = new JRDesignStyle();
		bare.setName("languageStyle");
		plain.addStyle(bare);
		params.put("bare", JasperCompileManager.compileReport(plain));

		params.put(ReportsUtils.ASIAN_LANGUAGE_PARAMETER, "zh");
		ReportsUtils.preCustomizePrint(main, params);
		for (JasperReport report : new JasperReport[] { main, sub }) {
			assertEquals("STSong-Light", conditional(report).getPdfFontName());
			assertEquals("UniGB-UCS2-H", conditional(report).getPdfEncoding());
			assertTrue(conditional(report).isPdfEmbedded());
		}
		assertNull(main.getStyles()[0].getOwnPdfEncoding());

		params.put(ReportsUtils.ASIAN_LANGUAGE_PARAMETER, "ko");
		ReportsUtils.preCustomizePrint(main, params);
		assertEquals("HYGoThic-Medium", conditional(main).getPdfFontName());
		assertEquals("UniKS-UCS2-H", conditional(main).getPdfEncoding());

		params.put(ReportsUtils.ASIAN_LANGUAGE_PARAMETER, "ja");
		ReportsUtils.preCustomizePrint(main, params);
		assertEquals("HYGoThic-Medium", conditional(main).getPdfFontName());
		assertEquals("UTF-8", conditional(main).getPdfEncoding());
	}
}
