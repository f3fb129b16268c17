package fr.ac6.library;

import fr.ac6.library.core.LibraryProject;
import fr.ac6.library.loader.LibraryLoaderPlugin;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class LibraryPlugin {

	private static final String LIBRARY_MANIFEST = "ac6_library_manifest.xml";

	private static final LibraryPlugin plugin = new LibraryPlugin();

	public static LibraryPlugin getDefault() {
		return plugin;
	}

	/**
	 * @return the library folders under libraries/ in the plug-in's state
	 *         location (the folder is made where it is missing)
	 */
	public File[] getLoadedLibrariesFolder() {
		// The state location comes from LibraryLoaderPlugin, so that bundle must be started; its
		// getDefault() is null before start and after stop.
		File librariesFolder = LibraryLoaderPlugin.getDefault().getStateLocation().append("libraries").toFile();
		librariesFolder.mkdirs();
		// Only directories count as libraries, so a stray file in libraries/ is skipped.
		return librariesFolder.listFiles(File::isDirectory);
	}

	/**
	 * This method reads the manifest of a library.
	 * 
	 * @param libFolder
	 *            the root folder of the library
	 * @return the library, with the name and version of its manifest
	 */
	public static LibraryProject getLibProject(File libFolder) {
		try {
			Element library = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(libFolder, LIBRARY_MANIFEST)).getDocumentElement();
			return new LibraryProject(library.getAttribute("name"), library.getAttribute("version"));
		} catch (Exception e) {
			// Any failure, such as a missing manifest or bad XML, becomes an unchecked exception
			// that names the folder.
			throw new IllegalArgumentException("Cannot read the library manifest of " + libFolder, e);
		}
	}
}
