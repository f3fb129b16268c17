/*
 * Builds the paths of a library's parts from its folders, without checking that they exist or
 * creating them. A platform folder holds its manifest and the scripts, resources and metadata
 * folders. A library root holds one folder per id under packages, kernels and rootfs, and the
 * IProject overload gives the packages folder of a library opened as a workspace project.
 */
package fr.ac6.library.core;

import fr.ac6.platform.parsers.PlatformDefinitionParser;

import java.io.File;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;

public class LibraryManager {

	public static File getPlatformManifest(File platformFolder) {
		return new File(platformFolder, PlatformDefinitionParser.PLATFORMS_MANIFEST);
	}

	public static File getPlatformScripts(File platformFolder) {
		return new File(platformFolder, "scripts");
	}

	public static File getPlatformResources(File platformFolder) {
		return new File(platformFolder, "resources");
	}

	public static File getPlatformMeta(File platformFolder) {
		return new File(platformFolder, "metadata");
	}

	public static File getPackageFolder(File libRootFolder, String pkgid) {
		return new File(new File(libRootFolder, "packages"), pkgid);
	}

	public static IFolder getPackageFolder(IProject libProject, String pkgid) {
		return libProject.getFolder("packages").getFolder(pkgid);
	}

	public static File getKernelFolder(File libRootFolder, String pkgid) {
		return new File(new File(libRootFolder, "kernels"), pkgid);
	}

	public static File getRootfsFolder(File libRootFolder, String pkgid) {
		return new File(new File(libRootFolder, "rootfs"), pkgid);
	}
}
