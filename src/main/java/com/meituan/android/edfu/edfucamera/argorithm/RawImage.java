/*
 * Holds one image frame as a byte array together with its size, stride, format code, orientation,
 * mirror flag and timestamp. It also defines the integer codes for formats, orientations and
 * mirror bits. destroyData empties the buffer so that one of another size can be allocated.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import android.support.annotation.Keep;

@Keep
public class RawImage {
    public static final int IMAGE_FORMAT_NONE = -1;
    public static final int IMAGE_FORMAT_RGBA = 0;
    public static final int IMAGE_FORMAT_NV21 = 1;
    public static final int IMAGE_FORMAT_NV12 = 2;
    public static final int IMAGE_FORMAT_RGB = 3;
    public static final int IMAGE_FORMAT_BGRA = 4;
    public static final int IMAGE_FORMAT_BGR = 5;
    public static final int IMAGE_FORMAT_GREY = 6;
    public static final int IMAGE_FORMAT_GREY_NORM_FLOAT = 7;
    public static final int IMAGE_FORMAT_RGB_NORM_FLOAT = 8;
    public static final int IMAGE_FORMAT_BGR_NORM_FLOAT = 9;
    public static final int IMAGE_FORMAT_YUV0 = 10;

    public static final int RAWDATA_ORIENTATION_90CW = 257;
    public static final int RAWDATA_ORIENTATION_180CW = 258;
    public static final int RAWDATA_ORIENTATION_270CW = 259;

    /**
     * The rotation mask covers 0x0100 plus the low four bits, so each RAWDATA_ORIENTATION_* value
     * (257 is 0x0101, 258 is 0x0102, 259 is 0x0103) passes through it, while the mirror masks use
     * the separate bits 0x0200 and 0x0400.
     */
    public static final int RAWDATA_CWROTATE_BIT_MASK = 0x010F; //rotation angles
    public static final int RAWDATA_HMIRROR_BIT_MASK = 0x0200; //horizontal mirror
    public static final int RAWDATA_VMIRROR_BIT_MASK = 0x0400; //vertical mirror

    public byte[] m_jDataObj;
    public int m_nImgWidth;
    public int m_nDataYPitch;
    public int m_nDataUVPitch;
    public int m_nStride;
    public int m_nImgHeight;
    public int m_imageFormat; //one of the IMAGE_FORMAT_* constants
    public boolean readyToUse;    // whether the buffer is free to be filled with a new frame
    public int m_nOrientation;
    public boolean mMirror;
    public long mTimeStamp;

    public int imageWidth() {
        return m_nImgWidth;
    }

    public int imageHeight() {
        return m_nImgHeight;
    }

    public void destroyData() {
        m_jDataObj = null;
        m_nDataUVPitch = 0;
        m_nDataYPitch = 0;
        m_nImgHeight = 0;
        m_nImgWidth = 0;
        m_imageFormat = -1; //IMAGE_FORMAT_NONE;
        // Clearing the flag leaves the buffer in the same state as one still held by a consumer.
        readyToUse = false;
    }

    public RawImage() {
        m_imageFormat = IMAGE_FORMAT_NONE;
        // A new buffer starts free, so the first frame offered to it is accepted.
        readyToUse = true;
    }
}
