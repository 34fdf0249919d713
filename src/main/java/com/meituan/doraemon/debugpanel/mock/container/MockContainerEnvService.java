/*
 * Keeps a copy of a mini-app environment so that its identity can be swapped for testing and put
 * back later. saveContainerEnv snapshots miniAppId, componentName and biz into the saved field.
 * setContainerEnv overwrites only the target's miniAppId. restoreContainerEnv writes the snapshot
 * back and then drops it. Calls are expected in the order save, set, restore, and a restore
 * without an earlier save returns false.
 */
package com.meituan.doraemon.debugpanel.mock.container;

import com.meituan.doraemon.api.basic.MiniAppEnviroment;
import com.meituan.doraemon.debugpanel.mock.IMockService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 模拟容器环境服务
 */
public class MockContainerEnvService implements IMockService {
    public static ChangeQuickRedirect changeQuickRedirect; //热修复补丁入口
    private MiniAppEnviroment saved; //缓存真实容器数据

    /**
     * 保存真实容器数据
     *
     * @param enviroment enviroment 线上真实的小程序环境变量
     * @return true 保存容器环境变量成功
     */
    public boolean saveContainerEnv(MiniAppEnviroment enviroment) {
        Object[] args = {enviroment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy finds a patch registered for this method's key, the patch's result is
        // returned and the body below does not run.
        if (PatchProxy.isSupport(args, this, redirect, false, "138b562abcab0f6499dd36ee613b5383",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "138b562abcab0f6499dd36ee613b5383");
        }

        // A null argument leaves any earlier snapshot in place.
        if (enviroment == null) {
            return false;
        }

        //保存真实的容器数据
        saved = new MiniAppEnviroment();
        // A fresh object is filled instead of keeping a reference to the argument, so later
        // setMiniAppId calls on the caller's environment do not reach the snapshot.
        saved.setMiniAppId(enviroment.getMiniAppId());
        saved.setComponentName(enviroment.getComponentName());
        saved.setBiz(enviroment.getBiz());

        return true;
    }

    /**
     * 恢复真实容器数据
     *
     * @param enviroment 小程序环境变量
     * @return true 恢复容器环境变量成功
     */
    public boolean restoreContainerEnv(MiniAppEnviroment enviroment) {
        Object[] args = {enviroment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5495cb5ef80e051e446244197ea366fe",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "5495cb5ef80e051e446244197ea366fe");
        }

        // Restore needs both the argument and a snapshot. For example, save with id "a", set "b",
        // then restore puts "a" back. A second restore then returns false because saved was
        // cleared.
        if (enviroment == null || saved == null) {
            return false;
        }

        enviroment.setMiniAppId(saved.getMiniAppId());
        enviroment.setComponentName(saved.getComponentName());
        enviroment.setBiz(saved.getBiz());

        //release
        saved = null;

        return true;
    }

    /**
     * 模拟真实的容器环境变量
     *
     * @param target 真实的小程序环境变量
     * @param miniAppId 真实的小程序miniAppId
     * @return true 模拟容器环境变量成功
     */
    public boolean setContainerEnv(MiniAppEnviroment target, String miniAppId) {
        Object[] args = {target, miniAppId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f44a6f4b4a449da270ed5a59770e8ed8",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false,
                    "f44a6f4b4a449da270ed5a59770e8ed8");
        }

        if (target == null) {
            return false;
        }

        // Only miniAppId changes, and componentName and biz keep their real values. A null
        // miniAppId is written as given.
        target.setMiniAppId(miniAppId);

        return true;
    }

    @Override
    public void destroy() {
        //nothing
    }

    @Override
    public String getName() {
        return "MockContainerEnvService";
    }
}
