/*
 * Request parameters for writing EXIF data to an image: a required source path and a required
 * ExifData object whose fields are all text. ExifData also has a static lookup from orientation
 * words to the EXIF orientation numbers 1 to 8, returned as strings. The fields and the lookup
 * share no state, so the lookup can be called without any instance.
 */
package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

@MsiSupport
public class WriteImageExifParam {
    public static ChangeQuickRedirect changeQuickRedirect;

    @MsiParamChecker(required = true)
    public String src;
    @MsiParamChecker(required = true)
    public ExifData exif;

    /**
     * Nested holder for the EXIF values to write. Coordinates, times and orientation are all kept
     * as strings.
     */
    @MsiSupport
    public static class ExifData {
        public static ChangeQuickRedirect changeQuickRedirect;
    	/**
    	 * Orientation text to the standard EXIF Orientation values 1 to 8. The mirrored left
    	 * case is not simply the next number: "left" is 8 but "left-mirrored" is 5.
    	 */
    	private static final Map<String, String> ORIENTATION_MAP = new HashMap<>();
    	static {
    		ORIENTATION_MAP.put("up", "1");
    		ORIENTATION_MAP.put("up-mirrored", "2");
    		ORIENTATION_MAP.put("down", "3");
    		ORIENTATION_MAP.put("down-mirrored", "4");
    		ORIENTATION_MAP.put("right", "6");
    		ORIENTATION_MAP.put("right-mirrored", "7");
    		ORIENTATION_MAP.put("left", "8");
    		ORIENTATION_MAP.put("left-mirrored", "5");
    	}

        // 将方向文本转换为EXIF方向值1~8
        public static String convertOrientationTextToValue(String exifTopOrientation) {
            Object[] os = {exifTopOrientation};
            ChangeQuickRedirect changeQuickRedirect = ExifData.changeQuickRedirect;
            // When PatchProxy reports support for this method, the dispatched result is returned
            // and the map lookup below is skipped.
            if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "49060c73499b58746f6c9754aeda4442",
                    4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                        "49060c73499b58746f6c9754aeda4442");
            }
            // The lookup is case-sensitive and exact: "right-mirrored" gives "7", while "Right",
            // unknown text or null give null, because the map has no such keys.
            return ORIENTATION_MAP.get(exifTopOrientation);
        }

        /**
         * 地点信息
         */
        public String userComment;

        /**
         * 经度
         */
        public String longitude;
        public String longitudeRef;
        /**
         * 纬度
         */
        public String latitude;
        public String latitudeRef;
        /**
         * 拍摄时间
         */
        public String dateTime;
        public String dateTimeOriginal;
        /**
         * 拍摄设备
         */
        public String make;
        public String model;
        /**
         * 方向: Enum: "up" "up-mirrored" "down" "down-mirrored" "right" "right-mirrored" "left" "left-mirrored"
         */
        public String orientation;
    }

}
