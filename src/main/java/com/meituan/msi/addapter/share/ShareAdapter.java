/*
 * Turns a share SDK result into an MSI API reply: a finished share becomes an MTShareResponse
 * passed to the callback, while a failure, a cancel or a missing status becomes an error on the
 * request context. The channel used is reported as a small index rather than the SDK's bit flag:
 * getShareTypeIndex reads the flag and hands it to mapShareFlagToIndex.
 */
package com.meituan.msi.addapter.share;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.sankuai.android.share.bean.SelectShareData;
import com.sankuai.android.share.constant.ShareConstants.ShareFailReason;
import com.sankuai.android.share.interfaces.ShareListener.ShareStatus;
import com.sankuai.android.share.interfaces.ShareTypes.ShareType;

public class ShareAdapter {
    //ShareType的flag到index的映射关系
    public static int getShareTypeIndex(ShareType shareType) {
        // A null type gives -1, the same value as an unknown flag, so callers only have one
        // "unknown" value to check.
        if (shareType == null) {
            return -1;
        }
        int shareFlag = shareType.getFlag();
        return mapShareFlagToIndex(shareFlag);
    }

    public static int mapShareFlagToIndex(int shareFlag) {
        // 每个分享渠道的flag是单独的一位
        switch (shareFlag) {
            // Flags 1 to 512 map to their bit position plus one, e.g. 4 is bit 2 and gives 3, 512
            // gives 10; 2048 and 1024 are listed the other way round and give 11 and 12, then 4096
            // gives 13 up to 524288 giving 20.
            case 1:
                return 1;
            case 2:
                return 2;
            case 4:
                return 3;
            case 8:
                return 4;
            case 16:
                return 5;
            case 32:
                return 6;
            case 64:
                return 7;
            case 128:
                return 8;
            case 256:
                return 9;
            case 512:
                return 10;
            case 2048:
                return 11;
            case 1024:
                return 12;
            case 4096:
                return 13;
            case 8192:
                return 14;
            case 16384:
                return 15;
            case 32768:
                return 16;
            case 65536:
                return 17;
            case 131072:
                return 18;
            case 262144:
                return 19;
            case 524288:
                return 20;
            // Any other value, including 0 or a combined flag such as 3, gives -1.
            default:
                return -1;
        }

    }
    public static void handleShareResult(ApiContext request, ApiCallback2 callback, @NonNull SelectShareData data, @Nullable ShareFailReason failReason) {

        // Checked first because switching on a null enum value would throw a NullPointerException.
        if (data.status == null) {
            request.onError(500, "SelectShareData.status is null", ApiError.fromCustomCode(20001));
            return;
        }

        switch (data.status) {
            case FAILED:
                // FAILED and CANCEL both report 500 and differ only in message and in the status
                // passed to toApiResult along with failReason, which may be null.
                request.onError(500, "failed", ShareResultListener.toApiResult(ShareStatus.FAILED, failReason));
                break;
            case CANCEL:
                request.onError(500, "cancel", ShareResultListener.toApiResult(ShareStatus.CANCEL, failReason));
                break;
            case COMPLETE:
                MTShareResponse response = new MTShareResponse();
                // Becomes -1 when the share type is null or its flag is not in the mapping.
                response.shareTo = getShareTypeIndex(data.shareType);
                response.sdkData = data.shareExtData;
                callback.onSuccess(response);
                break;
        }
    }
}
