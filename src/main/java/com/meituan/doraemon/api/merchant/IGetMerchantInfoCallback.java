package com.meituan.doraemon.api.merchant;

import android.support.annotation.NonNull;

public interface IGetMerchantInfoCallback {
    void onSuccess(@NonNull MCMerchantInfo merchantInfo);

    void onFail(int errorCode, String errorMsg);
}
