/*
 * Reads a fixed list of EXIF tags from an ExifInterface into a map keyed by tag name, converting
 * each value to the type named in its table row, then adds GPS latitude, longitude and altitude
 * when a position is stored. A single pass over the table drives all reads, so adding a row is
 * enough to export another tag. Failures are logged, not thrown, and whatever was gathered before
 * the failure is still returned.
 */
package com.meituan.android.elsa.clipper.utils;

import android.media.ExifInterface;

import com.meituan.android.edfu.utils.LogDispatcher;

import java.util.HashMap;
import java.util.Map;

public class ExifHelper {

    /**
     * Each row is {type, tag name}; the type must be exactly "int", "string" or "double", or
     * getExif skips the tag without error. The tag name is both the key passed to ExifInterface
     * and the key in the returned map, so a repeated name keeps the last value read. GPSLatitude,
     * GPSLongitude and GPSAltitude are not rows; getExif adds them from the decoded position
     * instead.
     */
    public static final String[][] exifTags = {
            {"string", "Artist"},
            {"int", "BitsPerSample"},
            {"int", "Compression"},
            {"string", "Copyright"},
            {"string", "DateTime"},
            {"string", "ImageDescription"},
            {"int", "ImageLength"},
            {"int", "ImageWidth"},
            {"int", "JPEGInterchangeFormat"},
            {"int", "JPEGInterchangeFormatLength"},
            {"string", "Make"},
            {"string", "Model"},
            {"int", "Orientation"},
            {"int", "PhotometricInterpretation"},
            {"int", "PlanarConfiguration"},
            {"double", "PrimaryChromaticities"},
            {"double", "ReferenceBlackWhite"},
            {"int", "ResolutionUnit"},
            {"int", "RowsPerStrip"},
            {"int", "SamplesPerPixel"},
            {"string", "Software"},
            {"int", "StripByteCounts"},
            {"int", "StripOffsets"},
            {"int", "TransferFunction"},
            {"double", "WhitePoint"},
            {"double", "XResolution"},
            {"double", "YCbCrCoefficients"},
            {"int", "YCbCrPositioning"},
            {"int", "YCbCrSubSampling"},
            {"double", "YResolution"},
            {"double", "ApertureValue"},
            {"double", "BrightnessValue"},
            {"string", "CFAPattern"},
            {"int", "ColorSpace"},
            {"string", "ComponentsConfiguration"},
            {"double", "CompressedBitsPerPixel"},
            {"int", "Contrast"},
            {"int", "CustomRendered"},
            {"string", "DateTimeDigitized"},
            {"string", "DateTimeOriginal"},
            {"string", "DeviceSettingDescription"},
            {"double", "DigitalZoomRatio"},
            {"string", "ExifVersion"},
            {"double", "ExposureBiasValue"},
            {"double", "ExposureIndex"},
            {"int", "ExposureMode"},
            {"int", "ExposureProgram"},
            {"double", "ExposureTime"},
            {"double", "FNumber"},
            {"string", "FileSource"},
            {"int", "Flash"},
            {"double", "FlashEnergy"},
            {"string", "FlashpixVersion"},
            {"double", "FocalLength"},
            {"int", "FocalLengthIn35mmFilm"},
            {"int", "FocalPlaneResolutionUnit"},
            {"double", "FocalPlaneXResolution"},
            {"double", "FocalPlaneYResolution"},
            {"int", "GainControl"},
            {"int", "ISOSpeedRatings"},
            {"string", "ImageUniqueID"},
            {"int", "LightSource"},
            {"string", "MakerNote"},
            {"double", "MaxApertureValue"},
            {"int", "MeteringMode"},
            {"int", "NewSubfileType"},
            {"string", "OECF"},
            {"int", "PixelXDimension"},
            {"int", "PixelYDimension"},
            {"string", "RelatedSoundFile"},
            {"int", "Saturation"},
            {"int", "SceneCaptureType"},
            {"string", "SceneType"},
            {"int", "SensingMethod"},
            {"int", "Sharpness"},
            {"double", "ShutterSpeedValue"},
            {"string", "SpatialFrequencyResponse"},
            {"string", "SpectralSensitivity"},
            {"int", "SubfileType"},
            {"string", "SubSecTime"},
            {"string", "SubSecTimeDigitized"},
            {"string", "SubSecTimeOriginal"},
            {"int", "SubjectArea"},
            {"double", "SubjectDistance"},
            {"int", "SubjectDistanceRange"},
            {"int", "SubjectLocation"},
            {"string", "UserComment"},
            {"int", "WhiteBalance"},
            {"int", "GPSAltitudeRef"},
            {"string", "GPSAreaInformation"},
            {"double", "GPSDOP"},
            {"string", "GPSDateStamp"},
            {"double", "GPSDestBearing"},
            {"string", "GPSDestBearingRef"},
            {"double", "GPSDestDistance"},
            {"string", "GPSDestDistanceRef"},
            {"double", "GPSDestLatitude"},
            {"string", "GPSDestLatitudeRef"},
            {"double", "GPSDestLongitude"},
            {"string", "GPSDestLongitudeRef"},
            {"int", "GPSDifferential"},
            {"double", "GPSImgDirection"},
            {"string", "GPSImgDirectionRef"},
            {"string", "GPSLatitudeRef"},
            {"string", "GPSLongitudeRef"},
            {"string", "GPSMapDatum"},
            {"string", "GPSMeasureMode"},
            {"string", "GPSProcessingMethod"},
            {"string", "GPSSatellites"},
            {"double", "GPSSpeed"},
            {"string", "GPSSpeedRef"},
            {"string", "GPSStatus"},
            {"string", "GPSTimeStamp"},
            {"double", "GPSTrack"},
            {"string", "GPSTrackRef"},
            {"string", "GPSVersionID"},
            {"string", "InteroperabilityIndex"},
            {"int", "ThumbnailImageLength"},
            {"int", "ThumbnailImageWidth"},
            {"int", "DNGVersion"},
            {"int", "DefaultCropSize"},
            {"int", "PreviewImageStart"},
            {"int", "PreviewImageLength"},
            {"int", "AspectFrame"},
            {"int", "SensorBottomBorder"},
            {"int", "SensorLeftBorder"},
            {"int", "SensorRightBorder"},
            {"int", "SensorTopBorder"},
            {"int", "ISO"}
    };
    /**
     * Returns a raw map whose values are Integer, String, Double or Float depending on the source;
     * it is never null, even for a null exif, whose first call throws a NullPointerException that
     * the catch below turns into a log line and an empty map.
     */
    public static Map getExif(ExifInterface exif) {
        Map exifData = new HashMap();
        try {
            for (String[] attr : exifTags) {
                String tag = attr[1];
                // Only tags present in the image are stored, so a missing tag is absent from the
                // map rather than mapped to 0 or null.
                if (exif.getAttribute(tag) != null) {
                    switch (attr[0]) {
                        case "int":
                            // A present value that can't be read as an integer is stored as the
                            // default 0.
                            exifData.put(tag, exif.getAttributeInt(tag, 0));
                            break;
                        case "string":
                            exifData.put(tag, exif.getAttribute(tag));
                            break;
                        case "double":
                            // Likewise a value that can't be read as a double is stored as 0.0,
                            // boxed as Double.
                            exifData.put(tag, exif.getAttributeDouble(tag, 0));
                            break;
                    }
                }
            }

            // getLatLong fills the array with latitude then longitude in decimal degrees and
            // returns false when the position tags are missing or malformed.
            float[] latLong = new float[2];
            boolean hasLatLong = exif.getLatLong(latLong);
            if (hasLatLong) {
                exifData.put("GPSLatitude", latLong[0]);
                exifData.put("GPSLongitude", latLong[1]);
                // Altitude falls back to 0 when absent, so a position without altitude still
                // yields a GPSAltitude entry of 0.0.
                exifData.put("GPSAltitude", exif.getAltitude(0));
            }
        } catch (Exception e) {
            // An exception ends the scan early; entries read before it stay in the map. A null
            // message is logged as " default".
            LogDispatcher.error("ElsaClipper_", "ExifInterfaceHelper", "getExif error " + (e.getMessage() != null ? e.getMessage() : " default"));
        }
        return exifData;
    }
}
