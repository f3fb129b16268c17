package fr.ac6.platform.core;

import static fr.ac6.platform.parsers.PlatformDefinitionParser.PLATFORMS_MANIFEST;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.URIUtil;

public class PlatformFactory {

	/**
	 * This method creates and opens a platform project, with a manifest and
	 * the metadata folders of its packages, kernels and rootfs.
	 * 
	 * @param projectName
	 *            the name of the project
	 * @param location
	 *            the folder that holds the project
	 * @param monitor
	 *            the progress monitor of the operation
	 * @return the new project
	 */
	public static IProject createProject(String projectName, URI location, IProgressMonitor monitor) throws CoreException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IProject project = workspace.getRoot().getProject(projectName);
		IProjectDescription description = workspace.newProjectDescription(projectName);
		// A location equal to the workspace root keeps the default location. Otherwise the project
		// lives in location/projectName, e.g. /data with board gives /data/board.
		if (!URIUtil.sameURI(location, workspace.getRoot().getLocationURI())) {
			description.setLocationURI(URIUtil.append(location, projectName));
		}
		// Fails with CoreException if a project of that name already exists.
		project.create(description, monitor);
		// The project must be open before files and folders can be created in it.
		project.open(monitor);
		// The new manifest holds only the id and lists no packages.
		String manifest = "<platform id=\"" + projectName + "\"/>";
		project.getFile(PLATFORMS_MANIFEST).create(new ByteArrayInputStream(manifest.getBytes(StandardCharsets.UTF_8)),
				true, monitor);
		// metadata is made first because a folder is created only under an existing parent.
		project.getFolder("metadata").create(true, true, monitor);
		for (String folder : new String[] { "packages", "kernels", "rootfs" }) {
			project.getFolder("metadata").getFolder(folder).create(true, true, monitor);
		}
		return project;
	}
}
