/*
 * Holds the library loader's translated UI strings: when the class loads, NLS fills each public
 * static String field from the messages bundle.
 */
package fr.ac6.library.loader.ui;

import org.eclipse.osgi.util.NLS;

public class LibraryLoaderUIMessages extends NLS {
	/**
	 * Base name of the properties bundle; each public field is looked up in it under its own field
	 * name as the key.
	 */
	private static final String BUNDLE_NAME = "fr.ac6.library.loader.ui.messages"; //$NON-NLS-1$

	public static String LibraryLoader_LibraryLoaderPage_title;

	public static String LibraryLoader_PropertiesLoaderPage_title;

	public static String LibraryLoader_FileCopy_error_title;

	public static String LibraryLoader_FileCopy_error_message;

	public static String LibraryLoader_WizardPage_title;

	public static String LibraryLoader_WizardPage_desc;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, LibraryLoaderUIMessages.class);
	}
}
