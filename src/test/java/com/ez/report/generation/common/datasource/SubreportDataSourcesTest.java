/*
 * Reads the subreport data sources directly as JRDataSource, with fields looked up by name. The
 * tests cover items made by DSFactory, how many items each row takes for a given column count, and
 * row breaks on element group or null items. They also cover hyperlink and anchor fields, value
 * escaping, table sources that consume their lists, and how element groups and the summary hand
 * out sources and titles.
 */
package com.ez.report.generation.common.datasource;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.junit.Test;

public class SubreportDataSourcesTest {

	private final DSFactory factory = new DSFactory();

	/**
	 * The sources look fields up by name only, so a bare design field with just a name is enough.
	 */
	static Object value(JRDataSource ds, String name) throws JRException {
		JRDesignField field = new JRDesignField();
		field.setName(name);
		return ds.getFieldValue(field);
	}

	/** reads every row of ds, each as the values of the given fields */
	static List<List<Object>> rows(JRDataSource ds, String... names) throws JRException {
		// Consumes the source; a second call on the same source returns no rows.
		List<List<Object>> rows = new ArrayList<List<Object>>();
		while (ds.next()) {
			rows.add(row(ds, names));
		}
		return rows;
	}

	private ObjectForSubreport item(String exp, String val, String group) {
		ObjectForSubreport obj = new ObjectForSubreport();
		obj.setExp(exp);
		obj.setExpVal(val);
		obj.setElGroup(group);
		return obj;
	}

	/**
	 * Every source built here has the title "Title", which SC1 rows repeat in titleField.
	 */
	private BaseSubreportDataSource filled(int kind, List<ObjectForSubreport> list) {
		BaseSubreportDataSource ds = factory.createDS(kind);
		ds.setTitle("Title");
		ds.setList(list);
		return ds;
	}

	@Test
	public void factoryObjectsFillRowsOfTheirColumns() throws JRException {
		List<ObjectForSubreport> list = new ArrayList<ObjectForSubreport>();
		list.add(factory.createObj(DSFactory.SC1_DATA_SOURCE, new String[] { "p", "one" }, null));
		list.add(factory.createObj(DSFactory.SC1_DATA_SOURCE, new String[] { "p", "two" }, null));
		SC1DataSource sc1 = (SC1DataSource) filled(DSFactory.SC1_DATA_SOURCE, list);
		sc1.setGroupDetails("details");
		// SC1 takes one item per row: the second value is leftField, the first is parentTOC, and
		// setGroupDetails fills "groupName.details".
		assertEquals(asList(asList("Title", "one", "p", "details"), asList("Title", "two", "p", "details")),
				rows(sc1, "titleField", "leftField", "parentTOC", "groupName.details"));

		list.clear();
		list.add(factory.createObj(DSFactory.SC2_WITH_GROUP_DATA_SOURCE, new String[] { "p", "x", "a", "1" }, "G"));
		list.add(factory.createObj(DSFactory.SC2_WITH_GROUP_DATA_SOURCE, new String[] { "p", "X", "b", "2" }, "g"));
		list.add(factory.createObj(DSFactory.SC2_WITH_GROUP_DATA_SOURCE, new String[] { "p", "y", "c", "3" }, "G"));
		// Two items share a row while their group holds: "x" and "X" (under labels "G" and "g")
		// pair up, while "y" starts a new row and reads "G: y". With no partner, rightField is
		// null and rightValue is "".
		assertEquals(asList(asList("G: x", "a", "1", "b", "2"), asList("G: y", "c", "3", null, "")),
				rows(filled(DSFactory.SC2_WITH_GROUP_DATA_SOURCE, list),
						"groupDiscriminator", "leftField", "leftValue", "rightField", "rightValue"));
		// An unknown kind gives null.
		assertNull(factory.createDS(99));
	}

