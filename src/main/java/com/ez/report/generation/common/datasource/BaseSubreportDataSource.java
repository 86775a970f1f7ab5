/*
 * Feeds a subreport with rows built from a list of ObjectForSubreport items, packing up to columns
 * consecutive items into one Object4TestReport row. next() gathers the candidate items, and
 * constructCurrent decides how many of them fit, advancing idx once per placed item. next() then
 * maps that count back to real list positions so null gaps are skipped. getFieldValue answers
 * JasperReports field names from the current row and from the title, TOC, decision and list-name
 * settings. A subclass must call setColumns and a list must be set before iterating; while columns
 * is 0, no row is produced.
 */
package com.ez.report.generation.common.datasource;

import com.ez.report.generation.common.utils.ReportsUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseSubreportDataSource implements SubreportDataSource {

	private static final Logger LOG = LoggerFactory
			.getLogger(BaseSubreportDataSource.class);

	/**
	 * Items are read by index and cast to ObjectForSubreport, with null entries skipped. The
	 * no-argument constructor leaves this null until setList is called.
	 */
	protected List list;
	protected String title;
	protected String key;
	protected String tocEntry = null;
	/**
	 * Items per row, limited to 1..10 by setColumns.
	 */
	protected int columns = 0;
	protected String extraTitle;
	/**
	 * Row built by the last constructCurrent call that had items; getFieldValue reads it.
	 */
	protected Object4TestReport currentValue;
	/**
	 * Scratch buffer, cleared at the start of each next() call.
	 */
	private ArrayList<ObjectForSubreport> values = new ArrayList<ObjectForSubreport>();
	/**
	 * List position of the next item to consider.
	 */
	protected int idx = 0;
	private String decision;
	private Object listNamesDataSource;
	protected int count = 0;
	protected String tocTooltip= null;

	public BaseSubreportDataSource(String title, List list) {
		this.list = list;
		this.title = title;
		idx = 0;
	}

	public BaseSubreportDataSource() {
		idx = 0;
	}

	/**
	 * Each test runs on its own rather than as else-if, so a later matching branch overrides an
	 * earlier one. Fields read from currentValue need next() to have returned true first;
	 * otherwise currentValue is null and the call throws NullPointerException. titleField,
	 * subreportType4TOC, decision, listNamesDataSource and tocTooltip never touch it.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		Object value = null;
		LOG.trace("field.name={}", field.getName());
		if (field.getName().equals("titleField")) {
			value = title;
		}
		if (field.getName().equals("groupDiscriminator")) {
			value = currentValue.getElementFromGroup();
		}
		if (field.getName().equals("parentTOC")) {
			value = currentValue.getParentElement();
		}
		if (field.getName().equals("subreportType4TOC")) {
			value = tocEntry;
		}
		if (field.getName().equals("leftField")) {
			value = currentValue.getLeftExpresion();
		}
		if (field.getName().equals("leftValue")) {
			value = currentValue.getLeftValueExpresion();
		}
		if (field.getName().equals("middleField")) {
			value = currentValue.getMiddleExpresion();
		}
		field.getName().equals("middleValue");
		if (field.getName().equals("extraTitle")) {
			value = extraTitle;
		}
		if (field.getName().equals("rightField")) {
			value = currentValue.getRightExpresion();
		}
		if (field.getName().equals("rightValue")) {
			value = currentValue.getRightValueExpresion();
		}
		// When no extra title is set, the extraTitle field falls back to the current row's
		// hyperlink.
		if (field.getName().equals("extraTitle") && value == null) {
			value = currentValue.getHyperlink();
		}
		if (field.getName().equals("hyperlink")) {
			value = currentValue.getHyperlink();
		}
		if (field.getName().equals("fourthField")) {
			value = currentValue.getFourthField();
		}
		if (field.getName().equals("fifthField")) {
			value = currentValue.getFifthField();
		}
		if (field.getName().equals("decision")) {
			value = decision;
		}
		if (field.getName().equals("listNamesDataSource")) {
			value = listNamesDataSource;
		}
		// A row-level hyperlink takes precedence over the left item's own left hyperlink.
		if (field.getName().equals("leftHyperlink")) {
			if (currentValue.hasHyperlink()) {
				value = currentValue.getHyperlink();
			} else {
				value = currentValue.getLeftHyperlink();
			}
		}
		if (field.getName().equals("leftAnchor")) {
			value = currentValue.getLeftAnchor();
		}
		if (field.getName().equals("rightHyperlink")) {
			value = currentValue.getRightHyperlink();
		}
		// The stored tooltip is passed through ReportsUtils.prepareTooltip on every read, not once
		// when set.
		if (field.getName().equals("tocTooltip")) {
			value = ReportsUtils.prepareTooltip(tocTooltip);
		}
		if (field.getName().equals("rightAnchor")) {
			value = currentValue.getRightAnchor();
		}
		return value;
	}

	/**
	 * Skips null entries at idx, then collects up to columns items starting there and leaves null
	 * entries out. constructCurrent counts the items it places, and idx then moves past the last
	 * placed item's list position. While columns is still 0 this returns false at once. Example:
	 * with columns 2, idx 4 and list size 5, only item 4 is collected and true is returned.
	 */
	public boolean next() throws JRException {
		values.clear();
		ArrayList<Integer> positions = new ArrayList<Integer>();
		// Leading nulls are skipped so the row's first item, which constructCurrent always uses as
		// the left column, is never null.
		while (idx < list.size() && list.get(idx) == null) {
			idx++;
		}
		int start = idx;
		// A null inside the window is left out of values but still uses a slot, so a row can hold
		// fewer than columns items even before group checks.
		for (int i = 0; i < columns; i++) {
			if (idx + i < list.size()) {
				ObjectForSubreport obj = (ObjectForSubreport) list.get(idx + i);
				if (obj != null) {
					values.add(obj);
					positions.add(idx + i);
				}
			}
		}
		// constructCurrent advances idx once for each item it places in the row, which can be
		// fewer than values holds.
		constructCurrent(values);
		// idx - start is the number of items placed, and positions turns that count into the list
		// index of the last placed item. Example: list [A, null, B], columns 2, idx 0 gives
		// positions [0, 2]. If both fit, idx becomes 2, then positions.get(1) + 1 = 3. If B's
		// group differs, idx becomes 1, then positions.get(0) + 1 = 1, so B opens the next row.
		if (idx > start) {
			idx = positions.get(idx - start - 1) + 1;
		}
		if (values.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Always places the first item as the left column, then adds the following items one at a time
	 * while each has the same elGroup as the first. Groups are compared ignoring case, and two
	 * null groups count as equal. The first mismatch ends the row and leaves the rest for the next
	 * call. Each placement increments idx, which next() relies on. Example: columns 3 with groups
	 * G, g, H places two items and advances idx by 2.
	 */
	protected void constructCurrent(ArrayList<ObjectForSubreport> values) {
		if (values.size() > 0) {
			currentValue = new Object4TestReport();
			ObjectForSubreport leftObj = values.get(0);
			currentValue.setParentElement(leftObj.getParent());
			String group = leftObj.getElGroup();
			currentValue.setElementFromGroup(group);
			currentValue.setLeftAnchor(leftObj.getAnchor());
			switch (columns) {
			// Single-column rows put the item's exp on the left and its expVal on the right.
			case 1: {
				currentValue.setLeftExpresion(leftObj.getExp());
				currentValue.setRightExpresion(leftObj.getExpVal());
				currentValue.setHyperlink(leftObj.getHyperlink());
				currentValue.setSubreportDS(leftObj.getSubreportDS());
				currentValue.setSubreportName(leftObj.getSubreportName());
				currentValue.setElementFromGroup(leftObj.getElGroup());
				idx++;
			}
				break;

			case 2: {
				currentValue.setLeftExpresion(leftObj.getExp());
				currentValue.setLeftValueExpresion(leftObj.getExpVal());
				if (leftObj.getHyperlink() != null
						&& !"".equals(leftObj.getHyperlink()))
					currentValue.setHyperlink(leftObj.getHyperlink());
				idx++;
				if (values.size() > 1) {
					ObjectForSubreport right = values.get(1);
					if (right != null
							&& ((group == null && right.getElGroup() == null)
									|| (group != null && right.getElGroup() != null && right
											.getElGroup()
											.equalsIgnoreCase(group)))) {
						currentValue.setRightExpresion(right.getExp());
						currentValue.setRightValueExpresion(right.getExpVal());
						currentValue.setRightHyperlink(right.getHyperlink());
						currentValue.setRightAnchor(right.getAnchor());
						if (right.getColumnName() != null) {
							currentValue.setRightColumName(right
									.getColumnName());	
						}
						idx++;
					}
				}
			}
				break;

			// In three-column rows only the left and right items supply expVal; the middle item
			// contributes just its exp.
			case 3: {
				currentValue.setLeftExpresion(leftObj.getExp());
				currentValue.setLeftValueExpresion(leftObj.getExpVal());
				currentValue.setHyperlink(leftObj.getHyperlink());
				idx++;
				if (values.size() > 1) {
					ObjectForSubreport middle = values.get(1);
					if (middle != null
							&& ((group == null && middle.getElGroup() == null)
									|| (group != null
											&& middle.getElGroup() != null && middle
											.getElGroup()
											.equalsIgnoreCase(group)))) {
						currentValue.setMiddleExpresion(middle.getExp());
						idx++;
						if (values.size() > 2) {
							ObjectForSubreport right = values.get(2);
							if (right != null
									&& ((group == null && right.getElGroup() == null) || (group != null
											&& right.getElGroup() != null && right
											.getElGroup().equalsIgnoreCase(
													group)))) {
								currentValue.setRightExpresion(right.getExp());
								currentValue.setRightValueExpresion(right
										.getExpVal());
								idx++;
							}
						}
					}
				}
			}
				break;

			case 4: {
				currentValue.setLeftExpresion(leftObj.getExp());
				// Four-column rows accumulate one hyperlink and one color condition per placed
				// item through the add methods rather than single setters.
				currentValue.addHyperlink(leftObj.getHyperlink());
				currentValue.addColorCondition(leftObj.getColorCondition());
				idx++;
				if (values.size() > 1) {
					ObjectForSubreport middle = values.get(1);
					if (middle != null
							&& ((group == null && middle.getElGroup() == null) || (group != null
									&& middle.getElGroup() != null && middle
									.getElGroup().equalsIgnoreCase(group)))) {
						currentValue.setMiddleExpresion(middle.getExp());
						currentValue.addHyperlink(middle.getHyperlink());
						currentValue.addColorCondition(middle
								.getColorCondition());
						idx++;
						if (values.size() > 2) {
							ObjectForSubreport right = values.get(2);
							if (right != null
									&& ((group == null && right.getElGroup() == null) || (group != null
											&& right.getElGroup() != null && right
											.getElGroup().equalsIgnoreCase(
													group)))) {
								currentValue.setRightExpresion(right.getExp());
								currentValue.addHyperlink(right.getHyperlink());
								currentValue.addColorCondition(right
										.getColorCondition());
								idx++;
								if (values.size() > 3) {
									ObjectForSubreport fourth = values.get(3);
									if (fourth != null
											&& ((group == null && fourth
													.getElGroup() == null) || (group != null
													&& fourth.getElGroup() != null && fourth
													.getElGroup()
													.equalsIgnoreCase(group)))) {
										currentValue.setFourthField(fourth
												.getExp());
										currentValue.addHyperlink(fourth
												.getHyperlink());
										currentValue.addColorCondition(fourth.getColorCondition());
										idx++;
									}
								}
							}
						}
					}
				}
			}
				break;

			case 5: {
				// Five-column rows carry no hyperlinks, and only the left and right items
				// contribute expVal values.
				currentValue.setLeftExpresion(leftObj.getExp());
				currentValue.setLeftValueExpresion(leftObj.getExpVal());
				idx++;
				if (values.size() > 1) {
					ObjectForSubreport middle = values.get(1);
					if (middle != null
							&& ((group == null && middle.getElGroup() == null) || (group != null
									&& middle.getElGroup() != null && middle
									.getElGroup().equalsIgnoreCase(group)))) {
						currentValue.setMiddleExpresion(middle.getExp());
						idx++;
						if (values.size() > 2) {
							ObjectForSubreport right = values.get(2);
							if (right != null
									&& ((group == null && right.getElGroup() == null) || (group != null
											&& right.getElGroup() != null && right
											.getElGroup().equalsIgnoreCase(
													group)))) {
								currentValue.setRightExpresion(right.getExp());
								currentValue.setRightValueExpresion(right
										.getExpVal());
								idx++;
								if (values.size() > 3) {
									ObjectForSubreport fourth = values.get(3);
									if (fourth != null
											&& ((group == null && fourth
													.getElGroup() == null) || (group != null
													&& fourth.getElGroup() != null && fourth
													.getElGroup()
													.equalsIgnoreCase(group)))) {
										currentValue.setFourthField(fourth
												.getExp());
										idx++;
										if (values.size() > 4) {
											ObjectForSubreport fifth = values
													.get(4);
											if (fifth != null
													&& ((group == null && fifth
															.getElGroup() == null) || (group != null
															&& fifth.getElGroup() != null && fifth
															.getElGroup()
															.equalsIgnoreCase(
																	group)))) {
												currentValue.setFifthField(fifth
														.getExp());
												idx++;
											}
										}
									}
								}
							}
						}
					}
				}
			}
				break;

			// Wider rows place the first item alone.
			default:
				idx++;
				break;
			}
		}
	}

	/**
	 * getDataSource, getReportName and getReportTemplate all return null in this class.
	 */
	public JRDataSource getDataSource() {
		return null;
	}

	public String getReportName() {
		return null;
	}

	/**
	 * Widths 6 to 10 pass this check but get no column-specific handling in constructCurrent.
	 */
	protected void setColumns(int columns) {
		if (columns > 10 || columns < 1)
			throw new IllegalArgumentException("columns must be in [1,10]");
		this.columns = columns;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Falls back to the title when no key has been set.
	 */
	public String getKey() {
		return key != null ? key : title;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTocEntry(String tocEntry) {
		this.tocEntry = tocEntry;
	}

	public void setExtraTitle(String extraTitle) {
		this.extraTitle = extraTitle;
	}

	public void setDecision(String decision) {
		this.decision = decision;
	}

	public void setListNamesDataSource(Object listNamesDataSource) {
		this.listNamesDataSource = listNamesDataSource;
	}

	/**
	 * Only writes a trace entry; idx is not reset, so iteration continues from where it stopped.
	 */
	public void moveFirst() throws JRException {
		LOG.trace("move first!!");
	}

	public int getObjNr() {
		return count;
	}

	/**
	 * @see com.ez.report.generation.common.datasource.SubreportDataSource#getReportTemplate()
	 */
	@Override
	public InputStream getReportTemplate() {
		return null;
	}
}
