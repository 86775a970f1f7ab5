/*
 * Maps integer kind codes to subreport data source classes and builds ObjectForSubreport items
 * from string result arrays. createDS returns null for a code it does not know. createObj returns
 * an empty item for the page-break, empty-space and unknown codes.
 */
package com.ez.report.generation.common.datasource;

public class DSFactory {

	public static final int SC2_DATA_SOURCE = 0;
	public static final int SC3_DATA_SOURCE = 1;
	public static final int SC2_WITH_GROUP_DATA_SOURCE = 2;
	public static final int SC1_DATA_SOURCE = 3;
	public static final int SPAGEBREAK_DATA_SOURCE = 4;
	public static final int SEMPTYSPACE_DATA_SOURCE = 5;

	public BaseSubreportDataSource createDS(int summaryDSKind) {
		BaseSubreportDataSource ds = null;
		switch (summaryDSKind) {
		case SC2_DATA_SOURCE:
			ds = new SC2DataSource();
			break;
		case SC3_DATA_SOURCE:
			ds = new SC3DataSource();
			break;
		case SC2_WITH_GROUP_DATA_SOURCE:
			ds = new SC2DataSourceWithGroup();
			break;
		case SC1_DATA_SOURCE:
			ds = new SC1DataSource();
			break;
			
		case SPAGEBREAK_DATA_SOURCE:
			ds = new SPageBreakDataSource();
			break;
			
		case SEMPTYSPACE_DATA_SOURCE:
			ds = new SEmptySpaceDataSource();
			break;

		default:
			break;
		}
		return ds;
	}

	/**
	 * Plain kinds read parent from results[0] and exp from results[1]. The grouped kind needs at
	 * least four entries and prefixes the group label when groupPrefix is non-empty: prefix P with
	 * results[1] X gives group "P: X".
	 */
	public ObjectForSubreport createObj(int elemDSKind, String[] results, String groupPrefix) {
		ObjectForSubreport obj = new ObjectForSubreport();
		switch (elemDSKind) {
		case SC2_DATA_SOURCE:
		case SC3_DATA_SOURCE:
		case SC1_DATA_SOURCE: {
			obj.setExp(results[1]);
			obj.setParent(results[0]);
		}
			break;			
		case SC2_WITH_GROUP_DATA_SOURCE: {
			if (groupPrefix != null && !"".equalsIgnoreCase(groupPrefix)) {
				obj.setElGroup(groupPrefix + ": " + results[1]);
			} else {
				obj.setElGroup(results[1]);
			}
			obj.setParent(results[0]);
			obj.setExp(results[2]);
			obj.setExpVal(results[3]);
		}
			break;

			

		default:
			break;
		}
		return obj;
	}
}
