package com.ez.report.generation.common.internal;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Localized texts, read from the "messages" properties of the caller's package.
 */
public class Messages {

	/**
	 * @return the text for key, or null if there is none
	 */
	public static String getString(Class clazz, String key) {
		try {
			return ResourceBundle.getBundle(clazz.getPackage().getName() + ".messages").getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/**
	 * @return the text for key with {0}, {1}... filled from arguments, or null if there is none
	 */
	public static String getString(Class clazz, String key, String[] arguments) {
		String text = getString(clazz, key);
		return text != null ? MessageFormat.format(text, (Object[]) arguments) : null;
	}
}
