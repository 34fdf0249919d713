/*
 * Response shape for image information: path, orientation, type, file size, pixel width and
 * height, bitmap byte count, and an optional ExtraInfo built from the image's EXIF tags. ExtraInfo
 * can be made from a file or from an ExifInterface that is already open. Both routes return null
 * when there is no ExifInterface to read.
 */
package com.meituan.msi.api.image;

import android.media.ExifInterface;
import android.os.Build;
import android.support.annotation.Keep;

import com.meituan.msi.annotations.MsiSupport;

import java.io.File;
import java.io.IOException;

@MsiSupport
@Keep
public class ImageInfoApiResponse {

    @MsiSupport
    @Keep
    public static class ExtraInfo {
        public Float latitude;
        public Float longitude;

        public String latitudeRef;
        public String longitudeRef;
        public String camera;
        public String datetime;

        // Android 7.0及以上获取
        public String dateTimeOriginal;
        public String userComment;

        static public ExtraInfo convertByFile(File imageFile, boolean hasGPS) {
            ExifInterface exif = null;
            try {
                // If opening the EXIF reader throws IOException, the trace is printed and exif
                // stays null, so the result is null and not an empty ExtraInfo.
                exif = new ExifInterface(imageFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return convertByExifInterface(exif, hasGPS);
        }

        static public ExtraInfo convertByExifInterface(ExifInterface exif, boolean hasGPS) {
            if (exif == null) {
                return null;
            }
            ExtraInfo _mt = new ExtraInfo();

            // Coordinates are filled only when hasGPS is set and getLatLong succeeds; otherwise
            // the boxed Float fields stay null. The reference tags below are copied either way.
            if (hasGPS) {
                float[] latlong = new float[2];
                boolean success = exif.getLatLong(latlong);
                if (success) {
                    _mt.latitude = latlong[0];
                    _mt.longitude = latlong[1];
                }
            }
            // Make and model are joined with a semicolon into one string.
            _mt.camera = exif.getAttribute(ExifInterface.TAG_MAKE) + ";" + exif.getAttribute(ExifInterface.TAG_MODEL);
            _mt.latitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
            _mt.longitudeRef = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
            // On older releases these two fields stay null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                _mt.dateTimeOriginal = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
                _mt.userComment = exif.getAttribute(ExifInterface.TAG_USER_COMMENT);
            }
            _mt.datetime = exif.getAttribute(ExifInterface.TAG_DATETIME);

            return _mt;
        }
    }

    public String path;
    public String orientation;
    public String type;
    public long size;
    public int width;
    public int height;
    public long bitmapByteCount;
    /**
     * Holds the EXIF details; the converters above return null when no EXIF reader was available.
     */
    public ExtraInfo _mt;
}
