/*
 * Splits a combined still-plus-video file into two files, joins an image and a video into one such
 * file, and decides from a configuration bit mask, memory size and a codename list whether the
 * device supports the feature. Composing rewrites the image through GsonResponseBodyConverter with
 * a livePhoto attribute and GCamera MicroVideo XMP properties into a temp file, then streams that
 * file followed by the raw video to a MediaStore or file Uri. Splitting reads the offset through
 * RenderingCacheControllerFinder, cuts the file at length minus offset, and rewrites XMP on the
 * videoPath output. The static block registers both namespaces once when the class loads, before
 * any method here sets XMP properties.
 */
package com.xiaomi.livephoto;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.xiaomi.exif.GsonResponseBodyConverter;
import com.xiaomi.exif.DismissCallback;
import com.xiaomi.exif.RenderingCacheControllerFinder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LivePhotoUtils {

    static {
        try {
            // Registering maps each namespace URI to its prefix in the process-wide XMP schema
            // registry; a failure is only logged and the class still loads.
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.google.com/photos/1.0/camera/",
                    "GCamera");
            XMPMetaFactory.getSchemaRegistry().registerNamespace("http://ns.xiaomi.com/photos/1.0/camera/",
                    "MiCamera");
        } catch (XMPException e) {
            Log.d("o", "Failed to register ns " +
                    "http://ns.google.com/photos/1.0/camera/" + ": " + e);
        }
    }

    private LivePhotoUtils() {
    }

    /**
     * Deletes the file if present and swallows any error; a null argument does nothing.
     */
    private static void deleteFile(File file) {
        try {
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides support from an integer looked up under the key below, defaulting to "0" so that all
     * bits are clear; a non-numeric value makes parseInt throw out of this method. Bit 0 sends
     * non-global builds to the memory result, bit 1 gates global builds, bit 2 turns on the memory
     * check, and bits 3, 4 and 5 allow 4, 6 and 8 or more gigabytes. Example: 0x25 sets bits 0, 2
     * and 5, so a non-global device with 8 GB returns true and one with 6 GB returns false.
     */
    public static boolean isDeviceSupportLivePhoto() {
        boolean needCheckByMemInfo = false;
        boolean needCheckByDeviceList = false;
        boolean supportByIsMemIfo = false;
        int levelList = Integer.parseInt(DismissCallback.get(
                "ro.product.camera.livephoto.support", "0"));
        needCheckByMemInfo = isBitSet(levelList, 0);
        boolean lpDisableMemIfo = isBitSet(levelList, 1);
        boolean enableMemIfo8 = isBitSet(levelList, 5);
        boolean enableMemIfo6 = isBitSet(levelList, 4);
        boolean enableMemIfo4 = isBitSet(levelList, 3);
        supportByIsMemIfo = isBitSet(levelList, 2);
        boolean result = false;
        Log.d("LivePhotoImp", "isDeviceSupportLivePhoto isSupportByMeminfo " + supportByIsMemIfo);
        if (supportByIsMemIfo) {
            // total memory rounded up to whole gigabytes
            int memory = (int) (((getTotalMemory() + 1073741823L) & ~0x3fffffffL) / 1073741824L);
            Log.d("LivePhotoImp", "isDeviceSupportLivePhoto memory " + memory);
            if (memory >= 8) {
                result = enableMemIfo8;
            } else if (memory == 6) {
                result = enableMemIfo6;
            } else if (memory == 4) {
                result = enableMemIfo4;
            } else {
                // Any other count, such as 5, 7 or the 0 produced when getTotalMemory fails,
                // leaves the memory result true.
                result = true;
            }
        } else {
            // With the memory check off the memory result is true, so it cannot block support on
            // its own.
            result = true;
        }
        String modeDevice = DismissCallback.get("ro.product.mod_device", "");
        // Global builds, marked by "_global" in the mod_device value, return here and never
        // consult the codename list.
        boolean isGlobal = modeDevice.contains("_global");
        if (isGlobal) {
            return lpDisableMemIfo && result;
        } else {
            // On other builds bit 0 picks the source: set means the memory result, clear means the
            // codename list.
            needCheckByDeviceList = needCheckByMemInfo;
        }
        if (!needCheckByDeviceList) {
            // Compares Build.DEVICE exactly against each entry; the first match records true in
            // the shared flag and returns.
            for (int i = 0; i < DeviceSupport.devices.size(); i++) {
                String device = DeviceSupport.devices.get(i);
                if (Build.DEVICE.equals(device)) {
                    DeviceSupport.supported = true;
                    return DeviceSupport.supported;
                }
            }
        } else {
            return result;
        }
        // No match returns the shared flag, which stays true if an earlier call matched, since no
        // code here resets it.
        return DeviceSupport.supported;
    }

    private static boolean isBitSet(int value, int bit) {
        // Example: value 37 and bit 2 test 37 & 4, which is 4, so the result is true.
        return (value & (1 << bit)) != 0;
    }

    /**
     * Calls android.os.Process.getTotalMemory through reflection and returns its value; any
     * reflection failure is logged and yields 0.
     */
    private static long getTotalMemory() {
        try {
            final Method m = android.os.Process.class.getMethod("getTotalMemory");
            return (long) m.invoke(null);
        } catch (NoSuchMethodException e) {
            Log.e("ProcessCompat", "getTotalMemory", e);
        } catch (InvocationTargetException e) {
            Log.e("ProcessCompat", "getTotalMemory", e);
        } catch (IllegalAccessException e) {
            Log.e("ProcessCompat", "getTotalMemory", e);
        }
        return 0;
    }

    /**
     * Path-based twin of deleteFile: a null path is ignored and errors are only printed.
     */
    private static void deleteFileByPath(String path) {
        try {
            if (path != null) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the path is non-empty and the media retriever reports a non-empty duration;
     * setup or read errors are logged and give false. The retriever is closed and released in
     * finally whenever it was created.
     */
    private static boolean checkVideoAvailable(String path) throws IOException {
        if (!TextUtils.isEmpty(path)) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                return !TextUtils.isEmpty(retriever.extractMetadata(MediaMetadataRetriever.
                        METADATA_KEY_DURATION));
            } catch (Exception e) {
                Log.e("LivePhotoImp", "checkVideoAvailable err ", e);
            } finally {
                if (retriever != null) {
                    retriever.close();
                    retriever.release();
                }
            }
        }
        return false;
    }

    /**
     * Cuts the file at path into two parts at file length minus the stored video offset and
     * returns the parsed info, or null on any failure. Example: a 5,000,000-byte file with offset
     * 1,200,000 gives videoSize 3,800,000, so bytes 0 to 3,799,999 go to videoPath and the last
     * 1,200,000 to imagePath. Either output path may be null or empty to skip that part; on
     * failure both outputs are deleted.
     */
    public static LivePhotoInfo splitLivePhoto(String path, String videoPath, String imagePath) {
        LivePhotoInfo info = RenderingCacheControllerFinder.readLivePhotoInfo(path);
        // A missing record or a non-positive offset means the file is not treated as combined.
        if (info == null || info.getVideoOffset() <= 0) {
            return null;
        }
        File file = new File(path);
        long videoSize = file.length() - info.getVideoOffset();
        boolean result = false;
        if (path != null && !path.isEmpty()) {
            InputStream input = null;
            OutputStream video = null;
            OutputStream image = null;
            try {
                input = new FileInputStream(file);
                if (videoPath != null && !videoPath.isEmpty()) {
                    video = new FileOutputStream(videoPath);
                }
                if (imagePath != null && !imagePath.isEmpty()) {
                    image = new FileOutputStream(imagePath);
                }
                File videoFile = new File(path);
                long livePhotoFileSize = videoFile.length();
                // Guard for sizes that leave no trailing bytes; the streams are closed and any
                // outputs already created are removed.
                if (videoSize >= livePhotoFileSize) {
                    closeQuietly(input);
                    closeQuietly(image);
                    closeQuietly(video);
                    deleteFileByPath(videoPath);
                    deleteFileByPath(imagePath);
                    return null;
                }
                // The whole file is buffered in one array, so its size must fit an int and fit in
                // memory.
                byte[] info_adobe_xmp = new byte[(int) livePhotoFileSize];
                input.read(info_adobe_xmp);
                if (video != null) {
                    video.write(info_adobe_xmp, 0, (int) videoSize);
                }
                if (image != null) {
                    image.write(info_adobe_xmp, (int) videoSize, (int) (livePhotoFileSize - videoSize));
                }
                result = true;
                // When imagePath is given, success also requires checkVideoAvailable to find a
                // duration in that file.
                if (imagePath != null && !imagePath.isEmpty()) {
                    result = false;
                    result = checkVideoAvailable(imagePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(input);
                closeQuietly(image);
                closeQuietly(video);
                // Any failure, including a failed duration check, removes both outputs so no
                // partial pair is left.
                if (!result) {
                    deleteFileByPath(videoPath);
                    deleteFileByPath(imagePath);
                }
            }
            if (!result) {
                return null;
            }
            // Clears the motionPhoto and livePhoto flags on the videoPath file, then strips XMP
            // properties. An IOException here deletes both output files and returns null.
            if (result && videoPath != null && !videoPath.isEmpty()) {
                GsonResponseBodyConverter xmp;
                try {
                    xmp = new GsonResponseBodyConverter(videoPath);

                    xmp.setAttribute("motionPhoto", "0");
                    xmp.setAttribute("livePhoto", "0");


                    xmp.saveAttributes();
                } catch (IOException e) {
                    e.printStackTrace();
                    deleteFileByPath(videoPath);
                    deleteFileByPath(imagePath);
                    return null;
                }
                // Which GCamera property group is removed depends on info.isValid().
                writeXmpMetadata(info, xmp, videoPath);
            }
            if (result) {
                return info;
            }
            return null;
        }
        return null;
    }

    /**
     * Builds one file at output made of the image, rewritten with a livePhoto attribute and
     * GCamera MicroVideo XMP, followed directly by the raw bytes of video. MicroVideoOffset holds
     * the video length, the count of bytes from the end where the video starts, which
     * splitLivePhoto subtracts from the file length. timeUs is stored as
     * MicroVideoPresentationTimestampUs. Returns false on any error, a null output, an unresolved
     * Uri or thread interruption, and the temp file is deleted on every return path.
     */
    public static boolean composeLivePhoto(Context context, String image, String video, long timeUs, String output,
                                           boolean useMediStore) {
        boolean result = false;
        OutputStream out = null;
        InputStream input = null;
        FileInputStream in = null;
        File pngImgFile = null;
        try {
            // The rewritten image is staged in a temp file because the final output must receive
            // it in full before the video bytes.
            pngImgFile = File.createTempFile("temp", "temp");

            input = new FileInputStream(image);
            out = new FileOutputStream(pngImgFile);

            GsonResponseBodyConverter exif =
                    new GsonResponseBodyConverter(image);

            //Writes the sign of the dynamic photo
            exif.setAttribute("livePhoto", String.valueOf(1));

            XMPMeta meta = exif.getXmpMeta();
            // An image without XMP gets a fresh empty packet so the properties below can still be
            // set.
            if (meta == null) {
                meta = XMPMetaFactory.create();
            }
            File videoFile = new File(video);
            long videoLength = videoFile.length();

            meta.setPropertyInteger("http://ns.google.com/photos/1.0/camera/", "MicroVideoVersion",
                    1);
            meta.setPropertyInteger("http://ns.google.com/photos/1.0/camera/", "MicroVideo", 1);
            // The int cast keeps the offset exact only for videos shorter than 2^31 bytes.
            meta.setPropertyInteger("http://ns.google.com/photos/1.0/camera/", "MicroVideoOffset",
                    (int) videoLength);
            meta.setPropertyLong("http://ns.google.com/photos/1.0/camera/",
                    "MicroVideoPresentationTimestampUs", timeUs);

            exif.setXmpMeta(meta);
            // write takes the original image stream and the temp file stream; both are closed in
            // finally before the temp file is reread below.
            exif.write(input, out);
        } catch (Exception e) {
            e.printStackTrace();
            deleteFile(pngImgFile);
            return false;
        } finally {
            closeQuietly(input);
            closeQuietly(out);
        }
        if (output == null) {
            deleteFile(pngImgFile);
            return false;
        }
        File dir = null;
        try {
            OutputStream outfile = null;
            InputStream inputMov = null;
            dir = new File(output);
            // The output file is created empty first, so it exists on disk before the MediaStore
            // lookup or Uri.fromFile.
            if (!dir.exists()) {
                dir.createNewFile();
            }
            Uri uri = null;
            if (useMediStore) {
                uri = queryImageUri(context, output);
                if (uri == null) {
                    uri = insertToMediaStore(context, output);
                }
            } else {
                uri = Uri.fromFile(dir);
            }
            if (uri == null) {
                return false;
            }
            try {
                in = new FileInputStream(pngImgFile);
                inputMov = new FileInputStream(video);
                // openUriOutputStream returns null for unsupported schemes or open errors; the
                // first write then throws and the catch returns false.
                outfile = openUriOutputStream(context, uri);
                int len;
                // Copies the staged image, then the video, in 4096-byte chunks; this order makes
                // the video the tail that the offset points to. Thread.interrupted also clears the
                // interrupt flag when it returns true.
                byte[] b = new byte[4096];
                while ((len = in.read(b)) > 0) {
                    if (Thread.interrupted()) {
                        return false;
                    }
                    outfile.write(b, 0, len);
                }
                while ((len = inputMov.read(b)) > 0) {
                    if (Thread.interrupted()) {
                        return false;
                    }
                    outfile.write(b, 0, len);
                }
                // MediaStore output finishes by clearing IS_PENDING; file output counts as success
                // once copied.
                result = useMediStore ? clearPendingFlag(context, uri) : true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                closeQuietly(in);
                closeQuietly(inputMov);
                closeQuietly(outfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            deleteFile(pngImgFile);
        }
        return result;
    }

    /**
     * Searches the images table for a row whose DATA column equals filePath exactly and returns a
     * content Uri built from the first row's _ID, or null when no row matches.
     */
    private static Uri queryImageUri(Context context, String filePath) {
        String[] IMAGE_PROJECTION = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA
        };
        String selection = MediaStore.Images.ImageColumns.DATA + "=?";
        String[] selectionArgs = {filePath};
        Cursor cursor = context.getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            int idCol = cursor.getColumnIndex(IMAGE_PROJECTION[0]);
            long id = cursor.getLong(idCol);
            cursor.close();
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            Log.d("LivePhotoImp", "queryUri  uri = " + uri);
            return uri;
        }
        closeCursor(cursor);
        return null;
    }

    private static OutputStream openUriOutputStream(Context context, Uri uri) {
        OutputStream outputStream = null;
        if (uri != null && !uri.toString().isEmpty() && context != null) {
            try {
                if (uri.toString().startsWith("content://")) {
                    outputStream =  context.getContentResolver().openOutputStream(uri);
                } else if (uri.toString().startsWith("file://")) {
                    outputStream = new FileOutputStream(new File(uri.getPath()));
                } else {
                    Log.e("TAG", "uriOpenInstream error uri =" + uri);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputStream;
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * A valid info removes the MotionPhoto properties and keeps the MicroVideo ones; an invalid
     * one removes the four MicroVideo properties. The edited XMP is then written to output through
     * RenderingCacheControllerFinder.
     */
    private static void writeXmpMetadata(LivePhotoInfo info, GsonResponseBodyConverter exif, String output) {
        XMPMeta meta;
        if (!info.isValid()) {
            meta = exif.getXmpMeta();
            meta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoVersion");
            meta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideo");
            meta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoOffset");
            meta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MicroVideoPresentationTimestampUs");
        } else {
            meta = exif.getXmpMeta();
            meta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoVersion");
            meta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhoto");
            meta.deleteProperty("http://ns.google.com/photos/1.0/camera/", "MotionPhotoPresentationTimestampUs");
        }
        RenderingCacheControllerFinder.writeXmpMeta(output, meta);
    }

    /**
     * Closes and only prints an IOException, so cleanup in finally blocks never throws from close.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On API 29 (VERSION_CODES.Q) and later the row is described by relative path and display
     * name; earlier releases store the absolute path in DATA. The MIME type is always image/jpeg.
     * Returns the inserted Uri, or null if insert or notifyChange throws.
     */
    private static Uri insertToMediaStore(Context context, String filePath) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                File file = new File(filePath);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, getRelativePath(file));
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            } else {
                values.put(MediaStore.Images.Media.DATA, filePath);
            }
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            Log.d("LivePhotoImp", "insertToMediaStore  uri = " + uri);
            context.getContentResolver().notifyChange(uri,null);
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Derives the folder path below the storage root. Example: parent /sdcard/DCIM/Camera contains
     * sdcard/ at index 1, so substring(8) gives DCIM/Camera; a parent of exactly /sdcard has no
     * sdcard/ and gives the empty string.
     */
    private static String getRelativePath(File file) {
        String relativePath = "";
        String filePath = file.getParent();
        if (filePath.toLowerCase().contains("sdcard")) {
            int index = filePath.toLowerCase().indexOf("sdcard/");
            relativePath = index < 0 ? "" : filePath.substring(index + 7);
        } else {
            // Other parents lose the storage root plus slash, so /storage/emulated/0/Pictures with
            // root /storage/emulated/0 gives Pictures, and the root itself gives the empty string.
            String target = Environment.getExternalStorageDirectory().getPath() + "/";
            filePath = file.getParent();
            relativePath = (filePath + "/").equals(target) ? "" : filePath.replace(target, "");
        }
        Log.d("LivePhotoImp", "getRelativePath  filePath = " + file.getAbsolutePath() + ",relativePath " +
                "= " + relativePath);
        return relativePath;
    }

    /**
     * Sets IS_PENDING to 0 on the row; true is returned whenever update does not throw, even if it
     * changed no rows, and a null uri gives false.
     */
    private static boolean clearPendingFlag(Context context, Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            int result = context.getContentResolver().update(uri, values, null, null);
            Log.d("LivePhotoImp", "updateImage num = " + result + ", uri = " + uri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
