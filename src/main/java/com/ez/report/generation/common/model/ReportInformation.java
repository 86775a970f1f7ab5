package com.ez.report.generation.common.model;

/**
 * A report registered in ReportsRepository: its id, name, group and the classes that build and
 * execute it.
 */
public class ReportInformation {

	private String id;
	private String reportName;
	private String groupID;
	private String builderClassName;
	private String executorClassName;

	public ReportInformation(String id, String reportName, String groupID,
			String builderClassName, String executorClassName) {
		this.id = id;
		this.reportName = reportName;
		this.groupID = groupID;
		this.builderClassName = builderClassName;
		this.executorClassName = executorClassName;
	}

	public String getId() {
		return id;
	}

	public String getReportName() {
		return reportName;
	}

	public String getGroupID() {
		return groupID;
	}

	public String getBuilderClassName() {
		return builderClassName;
	}

	public String getExecutorClassName() {
		return executorClassName;
	}
}
