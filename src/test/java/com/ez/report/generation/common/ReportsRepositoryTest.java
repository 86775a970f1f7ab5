/*
 * Tests the static ReportsRepository: registering groups and reports, looking reports up by int or
 * string indicator, group indexes, and reflective creation of builders and executors. Unknown or
 * unusable entries give null rather than an exception. The repository state is static and persists
 * across tests, so each test uses its own indicators (101, 102, 103).
 */
package com.ez.report.generation.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ez.report.generation.common.model.ReportGroupInformation;
import com.ez.report.generation.common.model.ReportInformation;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.junit.Test;

public class ReportsRepositoryTest {

	/**
	 * Keeps its constructor arguments so the test can see what getBuilder passed in.
	 */
	public static class Builder extends GenericCommonReportBuilder {
		final String name;
		final String settings;

		public Builder(String name, String settings) {
			this.name = name;
			this.settings = settings;
		}

		@Override
		public IStatus execute(IProgressMonitor monitor) {
			return Status.OK_STATUS;
		}
	}

	public static class Executor implements ReportExecutorInterface {
		/**
		 * Kept so the test can check that getExecutor hands over the same map instance.
		 */
		final Map settings;

		public Executor(Map settings) {
			this.settings = settings;
		}

		public void generateReport(IProgressMonitor monitor) {
		}

		public void addFinishListener(ExecutorFinishListener listener) {
		}

		public GenerationStatus getFinishStatus() {
			return GenerationStatus.OK;
		}

		public List<Runnable> getCloseHandlers() {
			return null;
		}
	}

	@Test
	public void registersReportsAndMakesBuildersAndExecutors() {
		ReportGroupInformation group = new ReportGroupInformation("g1");
		ReportsRepository.addReportGroupInformation(group);
		ReportsRepository.addReportInformation(101, new ReportInformation("r101", "Inventory", "g1",
				Builder.class.getName(), Executor.class.getName()));
		ReportsRepository.addGroupIndex("101", new String[] { "a", "b" });

		assertTrue(ReportsRepository.getGroups().contains(group));
		// Adding a report appends its id to the registered group whose id matches the report's
		// groupID.
		assertEquals(Collections.singletonList("r101"), group.getReports());
		// Int and string indicators reach the same entry.
		assertSame(ReportsRepository.getReportInformation(101), ReportsRepository.getReportInformation("101"));
		assertTrue(ReportsRepository.getRegisteredReportIndicators().contains("101"));
		assertArrayEquals(new String[] { "a", "b" }, ReportsRepository.getGroupIndexes(101));
		assertArrayEquals(new String[] { "a", "b" }, ReportsRepository.getGroupIndexes("101"));

		Builder builder = (Builder) ReportsRepository.getBuilder("Inventory", "101");
		assertEquals("Inventory", builder.name);
		// The two-argument getBuilder passes the default settings string "sett".
		assertEquals("sett", builder.settings);
		// The three-argument form takes the settings before the indicator.
		builder = (Builder) ReportsRepository.getBuilder("Inventory", "mine", "101");
		assertEquals("mine", builder.settings);

		Map<String, Object> settings = Collections.<String, Object>singletonMap("k", "v");
		assertSame(settings, ((Executor) ReportsRepository.getExecutor("101", settings)).settings);
	}

	@Test
	public void unknownOrUnusableEntriesGiveNull() {
		// a report of an unknown group is still registered
		ReportsRepository.addReportInformation(102, new ReportInformation("r102", "Orphan", "none",
				String.class.getName(), null));
		ReportsRepository.addReportInformation(103, new ReportInformation("r103", "Bad", "none",
				Builder.class.getName(), Builder.class.getName()));
		assertEquals("Orphan", ReportsRepository.getReportInformation(102).getReportName());
		// No group indexes were registered for 102.
		assertNull(ReportsRepository.getGroupIndexes(102));

		// Unknown indicator.
		assertNull(ReportsRepository.getExecutor("999", null));
		// Report 102 has no executor class name.
		assertNull(ReportsRepository.getExecutor("102", null));
		// Builder has no constructor taking a Map
		assertNull(ReportsRepository.getExecutor("103", null));
		// String has no public (String, String) constructor
		assertNull(ReportsRepository.getBuilder("Orphan", "102"));
	}
}
