/*
 * Result of a native HEIF decode: image size, pixel bytes, and a main and a sub error code. The
 * Keep annotation stops the class from being stripped or renamed, so native code can construct it
 * and the Java side can read it through the getters.
 */
package com.meituan.android.libheif;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// Keep for C++
@Keep
public class HEIFItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int mWidth;
    public int mHeight;
    public byte[] mData;
    public int mErrCode;
    public int mSubErrCode;
    /**
     * Stores the values exactly as passed in, with no validation; the checks happen in isSuccess.
     */
    public HEIFItem(int width, int height, byte[] data, int errCode, int subErrCode) {
        if (PatchProxy.isSupport(new Object[]{width, height, data, errCode, subErrCode}, this, changeQuickRedirect, false, "e71ad2725528b12b5dc965b6fb06c1fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{width, height, data, errCode, subErrCode}, this, changeQuickRedirect, false, "e71ad2725528b12b5dc965b6fb06c1fd");
            return;
        }
        mWidth = width;
        mHeight = height;
        mData = data;
        mErrCode = errCode;
        mSubErrCode = subErrCode;
    }
    /**
     * Only error codes 0 and -2 can count as success, and only with positive dimensions. For
     * example, errCode -2 with size 100 by 0 returns false, and errCode 1 with any size returns
     * false.
     */
    public boolean isSuccess() {
        if (mErrCode == 0 || mErrCode == -2) {
            return mWidth > 0 && mHeight > 0;
        } else {
            return false;
        }
    }

    public int getErrCode() {
        return mErrCode;
    }

    public int getSubErrCode() {
        return mSubErrCode;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public byte[] getData() {
        return mData;
    }
}
