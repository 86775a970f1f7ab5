package com.ez.report.generation.common.utils;

import com.ez.internal.utils.PathUtils;
import com.ez.report.generation.common.internal.Messages;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class Utils.
 *  
 */
public class Utils
{

	/** The Constant COPYRIGHT. */
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme" + "\n5737-B16"
			+ "\n\u00A9 Copyright Acme Ltd. 2003, 2018.\nUS Government Users Restricted Rights - Use, duplication or disclosure"
			+ "\nrestricted by GSA ADP Schedule Contract with Acme Ltd.\n\n";

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(Utils.class);

	/**
	 * Dynamic load of a Object.
	 *
	 * @param className The class name to be instantiated
	 * @param paramTypes The classes of the parameters used by the constructor of the class
	 * @param args The parameters used by the constructor of the class
	 * @return The instance of the dynamically loaded class, or null if there is no constructor
	 *         that matches the parameters or the class cannot be instantiated.
	 */
	public static Object instantiate(String className, Class[] paramTypes,
			Object[] args)
	{
		return instantiate(null, className, paramTypes, args);
	}

	/**
	 * Dynamic load a Object from a plugin or a non-osgi jar file
	 * 
	 * @param bundleName the bundle name or null if non-osgi jar
	 * @param className the class name to be looking in the above resource
	 * @param paramTypes The classes of the parameters used by the constructor of the class
	 * @param args The parameters used by the constructor of the class
	 * @return instance of the className (matching the constructor params) or null if not found /
	 *         cannot be instantiated
	 */
	private static Object instantiate(String bundleName, String className,
			Class[] paramTypes, Object[] args)
	{
		Object instance = null;
		try
		{
			Class clazz = null;

			if (bundleName == null)
				clazz = Class.forName(className);
			else
				clazz = Platform.getBundle(bundleName).loadClass(className);

			if (clazz != null)
			{
				Constructor[] ctors = clazz.getConstructors();
				int i, j;
				Class[] params;
				Constructor ctor = null;
				// Only public constructors are searched, and the first exact match in reflection
				// order wins. A null paramTypes throws here and ends up as a null result.
				for (i = 0; i < ctors.length; ++i)
				{
					params = ctors[i].getParameterTypes();
					if (params.length == paramTypes.length)
					{
						// The empty-bodied loop stops at the first mismatch, so j reaches
						// paramTypes.length only when every type matches exactly. A subclass or a
						// boxed type such as Integer never matches an int or supertype parameter.
						for (j = 0; j < paramTypes.length
								&& params[j].equals(paramTypes[j]); ++j);
						if (j == paramTypes.length)
						{
							ctor = ctors[i];
							break;
						}
					}
				}
				if (ctor != null)
					instance = ctor.newInstance(args);
				else
					LOGGER.warn("no constructor found for class {}", clazz);
			}
			else
			{
				LOGGER.error("class {} could not be loaded", className);
			}
		}
		catch (Exception e)
		{
			// Every failure is logged and turned into a null result: an unknown class, an absent
			// bundle (getBundle returns null), or a constructor that throws. Callers must check
			// for null.
			LOGGER.error("dynamically loading class", e);
		}
		return instance;
	}

	/**
	 * Returns the default logo from the class path.
	 * 
	 * @return the default logo image
	 */
	public static InputStream getDefaultLogo()
	{
		// Returns null when the image is not on the class path.
		return Utils.class.getClassLoader().getResourceAsStream("icons/reportHeaderIBM2.png");
	}

	/**
	 * Gets the resource stream from plugin.
	 *
	 * @param resourcePath the path : a full path for a resource under running OS, or a path
	 *            relative inside bundleName or in this class's classloader
	 * @param bundleName the bundle name
	 * @return the resource stream from plugin or null if not found  
	 */
	public static InputStream getResourceStreamFromPlugin(String resourcePath,
			String bundleName)
	{
		InputStream stream = null;
		bundleName = (bundleName != null ? bundleName : "com.ez.jasperreports");
		URL resourceUrl = null;
		try
		{
			Bundle bundle = Platform.getBundle(bundleName);
			resourceUrl = FileLocator.find(bundle, new Path(resourcePath), null);
		}
		catch (Throwable ex)
		{
			LOGGER.debug("not in eclipse: {}", ex.getMessage());
		}
		if (resourceUrl == null)
		{
			// Lookup order is bundle entry, then the path read as a URL, then this class's class
			// loader. Only a string with a scheme, for example "file:/tmp/a.jasper", parses here;
			// a bare OS path falls through.
			try
			{
				resourceUrl = new URL(resourcePath);
			}
			catch (MalformedURLException e)
			{
				LOGGER.debug("error at getting resource stream for a report template: {}; {}", resourcePath, e.getMessage());
			}
		}
		// Once a URL is found, a failing openStream returns null without trying the class loader.
		if (resourceUrl != null)
		{
			try
			{
				stream = resourceUrl.openStream();
			}
			catch (IOException e)
			{
				LOGGER.debug("error at getting resource stream for report template:{}; {} ", resourcePath, e.getMessage());
			}
		}
		else
		{
			LOGGER.trace("template report not found in bundles: {}", resourcePath);
			// This is reached only when neither the bundle nor the URL parse produced a location.
			stream = Utils.class.getClassLoader().getResourceAsStream(resourcePath);
		}

		if (stream != null)
		{
			LOGGER.trace("found it!! {}", resourcePath);
		}
		else
		{
			String err = "template report not found: " + resourcePath;
			if (bundleName != null && !bundleName.isEmpty())
			{
				err += " in bundle " + bundleName;
			}
			LOGGER.error(err);
		}
		return stream;
	}

