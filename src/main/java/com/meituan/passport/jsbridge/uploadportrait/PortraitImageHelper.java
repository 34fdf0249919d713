/*
 * Shrinks and re-orients a portrait image in place, and checks whether an image URI still exists.
 * compressImage turns a content URI into a file path through getPathFromUri, reads the EXIF
 * orientation and size, decodes a subsampled bitmap and rotates it with rotateBitmap. It then
 * writes the rotated result back over the same file as PNG. checkUri tests existence on the file
 * system below API 30 and through a content query from API 30 on. Every method first asks
 * PatchProxy about a replacement keyed by its own string and returns accessDispatch's result when
 * one is supported.
 */
package com.meituan.passport.jsbridge.uploadportrait;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.PrivacyContentResolver;
import com.meituan.passport.utils.ExceptionUtils;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.FileUtils2;

import java.io.FileOutputStream;
import java.io.IOException;

public class PortraitImageHelper {
	/**
	 * Shared by every method of the class and handed to PatchProxy before each method's own body
	 * runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void compressImage(Context context, Uri uri, int i, int i2, String str) {
		Object[] args = new Object[]{context, uri, new Integer(i), new Integer(i2), str};
		com.meituan.robust.ChangeQuickRedirect redirect = changeQuickRedirect;
		boolean b = PatchProxy.isSupport(args, null, redirect, true, "8bcbb896663ec5298547c94e10230755", 4611686018427387904L);
		if (!b) {
			Bitmap bitmap = null;
			if (uri != null) {
				String path = uri.getPath();
				// Content URIs carry no usable file path, so the "_data" column is looked up
				// instead; other schemes use the URI path directly.
				if ("content".equals(uri.getScheme())) {
					path = getPathFromUri(context, uri, str);
				}
				if (!TextUtils.isEmpty(path)) {
					try {
						ExifInterface exifInterface = new ExifInterface(path);
						int attributeInt = exifInterface.getAttributeInt("Orientation", 1);
						int attributeInt2 = exifInterface.getAttributeInt("ImageWidth", 0);
						int attributeInt3 = exifInterface.getAttributeInt("ImageLength", 0);
						BitmapFactory.Options options = new BitmapFactory.Options();
						// width and height are swapped for images rotated by 90 or 270 degrees
						if (attributeInt == 6 || attributeInt == 8) {
							// Sample size is how many times larger the image is than five times
							// the target size, taking the smaller axis. For example, a 4000x3000
							// image with i=200 and i2=150 gives min(4000/1000, 3000/750) = 4. A
							// zero i or i2 throws here, and the catch below leaves the file
							// unchanged.
							options.inSampleSize = Math.min(attributeInt3 / (i * 5), attributeInt2 / (i2 * 5));
						} else {
							options.inSampleSize = Math.min(attributeInt2 / (i * 5), attributeInt3 / (i2 * 5));
						}
						// Integer division gives 0 for images under five times the target, and
						// that is raised to 1, meaning no subsampling.
						options.inSampleSize = Math.max(options.inSampleSize, 1);
						Bitmap decodeFile = BitmapFactory.decodeFile(path, options);
						// Only orientations 3, 6 and 8 produce a bitmap. Any other value leaves
						// bitmap null, so the file is neither downscaled nor rewritten.
						if (attributeInt != 3) {
							if (attributeInt != 6) {
								if (attributeInt == 8) {
									bitmap = rotateBitmap(decodeFile, 270);
								}
							} else {
								bitmap = rotateBitmap(decodeFile, 90);
							}
						} else {
							bitmap = rotateBitmap(decodeFile, 180);
						}
						// The decoded source is freed once the rotated copy exists. If rotation
						// ran out of memory, bitmap is null and nothing is written.
						decodeFile.recycle();
					} catch (Throwable th) {
						ExceptionUtils.handle(th);
					}
					if (bitmap != null) {
						FileOutputStream fileOutputStream = null;
						try {
							try {
								// Overwrites the original file, so the output is PNG even if the
								// path names a JPEG. PNG is lossless, so the quality value 90 has
								// no effect.
								fileOutputStream = new FileOutputStream(path);
								bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
								bitmap.recycle();
								if (fileOutputStream != null) {
									try {
										fileOutputStream.close();
										return;
									} catch (IOException e) {
										ExceptionUtils.handle(e);
										return;
									}
								}
								return;
							} catch (Exception e2) {
								ExceptionUtils.handle(e2);
								if (fileOutputStream != null) {
									try {
										fileOutputStream.close();
										return;
									} catch (IOException e3) {
										ExceptionUtils.handle(e3);
										return;
									}
								}
								return;
							}
						} catch (Throwable th2) {
							if (fileOutputStream != null) {
								try {
									fileOutputStream.close();
								} catch (IOException e4) {
									ExceptionUtils.handle(e4);
								}
							}
							throw th2;
						}
					}
				}
			}
		} else {
			PatchProxy.accessDispatch(args, null, redirect, true, "8bcbb896663ec5298547c94e10230755");
		}
	}

	/**
	 * Returns the "_data" file path of the first row for the URI, or null when no resolver is
	 * available, the query fails or returns no cursor, or there is no first row. In each of those
	 * failing cases the exception is swallowed after being handled.
	 */
	private static String getPathFromUri(Context context, Uri uri, @NonNull String str) {
		Object[] args = new Object[]{context, uri, str};
		com.meituan.robust.ChangeQuickRedirect redirect = changeQuickRedirect;
		boolean b = PatchProxy.isSupport(args, null, redirect, true, "726cf28d0b96bed894ac25cf3b6f5a90", 4611686018427387904L);
		if (b) {
			return (String) PatchProxy.accessDispatch(args, null, redirect, true, "726cf28d0b96bed894ac25cf3b6f5a90");
		}
		Cursor cursor = null;
		try {
			try {
				PrivacyContentResolver resolver = Privacy.createContentResolver(context, str);
				if (resolver == null) {
					return null;
				}
				cursor = resolver.query(uri, new String[]{"_data"}, null, null, null);
				int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
				cursor.moveToFirst();
				String string = cursor.getString(columnIndexOrThrow);
				if (cursor != null) {
					cursor.close();
				}
				return string;
			} catch (Exception e) {
				ExceptionUtils.handle(e);
				if (cursor != null) {
					cursor.close();
				}
				return null;
			}
		} catch (Throwable th) {
			if (cursor != null) {
				cursor.close();
			}
			throw th;
		}
	}

