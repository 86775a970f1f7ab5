package com.ez.report.generation.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of reports in ReportsRepository; holds the ids of the reports added to it.
 */
public class ReportGroupInformation {

	private String id;
	private List<String> reports = new ArrayList<String>();

	public ReportGroupInformation(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void addReport(String reportId) {
		reports.add(reportId);
	}

	public List<String> getReports() {
		return reports;
	}
}
