/*
 * Imports one platform from a library folder into a new workspace project, as a runnable that the
 * wizard container executes with a progress monitor.
 */
package fr.ac6.library.loader.ui.wizards.operations;

import fr.ac6.library.loader.core.LoaderCore;
import fr.ac6.library.loader.ui.LibraryLoaderUIMessages;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class LibraryPlatformOperation implements IRunnableWithProgress {

	private String sourceLibPath;
	private String platformId;

	public LibraryPlatformOperation(String sourceLibPath, String platformId) {
		this.sourceLibPath = sourceLibPath;
		this.platformId = platformId;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		File libFolder = new File(sourceLibPath);
		File platformsFolder = new File(libFolder, "platforms");
		// If the library or its platforms subfolder is missing, nothing is imported and no
		// exception is thrown, so the wizard still finishes.
		if (libFolder.exists()&&platformsFolder.exists()) {
			if (LoaderCore.importPlatform(libFolder, new File(platformsFolder, platformId), monitor) == null) {
				// LoaderCore returns null both when the project already exists and when the import
				// failed; both cases end up as this one message.
				throw new InvocationTargetException(null, LibraryLoaderUIMessages.LibraryLoader_FileCopy_error_message);
			}
		}
	}

}
