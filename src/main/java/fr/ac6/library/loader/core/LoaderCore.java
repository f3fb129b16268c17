package fr.ac6.library.loader.core;

import fr.ac6.library.core.LibraryManager;
import fr.ac6.library.loader.LibraryLoaderPlugin;
import fr.ac6.platform.core.PlatformFactory;
import fr.ac6.platform.core.PlatformProject;
import fr.ac6.platform.parsers.PlatformDefinitionParser;
import fr.ac6.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.SAXException;

/**
 * Creates workspace platform projects from a library. Each import returns the new project, or null
 * after deleting any project it had already created.
 */
public class LoaderCore {

	private static final String PLATFORMS_MANIFEST = "ac6_platform_manifest.xml";

	/**
	 * This method imports a platform from a library project (the platform
	 * manifest file must be given).<br/>
	 * Additionally it can attach source code packages to the platform.
	 * 
	 * @param libProject
	 *            the project representing a complete library
	 * @param platformManifestFile
	 *            the manifest file of the platform in the library
	 * @param listPackages
	 *            the identifiers of the packages to be included in the platform
	 * @param monitor
	 *            the progress monitor of the operation
	 * @return the instance of the new platform project ({@link IProject})
	 */
	public static IProject importPlatform(IProject libProject, IFile platformManifestFile, Set<String> listPackages,
			IProgressMonitor monitor) {
		// Stays null until the project is created, so a failure before that leaves nothing for
		// deleteProject to remove.
		IProject project = null;
		try {
			// The platform id from the library manifest becomes the workspace project name.
			PlatformProject pfmFromLib = PlatformDefinitionParser.parse(new File(platformManifestFile.getLocationURI()));
			String projectName = pfmFromLib.getId();
			URI location = LibraryLoaderPlugin.getWorkspace().getRoot().getLocationURI();

			// Create the project
			project = PlatformFactory.createProject(projectName, location, monitor);
			// Import the manifest
			IFile manifestFile = project.getFile(PLATFORMS_MANIFEST);
			// Overwrites the manifest created with the project by the library's copy (force on, no
			// local history), then refreshes it so the next parse reads the new contents.
			manifestFile.setContents(platformManifestFile.getContents(), true, false, monitor);
			manifestFile.refreshLocal(IResource.DEPTH_ZERO, monitor);
			// Reparsed from the project, so packages are registered on the workspace copy, not on
			// pfmFromLib.
			PlatformProject platform = PlatformDefinitionParser.parse(project);

			for (String pkgid : listPackages) {
				// Register the package in the platform and copy its folder
				platform.addPackage(pkgid);
				IFolder pkgFolder = LibraryManager.getPackageFolder(libProject, pkgid);
				// Copied inside the workspace to metadata/packages under the package folder's own
				// name.
				addPackageToFolder(project, pkgFolder, monitor);
			}
			return project;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception; the partly built project is removed along with
		// its contents on disk.
		deleteProject(project, monitor);
		return null;
	}

	/**
	 * This method imports a platform from a library (path location down to the
	 * platform).<br/>
	 * Additionally it can attach source code packages to the platform.
	 * 
	 * @param libRootFolder
	 *            the root folder of the Library
	 * @param platformFolder
	 *            the path location down to the platform (platform folder)
	 * @param listPackages
	 *            the identifiers of the packages to be included in the platform
	 * @param monitor
	 *            the progress monitor of the operation
	 * @return the instance of the new platform project ({@link IProject}), or
	 *         null if the project already exists or the import failed
	 */
	public static IProject importPlatform(File libRootFolder, File platformFolder, Set<String> listPackages,
			IProgressMonitor monitor) {
		IProject project = null;
		try {
			// Find the platform manifest
			File entryManifestFile = LibraryManager.getPlatformManifest(platformFolder);

			// Parse the platform in the library
			PlatformProject pfmFromLib = PlatformDefinitionParser.parse(entryManifestFile);

			// Get the platform name
			String projectName = pfmFromLib.getId();

			// Check if the project already exist
			IProject newProject = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			// An existing project with the same id is left untouched and reported as null, the
			// same value as a failed import.
			if (newProject.exists()) {
				return null;
			}

			// Find where we need to create the new project
			URI location = LibraryLoaderPlugin.getWorkspace().getRoot().getLocationURI();

			// Create the project
			project = PlatformFactory.createProject(projectName, location, monitor);
			// Import the manifest
			IFile manifestFile = project.getFile(PLATFORMS_MANIFEST);
			manifestFile.setContents(new FileInputStream(entryManifestFile), true, false, monitor);
			manifestFile.refreshLocal(IResource.DEPTH_ZERO, monitor);
			PlatformProject platform = PlatformDefinitionParser.parse(project);

			for (String pkgid : listPackages) {
				// Register the package in the platform and copy its folder
				platform.addPackage(pkgid);
				File pkgFolder = LibraryManager.getPackageFolder(libRootFolder, pkgid);
				addPackageToFolder(project, pkgFolder, monitor);
			}
			// The folders were copied with java.io outside the workspace API, so a deep refresh is
			// needed before the workspace sees them.
			project.refreshLocal(IResource.DEPTH_INFINITE, monitor);

			return project;

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		}
		deleteProject(project, monitor);
		return null;
	}

	/**
	 * This method import a platform from a library (path location down to the
	 * platform).<br/>
	 * The attached source code packages are automatically imported.
	 * 
	 * @param libRootFolder
	 *            the root folder of the Library
	 * @param platformFolder
	 *            the path location down to the platform
	 * @param monitor
	 *            the progress monitor of the operation
	 * @return the instance of the new platform project ({@link IProject}), or
	 *         null if the project already exists or the import failed
	 */
	public static IProject importPlatform(File libRootFolder, File platformFolder, IProgressMonitor monitor) {
		IProject project = null;
		try {
			// Find the platform manifest and meta folders
			File entryManifestFile = LibraryManager.getPlatformManifest(platformFolder);
			// Scripts, resources and platform meta folders are all copied into the new project
			// below.
			File scriptsMetaFile = LibraryManager.getPlatformScripts(platformFolder);
			File resourcesMetaFile = LibraryManager.getPlatformResources(platformFolder);
			File platformMetaFile = LibraryManager.getPlatformMeta(platformFolder);

			// Parse the platform in the library
			PlatformProject pfmFromLib = PlatformDefinitionParser.parse(entryManifestFile);

			// Get the listing package
			Set<String> listPackages = pfmFromLib.getListPackages();

			// Get the platform name
			String projectName = pfmFromLib.getId();

			// Check if the project already exist
			IProject newProject = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			if (newProject.exists()) {
				return null;
			}

			// Find where we need to create the new project
			URI location = LibraryLoaderPlugin.getWorkspace().getRoot().getLocationURI();

			// Create the project
			project = PlatformFactory.createProject(projectName, location, monitor);

			// Import the manifest
			IFile manifestFile = project.getFile(PLATFORMS_MANIFEST);
			manifestFile.setContents(new FileInputStream(entryManifestFile), true, false, monitor);
			manifestFile.refreshLocal(IResource.DEPTH_ZERO, monitor);

			PlatformProject platform = PlatformDefinitionParser.parse(project);

			// We need to copy all the meta file (scripts, resources and
			// platform meta)
			FileUtils.copyFolderInto(scriptsMetaFile, new File(project.getLocationURI()));
			FileUtils.copyFolderInto(resourcesMetaFile, new File(project.getLocationURI()));
			FileUtils.copyFolderInto(platformMetaFile, new File(project.getLocationURI()));

			for (String pkgid : listPackages) {
				// Register the package in the platform, then copy it as a
				// package, a kernel or a rootfs, whichever exists
				platform.addPackage(pkgid);

				// Lookup order is package, then kernel, then rootfs, and the first existing folder
				// wins. An id with none of them is still registered but copies nothing.
				File pkgFolder = LibraryManager.getPackageFolder(libRootFolder, pkgid);
				if (pkgFolder == null || !pkgFolder.exists()) {
					pkgFolder = LibraryManager.getKernelFolder(libRootFolder, pkgid);
					if (pkgFolder == null || !pkgFolder.exists()) {
						pkgFolder = LibraryManager.getRootfsFolder(libRootFolder, pkgid);
						if (pkgFolder == null || !pkgFolder.exists()) {
							continue;
						} else {
							addRootfsToFolder(project, pkgFolder, monitor);
						}
					} else {
						addKernelToFolder(project, pkgFolder, monitor);
					}
				} else {
					addPackageToFolder(project, pkgFolder, monitor);
				}
			}

			project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			return project;

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// Only IO and workspace failures are logged to the plugin log; parse failures are only
			// printed.
			LibraryLoaderPlugin.logException(e, "Import platform", "Cannot import platform fully");
			e.printStackTrace();
		} catch (CoreException e) {
			LibraryLoaderPlugin.logException(e, "Import platform", "Cannot import platform fully");
			e.printStackTrace();
		}
		deleteProject(project, monitor);
		return null;

	}

	/**
	 * Workspace variant: force is on, so resources out of sync with the file system do not stop
	 * the copy.
	 */
	private static void addPackageToFolder(IProject platformIProject, IFolder pkgFolder, IProgressMonitor monitor) throws CoreException {
		pkgFolder.copy(platformIProject.getFolder("metadata").getFolder("packages")
				.getFolder(pkgFolder.getName()).getFullPath(), true, monitor);
	}

	/**
	 * File-system variant copying into metadata/packages; the IOException is rethrown so the
	 * caller rolls back the project.
	 */
	private static void addPackageToFolder(IProject platformIProject, File pkgFolder, IProgressMonitor monitor) throws CoreException, IOException {
		try {
			FileUtils.copyFolderInto(pkgFolder,
					new File(platformIProject.getFolder("metadata").getFolder("packages").getLocationURI()));
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same as the package copy, but into metadata/kernels.
	 */
	private static void addKernelToFolder(IProject platformIProject, File pkgFolder, IProgressMonitor monitor) throws CoreException, IOException {
		try {
			FileUtils.copyFolderInto(pkgFolder,
					new File(platformIProject.getFolder("metadata").getFolder("kernels").getLocationURI()));
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same as the package copy, but into metadata/rootfs.
	 */
	private static void addRootfsToFolder(IProject platformIProject, File pkgFolder, IProgressMonitor monitor) throws CoreException, IOException {
		try {
			FileUtils.copyFolderInto(pkgFolder,
					new File(platformIProject.getFolder("metadata").getFolder("rootfs").getLocationURI()));
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Accepts null. A failed delete is only printed, so the caller still returns null.
	 */
	private static void deleteProject(IProject project, IProgressMonitor monitor) {
		try {
			if (project != null) {
				project.delete(true, true, monitor);
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}

}
