/*
 * Static registry that maps report indicators to ReportInformation, links reports into
 * ReportGroupInformation entries, and creates builders and executors by reflection from the class
 * names those entries hold. Indicators are stored as strings, so the int and String lookups share
 * one map: 7 and "7" reach the same entry. Groups must be registered with
 * addReportGroupInformation before their reports, because addReportInformation links a report to
 * its group only if that group is already present. The factory methods log and return null when a
 * lookup or instantiation fails.
 */
package com.ez.report.generation.common;

import com.ez.report.generation.common.model.ReportGroupInformation;
import com.ez.report.generation.common.model.ReportInformation;
import com.ez.report.generation.common.utils.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportsRepository {
	
	public static final String COPYRIGHT = "\n\n" +
		"Licensed Materials - Property of Acme Software\n" +
		"5737-B16\n" +
		"© Copyright Acme Software 2003, 2016.\n" +
		"US Government Users Restricted Rights - Use, duplication or disclosure\n" +
		"restricted by GSA ADP Schedule Contract with Acme Software.\n\n";

	private static final Logger LOG = LoggerFactory
			.getLogger(ReportsRepository.class);

	/**
	 * Uses the same two-String constructor as the three-argument overload, but passes a fixed
	 * settings argument instead of a caller-supplied one.
	 */
	public static GenericCommonReportBuilder getBuilder(String reportName,
			String indicator) {
		String className = getBuilderClassName(indicator);
		Class[] params = new Class[] { String.class, String.class };
		Object[] args = new String[] { reportName, "sett"};
		return instantiateBuilder(className, params, args);
	}
	
	private static GenericCommonReportBuilder instantiateBuilder(String className,
			Class[] params, Object[] args) {
		// A null from Utils.instantiate is logged and handed back to the caller; a loaded class
		// that is not a GenericCommonReportBuilder fails at the cast instead.
		GenericCommonReportBuilder builder = (GenericCommonReportBuilder) Utils
				.instantiate(className, params, args);
		if (builder == null) {
			LOG.error("could not instantiate builder with className: {}",
					className);
		}
		return builder;
	}

	public static GenericCommonReportBuilder getBuilder(String reportName,
			String settings, String indicator) {
		String className = getBuilderClassName(indicator);
		Class[] params = new Class[] { String.class, String.class };
		Object[] args = new String[] { reportName, settings };
		return instantiateBuilder(className, params, args);
	}

	/**
	 * Yields null for an unregistered indicator.
	 */
	private static String getBuilderClassName(String indicator) {
		ReportInformation ri = getReportInformation(indicator);
		return ri != null ? ri.getBuilderClassName() : null;
	}

	private static Map<String, ReportInformation> repInfo = new HashMap<String, ReportInformation>();

	public static void addReportInformation(int indicator,
			ReportInformation repInformation) {
		// Overwrites any earlier entry stored under the same indicator.
		repInfo.put(String.valueOf(indicator), repInformation);
		String gID = repInformation.getGroupID();
		ReportGroupInformation gInfo = groups.get(gID);
		// A report whose group is not yet registered is logged and joins no group.
		if (gInfo != null) {
			gInfo.addReport(repInformation.getId());
		}else{
			LOG.warn("unknown group for report: {} (groupsId={})", repInformation.getReportName(), gID);
		}
	}

	public static ReportInformation getReportInformation(String indicator) {
		return repInfo.get(indicator);
	}

	public static ReportInformation getReportInformation(int reportId) {
		return repInfo.get(String.valueOf(reportId));
	}

	/**
	 * Returns the map's live key view, so later registrations show up in it.
	 */
	public static Set<String> getRegisteredReportIndicators() {
		return repInfo.keySet();
	}

	/**
	 * Raw map from indicator string to String[]; both getters cast on read.
	 */
	private static Map reportGroupIndex = new HashMap();

	public static String[] getGroupIndexes(int indicator) {
		return (String[]) reportGroupIndex.get(String.valueOf(indicator));
	}

	public static void addGroupIndex(String indicator, String[] indexesString) {
		reportGroupIndex.put(indicator, indexesString);
	}

	public static String[] getGroupIndexes(String indicator) {
		return (String[]) reportGroupIndex.get(indicator);
	}

	/**
	 * Expects the executor class to have a constructor taking a single Map, to which settings is
	 * passed. Each failure path logs its own reason and returns null.
	 */
	public static ReportExecutorInterface getExecutor(String reportIndicator,
			Map<String, Object> settings) {
		ReportExecutorInterface executor = null;
		ReportInformation ri = getReportInformation(reportIndicator);
		if (ri != null) {
			String className = ri.getExecutorClassName();
			if (className != null && !className.isEmpty()) {
				Class[] params = new Class[] { Map.class };
				Object[] args = new Object[] { settings };
				executor = (ReportExecutorInterface) Utils.instantiate(
						className, params, args);
				if (executor == null) {
					LOG.error("could not instantiate executor for {}",
							reportIndicator);
				}
			} else {
				LOG.error("report without executor className: {}",
						reportIndicator);
			}
		} else {
			LOG.error("unknown type of report: {}", reportIndicator);
		}
		return executor;
	}

	private static Map<String, ReportGroupInformation> groups = new HashMap<String, ReportGroupInformation>();

	public static void addReportGroupInformation(ReportGroupInformation info) {
		groups.put(info.getId(), info);
	}

	/**
	 * Live view of the registered groups.
	 */
	public static Collection<ReportGroupInformation> getGroups() {
		return groups.values();
	}

}
