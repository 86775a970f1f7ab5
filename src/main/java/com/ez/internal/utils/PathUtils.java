package com.ez.internal.utils;

import java.io.File;

/**
 * Stand-in for the path helper of the product's own bundles, with the one member that this
 * library uses.
 */
public class PathUtils {

	/** the metadata folder of the workspace: ".metadata" under the working directory */
	public static final File METADATA_FOLDER = new File(System.getProperty("user.dir"), ".metadata");
}
