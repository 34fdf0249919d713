/*
 * Keeps one process-wide ProcessActivityConfig and hands out its child Activity classes by fixed
 * index. setProcessActivityConfig stores the config and then requires exactly five child classes.
 * Each of the five getters reads slot 0 to 4 of getChildProcessActivity() afresh on every call.
 * Because the static field starts as null, any getter used before a config is set throws
 * NullPointerException.
 */
package com.sankuai.meituan.multiprocess;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 进程Activity的注册器
 */
public class ProcessActivityRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all callers in the process. It is null until the first setProcessActivityConfig
     * call, and each later call replaces it.
     */
    private static ProcessActivityConfig processActivityConfig;

    /**
     * 设置进程 activity的配置
     *
     * @param processActivityConfig 进程配置
     */
    public static void setProcessActivityConfig(ProcessActivityConfig processActivityConfig) {
        // A null config gets past this guard and then throws NullPointerException at the length
        // check below.
        Object[] args = {processActivityConfig};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d2042bc95ef7ec82cf2c6a538366c4b5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d2042bc95ef7ec82cf2c6a538366c4b5");
            return;
        }
        // The config is stored before the length check, so it stays stored even when the
        // IllegalArgumentException below is thrown.
        ProcessActivityRegistry.processActivityConfig = processActivityConfig;
        // For example, a config with four child classes, or with six, is rejected. Only a length
        // of exactly five passes, which is what keeps the indexes 0 to 4 below in range.
        if (processActivityConfig.getChildProcessActivity().length != 5) {
            throw new IllegalArgumentException("child process activity length should be 5");
        }
    }

    /**
     * 获取进程 Activity 配置信息
     *
     * @return 进程 Activity 的配置
     */
    @NonNull
    public static ProcessActivityConfig getProcessActivityConfig() {
        // Returns the stored field without a check, so it yields null until a config has been set.
        return processActivityConfig;
    }

    /**
     * 获取第一个子进程
     *
     * @return 第一个子进程的 Activity 配置
     */
    public static Class<? extends Activity> getFirstChildProcessActivity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "1402d727e34cb4ac34cd08e13db416e2",
                4611686018427387904L)) {
            return (Class<? extends Activity>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "1402d727e34cb4ac34cd08e13db416e2");
        }
        // Index 0 of the array. The array is fetched from the config again on each call, so a
        // config whose array changes length after the check can throw
        // ArrayIndexOutOfBoundsException here and in the other getters.
        return processActivityConfig.getChildProcessActivity()[0];
    }

    /**
     * 获取第二个子进程
     *
     * @return 第二个子进程的 Activity 配置
     */
    public static Class<? extends Activity> getSecondChildProcessActivity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "7f8afb5e86192d79c2368a2fc580c45b",
                4611686018427387904L)) {
            return (Class<? extends Activity>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "7f8afb5e86192d79c2368a2fc580c45b");
        }
        // Index 1 of the child array.
        return processActivityConfig.getChildProcessActivity()[1];
    }

    /**
     * 获取第三个子进程
     *
     * @return 第三个子进程的 Activity 配置
     */
    public static Class<? extends Activity> getThirdChildProcessActivity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "618657ab53d4112a71622bf7d2d93b76",
                4611686018427387904L)) {
            return (Class<? extends Activity>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "618657ab53d4112a71622bf7d2d93b76");
        }
        // Index 2 of the child array.
        return processActivityConfig.getChildProcessActivity()[2];
    }

    /**
     * 获取第四个子进程
     *
     * @return 第四个子进程的 Activity 配置
     */
    public static Class<? extends Activity> getFourthChildProcessActivity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e37c0d6baa08092f9a6af0f8fd12d287",
                4611686018427387904L)) {
            return (Class<? extends Activity>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "e37c0d6baa08092f9a6af0f8fd12d287");
        }
        // Index 3 of the child array.
        return processActivityConfig.getChildProcessActivity()[3];
    }

    /**
     * 获取第五个子进程
     *
     * @return 第五个子进程的 Activity 配置
     */
    public static Class<? extends Activity> getFifthChildProcessActivity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3542a0c4598c4eab51751f153278bf4e",
                4611686018427387904L)) {
            return (Class<? extends Activity>) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "3542a0c4598c4eab51751f153278bf4e");
        }
        // Index 4, the last slot that the length check guarantees.
        return processActivityConfig.getChildProcessActivity()[4];
    }
}
