/*
 * Declares the extendable "updateShareInfo" API method. Its request is parsed into
 * UpdateShareInfoParam and handled with the caller's context, and both arguments are marked
 * non-null.
 */
package com.meituan.msi.addapter.share;

import android.support.annotation.NonNull;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

public interface IUpdateShareInfo extends IMsiApi {

    @MsiApiMethod(
            name = "updateShareInfo",
            request = UpdateShareInfoParam.class,
            isExtendable = true
    )
    void updateShareInfo(@NonNull UpdateShareInfoParam param, @NonNull IMsiContext context);
}
