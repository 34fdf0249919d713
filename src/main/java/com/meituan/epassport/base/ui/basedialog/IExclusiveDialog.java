package com.meituan.epassport.base.ui.basedialog;

import android.content.Context;

/**
 * 同一时间只显示一个的弹窗：按优先级决定显示哪个
 */
public interface IExclusiveDialog {

    void dismissExclusiveDialog();

    boolean isExclusiveDialogShowing();

    void showExclusiveDialog(Context context);

    void setPriority(DialogPriority priority);

    DialogPriority getPriority();
}
