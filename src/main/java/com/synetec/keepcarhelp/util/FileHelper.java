/*
 * Writes Bitmaps to JPEG files named by the current millisecond, either in the temporary upload
 * folder or in the save folder, and deletes single files or whole folder trees by path. Both save
 * methods share one writer that creates the folder first and reports every failure as null.
 */
package com.synetec.keepcarhelp.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件的保存和删除
 */
public class FileHelper {

	/** Folder of the temporary upload pictures, emptied when the editing screens close. */
	public static final String CACHETEMPIMAGE = FileManager.getSaveFilePath() + "cache_temp_image/";

	/** Saves the picture as JPEG (quality 80) under CACHETEMPIMAGE; null on failure. */
	public static File saveBitmap(Bitmap bitmap) {
		return save(bitmap, CACHETEMPIMAGE, 80);
	}

	/** Saves the picture as JPEG (quality 100) under FileManager.getSaveFilePath(); null on failure. */
	public static File saveMyBitmap(Bitmap bitmap) {
		return save(bitmap, FileManager.getSaveFilePath(), 100);
	}

	private static File save(Bitmap bitmap, String dirPath, int quality) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(dirPath);
		// mkdirs creates missing parent folders too; if it fails, nothing is written.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, "img_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return file;
		} catch (IOException e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** Deletes the file at path; false when there was none or it could not be deleted. */
	public static boolean deleteFile(String path) {
		if (StringUtil.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		// The isFile check means a path to a folder returns false and is left alone.
		return file.isFile() && file.delete();
	}

	/** Deletes the folder at path with everything in it. */
	public static void deleteDir(String path) {
		if (StringUtil.isEmpty(path)) {
			return;
		}
		deleteRecursively(new File(path));
	}

	private static void deleteRecursively(File file) {
		if (!file.exists()) {
			return;
		}
		// listFiles returns null for a plain file. Children are deleted first because a folder
		// must be empty before File.delete can remove it.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}
}
