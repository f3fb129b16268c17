package fr.ac6.platform.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Wraps a parsed platform manifest. The attributes are read live from the root element, but the
 * package ids are cached once at construction.
 */
public class PlatformProject {

	private final Document document;
	private final IFile manifestFile;
	/**
	 * LinkedHashSet keeps manifest order and drops a repeated id.
	 */
	private final Set<String> listPackages = new LinkedHashSet<String>();

	/**
	 * @param document
	 *            the parsed platform manifest
	 * @param manifestFile
	 *            the project's manifest that {@link #addPackage(String)}
	 *            writes to, or null for a manifest of a library
	 */
	public PlatformProject(Document document, IFile manifestFile) {
		this.document = document;
		this.manifestFile = manifestFile;
		// Finds package elements at any depth under the root, not only direct children.
		NodeList packages = document.getDocumentElement().getElementsByTagName("package");
		for (int i = 0; i < packages.getLength(); i++) {
			listPackages.add(((Element) packages.item(i)).getAttribute("id"));
		}
	}

	public String getId() {
		return document.getDocumentElement().getAttribute("id");
	}

	public String getName() {
		return document.getDocumentElement().getAttribute("name");
	}

	public String getVersion() {
		return document.getDocumentElement().getAttribute("version");
	}

	public String getDescription() {
		return document.getDocumentElement().getAttribute("description");
	}

	public Set<String> getListPackages() {
		// Returns the live set. Adding to it directly bypasses the manifest, and a later
		// addPackage of that id then does nothing.
		return listPackages;
	}

	/**
	 * This method registers a package in the platform, and in the project's
	 * manifest when the platform has one; a package is registered once.
	 * 
	 * @param pkgid
	 *            the identifier of the package
	 */
	public void addPackage(String pkgid) throws CoreException, IOException {
		// A duplicate id returns before the DOM is touched. Without a manifest file the id is kept
		// in the set only, and the document is left unchanged.
		if (!listPackages.add(pkgid) || manifestFile == null) {
			return;
		}
		Element pkg = document.createElement("package");
		pkg.setAttribute("id", pkgid);
		document.getDocumentElement().appendChild(pkg);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The whole document is serialised and written over the manifest file.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
		} catch (TransformerException e) {
			throw new IOException(e);
		}
		manifestFile.setContents(new ByteArrayInputStream(out.toByteArray()), true, false, null);
	}
}
