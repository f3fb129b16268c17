package fr.ac6.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

public class FileUtils {

	/**
	 * This method copies a folder, with all it holds, into a directory,
	 * merging into the folders that already exist there.
	 * 
	 * @param src
	 *            the folder to copy
	 * @param dir
	 *            the directory that receives it, made where it is missing
	 * @throws IOException
	 *             if the folder is missing or cannot be copied
	 */
	public static void copyFolderInto(File src, File dir) throws IOException {
		Path source = src.toPath();
		// The copy lands in dir/<name of src>, e.g. copying lib/packages/pkg into meta gives
		// meta/pkg.
		Path target = dir.toPath().resolve(source.getFileName().toString());
		try (Stream<Path> paths = Files.walk(source)) {
			// The walk visits a folder before its contents, so each parent exists before its files
			// are copied.
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path copy = target.resolve(source.relativize(path).toString());
				if (Files.isDirectory(path)) {
					Files.createDirectories(copy);
				} else {
					// Existing files are overwritten. Files in the target that src lacks are kept.
					Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
