package com.sankuai.meituan.multiprocess;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * 多进程情况下，Activity 必须在 manifest 中预先配置，
 * 这里提供一个{@link ProcessActivityConfig}接口定义预配置参数
 * 在 {@link ProcessActivityRegistry} 注册时，会校验子进程 Activity 的个数
 */
public interface ProcessActivityConfig {

    /**
     * 主进程跳转的界面
     *
     * @return 主进程的 activity
     */
    @NonNull
    Class<? extends Activity> getMainProcessActivity();

    /**
     * 子进程 跳转的界面
     *
     * @return 子进程的 activity，长度要求为5
     */
    @NonNull
    Class<? extends Activity>[] getChildProcessActivity();

}
