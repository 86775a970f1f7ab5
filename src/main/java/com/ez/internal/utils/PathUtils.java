package com.ez.internal.utils;

import java.io.File;

/**
 * Paths shared by the product's bundles.
 */
public class PathUtils {

	/** the metadata folder of the workspace: ".metadata" under the working directory */
	public static final File METADATA_FOLDER = new File(System.getProperty("user.dir"), ".metadata");
}
