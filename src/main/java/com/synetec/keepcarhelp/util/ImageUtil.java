/*
 * Starts the camera or the gallery for a picture and turns what comes back into a local file path;
 * it also scales pictures and shows them full screen. takePhoto returns the output path before the
 * camera has written anything, so the caller must keep that path until onActivityResult with
 * REQUEST_CAMERA. A gallery result instead carries a Uri, which uriConverToPath resolves. When
 * either app cannot be started, a toast is shown instead of an exception.
 */
package com.synetec.keepcarhelp.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

/**
 * 拍照、相册选图和图片处理。
 * Request codes: takePhoto starts the camera with REQUEST_CAMERA (0) and choosePhoto the gallery
 * with REQUEST_GALLERY (1); the callers' onActivityResult handle these codes.
 */
public class ImageUtil {

	public static final int REQUEST_CAMERA = 0;
	public static final int REQUEST_GALLERY = 1;

	/**
	 * Starts the camera writing to FileManager.getSaveFilePath() + fileName and returns that path,
	 * which the caller keeps for onActivityResult. "" when the folder cannot be made or no camera
	 * app is there.
	 */
	public static String takePhoto(Activity activity, String fileName) {
		File dir = new File(FileManager.getSaveFilePath());
		// An existing folder skips mkdirs; if mkdirs fails, the method returns before the camera
		// is started.
		if (!dir.exists() && !dir.mkdirs()) {
			ToastUtil.showToast(activity, "无法创建图片目录");
			return "";
		}
		File file = new File(dir, fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		try {
			activity.startActivityForResult(intent, REQUEST_CAMERA);
		} catch (RuntimeException e) {
			ToastUtil.showToast(activity, "无法打开相机");
			return "";
		}
		// Nothing exists at this path yet; the camera app writes the file only after this method
		// has returned.
		return file.getAbsolutePath();
	}

	/** Opens the gallery to pick one picture; the Uri comes back in the result's data. */
	public static void choosePhoto(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		try {
			activity.startActivityForResult(intent, REQUEST_GALLERY);
		} catch (RuntimeException e) {
			ToastUtil.showToast(activity, "无法打开相册");
		}
	}

	/**
	 * The local file path of a picked picture: a file:// Uri gives its path, a content:// Uri the
	 * media store's DATA column. "" when it cannot be found.
	 */
	public static String uriConverToPath(Context context, Uri uri) {
		if (context == null || uri == null) {
			return "";
		}
		// A file Uri needs no lookup, because its path component is already the local path.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath() == null ? "" : uri.getPath();
		}
		Cursor cursor = null;
		try {
			String[] projection = {MediaStore.Images.Media.DATA};
			// Only the DATA column is requested. A null cursor and an empty cursor both fall
			// through to the empty result.
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// getColumnIndex gives -1 when the provider left the column out.
				if (index >= 0) {
					String path = cursor.getString(index);
					return path == null ? "" : path;
				}
			}
		} catch (RuntimeException e) {
			// not a media store Uri
		} finally {
			// The cursor is closed on every path, including the early return inside the try.
			if (cursor != null) {
				cursor.close();
			}
		}
		return "";
	}

	/** See Bimp.revitionImageSize. */
	public static Bitmap revitionImageSize(String path) throws IOException {
		return Bimp.revitionImageSize(path);
	}

	/**
	 * Scales the picture down, keeping its proportions, so that it fits in maxWidth x maxHeight
	 * (a 2000 x 1000 picture in 1024 x 768 becomes 1024 x 512). Smaller pictures and null are
	 * returned as they are.
	 */
	public static Bitmap zoomImage(Bitmap bitmap, double maxWidth, double maxHeight) {
		// Bounds of zero or less would give a scale of zero or below, so they leave the picture
		// unchanged.
		if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
			return bitmap;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The smaller ratio makes both sides fit. For 2000 x 1000 in 1024 x 768, the ratios are
		// 1024/2000 = 0.512 and 768/1000 = 0.768, so 0.512 is used.
		float scale = (float) Math.min(maxWidth / width, maxHeight / height);
		if (scale >= 1f) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// With filter set to true, the pixels are smoothed while scaling. The result is a new
		// bitmap, and the one passed in is left as it was.
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * Shows the picture full screen on black; a tap closes it. The path may be a web address or a
	 * local file path.
	 */
	public static void loogBigPic(Activity activity, String path) {
		// A finishing activity cannot show a dialog, so the viewer is skipped.
		if (activity == null || activity.isFinishing() || StringUtil.isEmpty(path)) {
			return;
		}
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(imageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		}
		String uri = path.contains("://") ? path : "file://" + path;
		ImageLoaderUtil.loadDefaultImage(uri, imageView);
		dialog.show();
	}
}
