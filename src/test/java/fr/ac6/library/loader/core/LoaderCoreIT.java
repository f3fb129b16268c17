/*
 * Checks LoaderCore's platform import on throwaway libraries that makeLibrary builds in temporary
 * folders. The tests cover a whole platform with its failure cases, only named packages into a
 * bare manifest, and a library opened as a workspace project. Each test compares files read at the
 * new project's disk location with what makeLibrary wrote.
 */
package fr.ac6.library.loader.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.ac6.platform.parsers.PlatformDefinitionParser;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.junit.Test;

public class LoaderCoreIT {

	@Test
	public void importsPlatformWithAllItsPackages() throws Exception {
		File lib = makeLibrary(Files.createTempDirectory("lib").toFile(), "full");
		File platformFolder = new File(lib, "platforms/full");
		IProject project = LoaderCore.importPlatform(lib, platformFolder, null);

		assertEquals("full", project.getName());
		// the manifest is copied as it is: the ids it lists are not added twice
		assertEquals(Files.readString(new File(platformFolder, "ac6_platform_manifest.xml").toPath()), read(project, "ac6_platform_manifest.xml"));
		// Each meta file holds its own folder's name, so these lines show that scripts, resources
		// and metadata were copied to the project root.
		assertEquals("scripts", read(project, "scripts/scripts.txt"));
		assertEquals("resources", read(project, "resources/resources.txt"));
		assertEquals("metadata", read(project, "metadata/metadata.txt"));
		// Ids are looked up in the library's packages, kernels and rootfs folders and copied under
		// the matching metadata subfolder.
		assertEquals("int main;", read(project, "metadata/packages/pkg/src/main.c"));
		assertEquals("kernel", read(project, "metadata/kernels/kern/zImage"));
		assertEquals("rootfs", read(project, "metadata/rootfs/fs/init"));
		// "none" is in no folder: skipped, and the ids after it are imported
		assertArrayEquals(new String[] { "pkg" }, project.getLocation().append("metadata/packages").toFile().list());
		// Checks that the workspace sees the copied file, not only the disk that read uses.
		assertTrue(project.getFile("metadata/rootfs/fs/init").exists());

		// a second import returns null and leaves the project as it is
		write(project.getLocation().toFile(), "scripts/scripts.txt", "changed");
		assertNull(LoaderCore.importPlatform(lib, platformFolder, null));
		assertEquals("changed", read(project, "scripts/scripts.txt"));

		// a platform without its meta folders fails and leaves no project
		write(lib, "platforms/bare/ac6_platform_manifest.xml", "<platform id=\"bare\"/>");
		assertNull(LoaderCore.importPlatform(lib, new File(lib, "platforms/bare"), null));
		assertFalse(project.getWorkspace().getRoot().getProject("bare").exists());
	}

	@Test
	public void importsOnlyTheNamedPackages() throws Exception {
		File lib = makeLibrary(Files.createTempDirectory("lib").toFile(), "named");
		// The manifest is rewritten with no packages, so the only package ids come from the set
		// passed in.
		write(lib, "platforms/named/ac6_platform_manifest.xml", "<platform id=\"named\"/>");
		// An id that is in no library folder makes the named-package import return null, unlike
		// the whole-platform import, which skips it.
		assertNull(LoaderCore.importPlatform(lib, new File(lib, "platforms/named"), Set.of("none"), null));
		IProject project = LoaderCore.importPlatform(lib, new File(lib, "platforms/named"), Set.of("pkg"), null);

		assertEquals("int main;", read(project, "metadata/packages/pkg/src/main.c"));
		assertFalse(project.getFolder("scripts").exists());
		// Parsing the project's manifest shows that the imported id was written into it.
		assertEquals(Set.of("pkg"), PlatformDefinitionParser.parse(project).getListPackages());
	}

	@Test
	public void importsPlatformFromLibraryProject() throws Exception {
		File lib = makeLibrary(Files.createTempDirectory("lib").toFile(), "fromproject");
		write(lib, "platforms/fromproject/ac6_platform_manifest.xml", "<platform id=\"fromproject\"/>");
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		// The library folder is opened as a workspace project at its own location, so the import
		// reaches the library and its manifest as workspace resources.
		IProject libProject = workspace.getRoot().getProject("library");
		IProjectDescription description = workspace.newProjectDescription("library");
		description.setLocation(new Path(lib.getPath()));
		libProject.create(description, null);
		libProject.open(null);

		IProject project = LoaderCore.importPlatform(libProject,
				libProject.getFile("platforms/fromproject/ac6_platform_manifest.xml"), Set.of("pkg"), null);

		assertEquals("int main;", read(project, "metadata/packages/pkg/src/main.c"));
		assertEquals(Set.of("pkg"), PlatformDefinitionParser.parse(project).getListPackages());
	}

	/**
	 * Each platform lists pkg (in packages/), none (in no folder), kern (in
	 * kernels/) and fs (in rootfs/).
	 */
	public static File makeLibrary(File lib, String... platformIds) throws Exception {
		write(lib, "ac6_library_manifest.xml", "<library name=\"Test Library\" version=\"2.0\"/>");
		for (String id : platformIds) {
			// Name, version and description are derived from the id, for example "Board beta",
			// "1.0" and "The beta board" for beta.
			write(lib, "platforms/" + id + "/ac6_platform_manifest.xml", "<platform id=\"" + id + "\" name=\"Board " + id
					+ "\" version=\"1.0\" description=\"The " + id + " board\"><package id=\"pkg\"/><package id=\"none\"/>"
					+ "<package id=\"kern\"/><package id=\"fs\"/></platform>");
			for (String meta : new String[] { "scripts", "resources", "metadata" }) {
				write(lib, "platforms/" + id + "/" + meta + "/" + meta + ".txt", meta);
			}
		}
		// These folders are shared by all platforms at the library root; nothing is made for none.
		write(lib, "packages/pkg/src/main.c", "int main;");
		write(lib, "kernels/kern/zImage", "kernel");
		write(lib, "rootfs/fs/init", "rootfs");
		return lib;
	}

	static void write(File root, String name, String content) throws Exception {
		File file = new File(root, name);
		// Parent folders are made first, and an existing file is overwritten, which the tests use
		// to replace a platform manifest.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), content);
	}

	static String read(IProject project, String name) throws Exception {
		// Reads from the project's location on disk, bypassing the workspace, so it also sees
		// files written there directly.
		return Files.readString(new File(project.getLocation().toFile(), name).toPath());
	}
}
