package com.sankuai.mhotel.egg.service.update;

import android.content.Context;

/**
 * 下载进度对话框的取消回调
 */
public interface DownloadProgressDialogListener {

    void onCancel(Context context, boolean isForceUpdate);
}