	@Test
	public void twoColumnsCarryHyperlinksAndBothAnchors() throws JRException {
		ObjectForSubreport left = item("l", "<1>", null);
		left.setHyperlink("link");
		left.setAnchor("anchorL");
		ObjectForSubreport right = item("r", "2", null);
		right.setHyperlink("rlink");
		right.setAnchor("anchorR");
		List<ObjectForSubreport> list = new ArrayList<ObjectForSubreport>(asList(left, right, item("n", null, null)));
		// "<1>" is escaped to "&lt;1&gt;" for the styled-text template, and "hyperlink" repeats
		// the left item's link. The unpaired item with a null value reads "" with no links.
		assertEquals(asList(asList("&lt;1&gt;", "link", "link", "anchorL", "rlink", "anchorR"),
				asList("", null, null, null, null, null)),
				rows(filled(DSFactory.SC2_DATA_SOURCE, list), "leftValue", "hyperlink", "leftHyperlink",
						"leftAnchor", "rightHyperlink", "rightAnchor"));
	}

	@Test
	public void threeFourAndFiveColumnsBreakOnGroup() throws JRException {
		// Five items in group g and one in h, so rows break at f whatever the column count.
		List<ObjectForSubreport> list = asList(item("a", "1", "g"), item("b", "2", "g"), item("c", "3", "g"),
				item("d", "4", "g"), item("e", "5", "g"), item("f", "6", "h"));
		String[] fields = { "leftField", "middleField", "rightField", "fourthField", "fifthField" };
		list.get(0).setHyperlink("ha");
		list.get(0).setAnchor("anchorA");
		list.get(3).setAnchor("anchorD");

		// three columns link a row to its first item's hyperlink, never to its anchor
		assertEquals(asList(asList("a", "b", "c", "", null, "ha"), asList("d", "e", null, "", null, null),
				asList("f", null, null, "", null, null)), rows(filled(DSFactory.SC3_DATA_SOURCE, list),
				"leftField", "middleField", "rightField", "fourthField", "fifthField", "hyperlink"));

		SC4DataSource sc4 = new SC4DataSource("four", list);
		assertTrue(sc4.next());
		// Four columns fill a to d; fifthField is past the column count and reads null.
		assertEquals(asList("a", "b", "c", "d", null), row(sc4, fields));
		// currentValue holds one hyperlink per column, in column order.
		assertEquals(asList("ha", null, null, null), sc4.currentValue.getHyperlinkList());
		assertEquals(asList(asList("e", null, null, "", null), asList("f", null, null, "", null)), rows(sc4, fields));

		BaseSubreportDataSource five = new SC1DataSource("five", list) {
			{
				// The instance initializer runs after the SC1 constructor, so this column count
				// replaces the constructor's.
				setColumns(5);
			}
		};
		assertEquals(asList(asList("a", "b", "c", "d", "e"), asList("f", null, null, "", null)), rows(five, fields));
	}

	/**
	 * The timeout guards against next() never advancing past null items.
	 */
	@Test(timeout = 10000)
	public void rowsMovePastNullItemsAndWideRows() throws JRException {
		List<ObjectForSubreport> list = asList(item("a", null, null), null, item("b", null, null),
				item("c", null, null), null);
		// A null item ends the current row and is itself skipped: a stands alone, then b and c
		// pair up, and the trailing null adds no row.
		assertEquals(asList(asList("a", null), asList("b", "c")),
				rows(filled(DSFactory.SC2_DATA_SOURCE, list), "leftField", "rightField"));

		BaseSubreportDataSource six = new SC1DataSource("six", list) {
			{
				setColumns(6);
			}
		};
		// With six columns the same list is expected to give three rows.
		assertEquals(3, rows(six, "titleField").size());
	}

