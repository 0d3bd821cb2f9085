/*
 * Finds the picture's size without decoding its pixels, then decodes it again with a power-of-two
 * sample size so that large photos come back small enough to hold in memory. Each pass opens its
 * own stream and closes it in a finally block.
 */
package com.synetec.keepcarhelp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片压缩
 */
public class Bimp {

	/** Largest side, in pixels, that revitionImageSize lets through. */
	public static final int MAX_SIDE = 1000;

	/**
	 * Decodes the picture at path scaled down by a power of two until neither side exceeds
	 * MAX_SIDE (a 4000 x 3000 photo is read at 1000 x 750). null when the file is not a picture;
	 * IOException when it cannot be read.
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		if (path == null) {
			throw new IOException("no path");
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// In bounds-only mode, decodeStream fills outWidth and outHeight and returns no pixels, so
		// this first pass costs almost no memory.
		options.inJustDecodeBounds = true;
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		try {
			BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
		int sample = 1;
		// The sample only doubles. For a 4000 x 3000 photo, 1 and 2 fail the test, and the loop
		// stops at 4 because 4000 / 4 = 1000 no longer exceeds MAX_SIDE.
		while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		// The second pass decodes real pixels, so it needs a new stream; the first one was read
		// and then closed.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		in = new BufferedInputStream(new FileInputStream(path));
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
