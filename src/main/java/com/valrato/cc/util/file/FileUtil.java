/*
 * Creates a directory together with its missing parents. Deletes a tree depth first, children
 * before their parent, since File.delete removes only empty directories.
 */
package com.valrato.cc.util.file;

import java.io.File;

public final class FileUtil {

	public static boolean createDirectory(String path) {
		return new File(path).mkdirs();
	}

	public static void deleteDirectory(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