	@Test
	public void tableSourcesReadTheirRowsOnce() throws JRException {
		List<Object4TestReport> table = new ArrayList<Object4TestReport>(
				asList(new Object4TestReport("a", "b", "c"), new Object4TestReport("d", "e", "f")));
		SC3TableDataSource sc3 = new SC3TableDataSource("A", "B", "C", table);
		sc3.setExtraTitle("x");
		assertEquals(asList(asList("A", "C", "a", "b", "c", "x"), asList("A", "C", "d", "e", "f", "x")),
				rows(sc3, "col1Title", "col3Title", "col1Value", "col2Value", "col3Value", "extraTitle"));
		// The table source removes rows from the caller's list as it reads them.
		assertTrue(table.isEmpty());

		// The first constructor value is not col1Value; "n" is. The third, fourth and seventh
		// fields are read back as Integers (3, 4, 7), and an unset seventh field reads null.
		ReportRow full = new ReportRow("g", "n", "v");
		full.setThirdField("3");
		full.setFourthField("4");
		full.setSeventhField("7");
		ReportRow partial = new ReportRow("m", "w");
		partial.setThirdField("30");
		partial.setFourthField("40");
		String[] titles = { "t1", "t2", "t3", "t4", "t5", "t6", "t7" };
		SC7DataSource sc7 = new SC7DataSource("seven", new ArrayList<ReportRow>(asList(full, partial)), titles);
		assertEquals(asList(asList("t1", "t7", "n", 3, 4, 7), asList("t1", "t7", "m", 30, 40, null)),
				rows(sc7, "col1Title", "col7Title", "col1Value", "col3Value", "col4Value", "col7Value"));
	}

	@Test
	public void elementGroupsAndSummaryHandOnTheirSources() throws JRException {
		ElementGroupInfo empty = new ElementGroupInfo("Empty", "type");
		// A group without sources still yields one source on next(), whose single row reads "No
		// data available".
		assertTrue(empty.hasNoData());
		assertTrue(empty.next());
		assertEquals(asList(asList("No data available")),
				rows((JRDataSource) value(empty, "subreportDataSource"), "leftField"));
		assertFalse(empty.next());

		ElementGroupInfo group = new ElementGroupInfo("Group");
		BaseSubreportDataSource second = new SC1DataSource("Second", new ArrayList<ObjectForSubreport>(
				asList(item("a", null, null), item("b", null, null))));
		// Keys order the sources: second is added first, but first, keyed "a", is handed out
		// first.
		second.setKey("b");
		ObjectForSubreport notCounted = item("c", null, null);
		// Items marked like this are left out of the count shown in the title, so "First" gets
		// "(0)" while "Second" gets "(2)".
		notCounted.setNotCountInSummary(true);
		BaseSubreportDataSource first = new SC2DataSource("First", new ArrayList<ObjectForSubreport>(asList(notCounted)));
		first.setKey("a");
		group.addDataSource(second);
		group.addDataSource(first);
		assertFalse(group.hasNoData());
		assertSame(first, group.getDS("a"));

		// Sets the extra title on each source of the group.
		group.changeTitles("extra");
		assertTrue(group.next());
		assertSame(first, value(group, "subreportDataSource"));
		assertEquals(asList("First (0)", "extra"), row(first, "titleField", "extraTitle"));
		assertTrue(group.next());
		assertEquals("Second (2)", second.getTitle());
		assertFalse(group.next());

		Map<String, ElementGroupInfo> groups = new LinkedHashMap<String, ElementGroupInfo>();
		groups.put("z", new ElementGroupInfo("Z", "zt"));
		groups.put("a", empty);
		// Summary rows follow the map's insertion order, giving each group's name and type.
		assertEquals(asList(asList("Z", "zt"), asList("Empty", "type")),
				rows(new SummaryGenericDataSource(groups), "prg_name", "prg_type"));
	}

	private static List<Object> row(JRDataSource ds, String... names) throws JRException {
		List<Object> row = new ArrayList<Object>();
		for (String name : names) {
			row.add(value(ds, name));
		}
		return row;
	}
}
