/*
 * Deletes the file with the given name inside dir; the result of the delete is ignored.
 */
package com.valrato.cc.util;

import java.io.File;

public final class PhotoUtils {

	public static void deletePhotoAtPathAndName(String dir, String name) {
		new File(dir, name).delete();
	}
}
