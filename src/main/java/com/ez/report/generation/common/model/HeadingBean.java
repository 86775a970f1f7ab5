package com.ez.report.generation.common.model;

/**
 * One entry of the table of contents: its level, its text, the anchor that it links to in the
 * report body, the anchor of the entry itself (for links back to the table of contents) and the
 * page on which the body part starts.
 */
public class HeadingBean {

	public static final int HEADING_ONE = 1;
	public static final int HEADING_TWO = 2;
	public static final int HEADING_THREE = 3;
	public static final int HEADING_FOUR = 4;

	private Integer level;
	private String text;
	private String reference;
	private String backReference;
	private Integer page;
	private String tooltip;

	/**
	 * The reference is kept as {@link #replaceIllegalForHiperlink(String)} makes it, so it equals
	 * the anchor that HeadingsScriptlet.getAnchor gives for the same heading. The end page is not
	 * kept: the table of contents shows only the first page.
	 */
	public HeadingBean(Integer level, String text, String reference, String backReference,
			Integer page, Integer endPage) {
		this.level = level;
		this.text = text;
		this.reference = replaceIllegalForHiperlink(reference);
		this.backReference = backReference;
		this.page = page;
	}

	/**
	 * @return the anchor of the table of contents entry for the given reference, or null for null
	 */
	public static String getBackReference(String reference) {
		return reference != null ? replaceIllegalForHiperlink(reference) + "_toc" : null;
	}

	/**
	 * Replaces every character other than a letter, a digit, '_', '.' or '-' by '_', so the text
	 * can name a hyperlink anchor.
	 * 
	 * @return the anchor name, or null for null
	 */
	public static String replaceIllegalForHiperlink(String text) {
		return text != null ? text.replaceAll("[^A-Za-z0-9_.-]", "_") : null;
	}

	public Integer getLevel() {
		return level;
	}

	public String getText() {
		return text;
	}

	public String getReference() {
		return reference;
	}

	public String getBackReference() {
		return backReference;
	}

	public Integer getPage() {
		return page;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}
}