	/**
	 * Gets the resource stream from plugin.
	 *
	 * @param resourcePath the resource full path string ; can be a relative path inside the jar file
	 * @return the resource stream from plugin or null if not found
	 */
	public static InputStream getResourceStreamFromPlugin(String resourcePath)
	{
		return getResourceStreamFromPlugin(resourcePath, null);
	}

	/**
	 * Get text escaped or without non-valid XML chars for display.
	 *
	 * @param text the text
	 * @return the escape text for
	 */
	public static String getEscapeTextFor(String text)
	{
		return ReportsUtils.stripNonValidXMLCharacters(text, true);
	}

	/**
	 * Applies further parameters for report title.
	 *
	 * @param params the parameters
	 * @param inputs the inputs or null
	 */
	public static void setParamsForTitle(Map<String, Object> params, Map<String, Object> inputs)
	{
		if (inputs != null && !inputs.isEmpty())
		{

			if (params == null)
			{
				params = new HashMap<String, Object>();
			}

			// This throws ClassCastException if the header image entry is not an InputStream.
			// Absent input keys are stored as null values.
			InputStream is = (InputStream)inputs.get(ReportsConstants.IMAGEHEADER_FIELD);

			params.put("logoImg", is);
			params.put("title.orgValue", inputs.get(ReportsConstants.ORG_FIELD));
			params.put("title.col1Value", inputs.get(ReportsConstants.OWNER_FIELD));
			params.put("title.col2Value", inputs.get(ReportsConstants.ORG_ROLE_FIELD));

			params.put("title.orgName", Messages.getString(Utils.class, "organization.title"));
			params.put("title.dateLb", Messages.getString(Utils.class, "dateLabel.title"));
			params.put("tableHead", Messages.getString(Utils.class, "label.title"));
			params.put("titleCol1", Messages.getString(Utils.class, "owner.title"));
			params.put("titleCol2", Messages.getString(Utils.class, "roleLabel.title"));
		}
		else
		{
			LOGGER.error("no inputs!!");
		}
	}

	/**
	 * Put a subreport stream inside parameters.
	 *
	 * @param templateFilePath the template file path
	 * @param parameterName the parameter name
	 * @param parameters the parameters
	 * @return true, if successful
	 */
	public static boolean putSubreportStream(String templateFilePath,
			String parameterName, Map parameters)
	{
		boolean added = false;
		try (InputStream stream = getResourceStreamFromPlugin(templateFilePath))
		{
			added = putSubreportParam(stream, parameterName, parameters);
		}
		catch (IOException e)
		{
			LOGGER.debug("error at closing template stream: {}; {}", templateFilePath, e.getMessage());
		}
		if (!added)
		{
			LOGGER.info("stream for template {} not added!", templateFilePath);
		}
		return added;
	}

	/**
	 * Put subreport.
	 *
	 * @param stream the stream
	 * @param parameterName the parameter name
	 * @param parameters the parameters
	 * @return true, if the loaded report was put into parameters
	 */
	public static boolean putSubreportParam(InputStream stream, String parameterName,
			Map parameters)
	{
		boolean added = false;
		JasperReport jasperReport;
		// A null stream returns false without logging; putSubreportStream logs that case. The
		// stream is not closed here, so closing it stays with the caller.
		if (stream != null)
		{
			try
			{
				// reading the template file directly
				jasperReport = loadReport(stream);
				if (jasperReport != null)
				{
					parameters.put(parameterName, jasperReport);
					added = true;
				}
				else
				{
					LOGGER.warn("cannot load template for parameter: {}", parameterName);
				}

			}
			catch (JRException e)
			{
				LOGGER.error("error at loading template for parameter: {}", parameterName, e);
			}
		}
		return added;
	}

