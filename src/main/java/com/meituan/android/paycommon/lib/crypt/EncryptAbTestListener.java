/*
 * Holds the "encrypt" A/B test at the value "b" at the start of a fetch and again when a fetch
 * fails, by storing that item in the shared manager from onStart and onError. onSuccess and
 * onFinish leave the stored item as it is, so once a fetch succeeds isEncryptEnabled compares
 * whatever value the manager then holds.
 */
package com.meituan.android.paycommon.lib.crypt;

import com.meituan.android.paycommon.lib.abtest.AbTestCallback;
import com.meituan.android.paycommon.lib.abtest.AbTestItem;
import com.meituan.android.paycommon.lib.abtest.AbTestManagerProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class EncryptAbTestListener implements AbTestCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * abtest数据获取成功回调方法
     */
    @Override
    public void onSuccess(List<AbTestItem> data) {
    }

    /**
     * 获取失败调用的接口
     */
    @Override
    public void onError() {
        // When PatchProxy reports a redirect for this method, the redirected call runs and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "81a74216f87b7d1fdd4f1caa2b39092a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "81a74216f87b7d1fdd4f1caa2b39092a");
            return;
        }
        // Builds a new item on each call; once it is stored, isEncryptEnabled compares "b" against
        // "a" and returns false.
        AbTestItem abTest = new AbTestItem();
        abTest.setKey("encrypt");
        abTest.setValue("b");
        AbTestManagerProvider.getInstance().putTest(abTest);
    }

    /**
     * 拉取开始时调用的方法
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6bd295be6544538b960f959421fd15bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6bd295be6544538b960f959421fd15bb");
            return;
        }
        // Same item as in onError, stored when the fetch starts so encryption reads as off until a
        // fetched value replaces it.
        AbTestItem abTest = new AbTestItem();
        abTest.setKey("encrypt");
        abTest.setValue("b");
        AbTestManagerProvider.getInstance().putTest(abTest);
    }

    /**
     * 获取完成后调用的方法
     */
    @Override
    public void onFinish() {
    }
}
