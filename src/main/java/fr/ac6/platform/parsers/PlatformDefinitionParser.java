/*
 * Reads a platform manifest into a PlatformProject in one of two ways. A plain file gives a
 * platform whose addPackage only updates the in-memory package set. A workspace project gives a
 * platform bound to the project's manifest, which addPackage rewrites.
 */
package fr.ac6.platform.parsers;

import fr.ac6.platform.core.PlatformProject;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.xml.sax.SAXException;

public class PlatformDefinitionParser {

	public static final String PLATFORMS_MANIFEST = "ac6_platform_manifest.xml";

	public static PlatformProject parse(File manifestFile) throws ParserConfigurationException, SAXException, IOException {
		return new PlatformProject(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifestFile), null);
	}

	/**
	 * @return the platform of the project's manifest, which
	 *         {@link PlatformProject#addPackage(String)} writes back to
	 */
	public static PlatformProject parse(IProject project) throws ParserConfigurationException, SAXException, IOException {
		// The document is parsed from the file's location on disk, while the IFile itself is kept
		// for writing back.
		IFile manifestFile = project.getFile(PLATFORMS_MANIFEST);
		return new PlatformProject(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(manifestFile.getLocation().toFile()), manifestFile);
	}
}
