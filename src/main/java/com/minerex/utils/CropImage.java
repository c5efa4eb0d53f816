/*
 * Makes a smaller JPEG copy of a picture in the upload folder. Crop reads the picture's size,
 * picks a power-of-two sample size, decodes the picture and passes the bitmap to saveOutput, which
 * writes it at quality 80.
 */
package com.minerex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.minerex.jytteacher.app.MainApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shrinks pictures before they are sent.
 */
public class CropImage {

	// 长边不超过这个像素
	private static final int MAX_SIDE = 1280;

	/**
	 * Writes a smaller copy of file to MainApp.MiBaby_FileUploading as "temp_" plus its name.
	 */
	public static boolean Crop(Context context, File file) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass reads only the dimensions and allocates no pixels. If the file cannot be
		// decoded, both sizes are -1, the loop never runs, and the second decode returns null.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Doubles the sample size until the long side fits: for 4000 px the size goes 1, 2, then
		// 4, which gives a 1000 px result.
		while (side / opts.inSampleSize > MAX_SIDE) {
			opts.inSampleSize *= 2;
		}
		Bitmap bp = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
		if (bp == null) {
			return false;
		}
		new File(MainApp.MiBaby_FileUploading).mkdirs();
		// The same input name always maps to the same output file, so cropping a picture again
		// overwrites its earlier copy.
		File pic = new File(MainApp.MiBaby_FileUploading, "temp_" + file.getName());
		boolean ok = saveOutput(context, bp, Uri.fromFile(pic));
		// The bitmap is freed right after writing, whether or not the save worked.
		bp.recycle();
		return ok;
	}

	// 把图片以jpg存到uri（调用者都传 file uri）
	public static boolean saveOutput(Context context, Bitmap bp, Uri uri) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(uri.getPath());
			return bp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			FileUtils.closeAble(out);
		}
	}
}
