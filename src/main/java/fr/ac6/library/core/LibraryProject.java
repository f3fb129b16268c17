/*
 * Immutable pair of the name and version that LibraryPlugin.getLibProject reads from a library
 * manifest.
 */
package fr.ac6.library.core;

public class LibraryProject {

	private final String name;
	private final String version;

	public LibraryProject(String name, String version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}
}