	/**
	 * Returns a rotated, filtered copy and leaves the input untouched, so the caller must recycle
	 * it. Returns null when the copy cannot be allocated.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, float f) {
		Object[] objArr = {bitmap, new Float(f)};
		com.meituan.robust.ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(objArr, null, redirect, true, "22e69e75c6b38668d9e3348bd8371f4a", 4611686018427387904L)) {
			return (Bitmap) PatchProxy.accessDispatch(objArr, null, redirect, true, "22e69e75c6b38668d9e3348bd8371f4a");
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(f);
		try {
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError unused) {
			// not enough memory for the rotated copy
			return null;
		}
	}

	public static boolean checkUri(Context context, Uri uri, @NonNull String str) {
		Object[] args = new Object[]{context, uri, str};
		com.meituan.robust.ChangeQuickRedirect redirect = changeQuickRedirect;
		if (!PatchProxy.isSupport(args, null, redirect, true, "dec7cfeea3cd89785a8371fe475be854", 4611686018427387904L)) {
			// Below API 30 the scheme-specific part is treated as a file path and str is unused.
			// From API 30 on, existence is decided by querying the resolver.
			return Build.VERSION.SDK_INT < 30 ? FileUtils2.fileExists(uri.getSchemeSpecificPart()) : queryUriExists(context, uri, str);
		}
		return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "dec7cfeea3cd89785a8371fe475be854")).booleanValue();
	}

	/**
	 * Reports true only when the query returns at least one row. A missing resolver, a null cursor
	 * or any exception yields false, and the finally block closes the cursor on every path.
	 */
	private static boolean queryUriExists(Context context, Uri uri, @NonNull String str) {
		Object[] args = new Object[]{context, uri, str};
		com.meituan.robust.ChangeQuickRedirect redirect = changeQuickRedirect;
		boolean supported = PatchProxy.isSupport(args, null, redirect, true, "fe0828e214457fd79b438686d0ba5e72", 4611686018427387904L);
		if (supported) {
			return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, true, "fe0828e214457fd79b438686d0ba5e72")).booleanValue();
		}
		Cursor cursor = null;
		try {
			PrivacyContentResolver resolver = Privacy.createContentResolver(context, str);
			if (resolver == null) {
				LogUtils2.log("UserAdminHelper.checkUri", "contentResolver is null", "");
				return false;
			}
			cursor = resolver.query(uri, null, null, null, null);
			if (cursor == null) {
				LogUtils2.log("UserAdminHelper.checkUri", "cursor is null", "");
				return false;
			}
			boolean exists = cursor.moveToFirst();
			LogUtils2.log("UserAdminHelper.checkUri", "file is exist?", String.valueOf(exists));
			return exists;
		} catch (Exception e) {
			LogUtils2.log("UserAdminHelper.checkUri", "exception occurred", e.getMessage());
			ExceptionUtils.handle(e);
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
