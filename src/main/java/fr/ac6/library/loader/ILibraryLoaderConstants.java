package fr.ac6.library.loader;

/**
 * This interface defines the constants used by the library loader import wizard
 */
public interface ILibraryLoaderConstants {
	/**
	 * Keys of the map built by the import wizard page; the wizard reads the source location and
	 * platform id entries.
	 */
	public static final String IMPORT_WIZARD_SOURCE_LOCATION = "src_location";
	public static final String IMPORT_WIZARD_SOURCE_NAME = "name";
	public static final String IMPORT_WIZARD_SOURCE_VERSION = "version";
	public static final String IMPORT_WIZARD_PLATFORM_ID = "platform_id";
}