	/**
	 * Load report into memory.
	 *
	 * @param stream Template file stream
	 * @return jasperReport The loaded report template
	 * @throws JRException the JR exception
	 */
	public static JasperReport loadReport(InputStream stream) throws JRException
	{
		JasperReport jasperReport = null;
		// A null stream returns null instead of throwing, so callers see "not found" as a null
		// report.
		if (stream != null)
		{
			// The stream must hold a serialized compiled report (.jasper). Any other object type
			// throws ClassCastException rather than JRException.
			jasperReport = (JasperReport)JRLoader.loadObject(stream);
		}

		return jasperReport;
	}

	/**
	 * Load report template from a full path.
	 *
	 * @param templatePath the path of the jasper template
	 * @return the jasperReport
	 * @throws JRException the JR exception
	 */
	public static JasperReport loadReport(String templatePath) throws JRException
	{
		JasperReport jReport = null;
		try (InputStream rs = getResourceStreamFromPlugin(templatePath))
		{
			jReport = loadReport(rs);
		}
		catch (IOException e)
		{
			throw new JRException(e);
		}
		return jReport;
	}

	/**
	 * Export the source file into dest as a file name.
	 *
	 * @param exportedFile the dest file name for src file
	 * @param file the file for which retrieve the path to search for 'exportedFile'
	 * @param sourcePath the full path of the source file; if null the source path is retrieved from
	 *            graphs having the base name of 'exportedFile'
	 * @throws IOException  Unable to export the file due to a IO Exception e
	 */

	public static void exportFile(String exportedFile, File file,
			String sourcePath) throws IOException
	{
		exportFile(exportedFile, file, sourcePath, true);
	}

	/**
	 * Export the source file path into dest as a 'exportedFile' 'file' - metadata/graphs
	 * 
	 * @param exportedFile input exported file path inside 'file'
	 * @param file input file base path for exported file
	 * @param sourcePath input source path to be copied to exported file as a 'exportedFile' path
	 *            inside 'file' path
	 * @param useGraphsDir input flag to use graphs dir path for computing the source file path
	 * @throws IOException Unable to export the file due to a IO Exception e
	 */
	public static void exportFile(String exportedFile, File file,
			String sourcePath, boolean useGraphsDir) throws IOException
	{
		// resolve the source file, from the graphs dir when no source path is given
		if (sourcePath == null)
		{
			// retrieve the source file from the graphs path
			if (useGraphsDir)
			{
				// The graphs directory ends with a separator, so plain concatenation works. For
				// example, "./logo.png" becomes ".../metadata/graphs/./logo.png", which still
				// resolves.
				sourcePath = getGraphsDirectory().concat(exportedFile);
			}
			else
			{
				// In this case nothing is copied and no exception is thrown.
				LOGGER.error("no source path specified!");
			}
		}
		if (sourcePath != null)
		{
			if (exportedFile.startsWith("./"))
			{
				exportedFile = exportedFile.substring(2);
			}

			// get destination file name and path
			int lastSep = file.getAbsolutePath().lastIndexOf(File.separator);
			String fPath = file.getAbsolutePath().substring(0, lastSep);
			String destPath = fPath.concat(File.separator).concat(exportedFile);
			File destFile = new File(destPath);
			// copy the file from source path to dest path
			copyResource(sourcePath, destFile);

			LOGGER.info("file {} was copied into {}", sourcePath, destFile);
		}
	}

	/**
	 * Copy the source path to the destination file.
	 *
	 * @param sourceProjectPath the source project path from where to copy
	 * @param destFile the destination file where to copy
	 * @throws IOException Unable to copy the file due to a IO Exception e
	 */
	private static void copyResource(String sourceProjectPath, File destFile) throws IOException
	{
		byte buf[] = new byte[2048];
		URL sourceURL = new File(sourceProjectPath).toURI().toURL();
		// This replaces any existing destination. The parent directory is not created, so a
		// missing one throws FileNotFoundException. Closing the streams flushes the copy.
		try (InputStream sStream = sourceURL.openStream();
				BufferedInputStream in = new BufferedInputStream(sStream);
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(destFile)))
		{
			int read = in.read(buf);
			while (read != -1)
			{
				out.write(buf, 0, read);
				read = in.read(buf);
			}
		}
	}

	/**
	 * Retrieve the graphs official absolute path where the graphs could be found.
	 * 
	 * @return the graphs path
	 */
	public static String getGraphsDirectory()
	{
		// default graphs path
		File graphsFolder = new File(
				PathUtils.METADATA_FOLDER.getAbsolutePath() + File.separator + "graphs"
						+ File.separator);

		// Calling this has a side effect: it creates the directory. A failed mkdirs is ignored,
		// and the path is returned anyway.
		if (!graphsFolder.exists())
		{
			graphsFolder.mkdirs();
		}

		// The trailing separator lets callers append a file name directly.
		return graphsFolder.getAbsolutePath() + File.separator;
	}
}
