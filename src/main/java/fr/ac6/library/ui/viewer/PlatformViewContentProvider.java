/*
 * Feeds a flat platform list from an array of platform folders: each folder's manifest is parsed
 * into a PlatformProject that has no manifest file to write back to.
 */
package fr.ac6.library.ui.viewer;

import fr.ac6.library.core.LibraryManager;
import fr.ac6.library.loader.LibraryLoaderPlugin;
import fr.ac6.platform.parsers.PlatformDefinitionParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;

public class PlatformViewContentProvider implements ITreeContentProvider {

	@Override
	public Object[] getElements(Object inputElement) {
		List<Object> platforms = new ArrayList<Object>();
		// Any other input yields an empty list, and a folder whose manifest cannot be read is
		// logged and skipped, so one bad folder does not hide the others.
		if (inputElement instanceof File[]) {
			for (File platformFolder : (File[]) inputElement) {
				try {
					platforms.add(PlatformDefinitionParser.parse(LibraryManager.getPlatformManifest(platformFolder)));
				} catch (Exception e) {
					LibraryLoaderPlugin.logException(e, "Read platform", "Cannot read " + platformFolder);
				}
			}
		}
		return platforms.toArray();
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		return new Object[0];
	}

	@Override
	public Object getParent(Object element) {
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {
		return false;
	}
}
