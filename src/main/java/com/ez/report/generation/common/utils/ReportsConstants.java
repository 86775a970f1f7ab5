package com.ez.report.generation.common.utils;

public class ReportsConstants {

    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Examplesoft\n" + "5737-B16\n" + "\u00a9 Copyright Examplesoft Ltd. 2003, 2016.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Examplesoft Ltd.\n\n";

    public static final String OWNER_FIELD = "owner";
    public static final String ORG_FIELD = "organization";
    public static final String ORG_ROLE_FIELD = "organization_role";
    /**
     * Unlike the other key names, this value uses spaces rather than underscores, so it must be
     * matched exactly as written.
     */
    public static final String IMAGEHEADER_FIELD = "report image header";
    public static final String PROJECT_NAME = "project_name_for_cover_page";

    public static final String SWAP_FOLDER = "swap_folder";
}
