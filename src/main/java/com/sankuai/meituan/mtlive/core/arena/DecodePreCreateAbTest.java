/*
 * Reads the group of the "ab_arena_decode_pre_create_android" experiment once, during
 * construction, and answers every later query from that cached string. The constructor calls
 * loadAbTestValue, the only writer of abTestGroup here; isEnabled, isReady and getGroup only read
 * it and never reload. isEnabled is true only for "decode_pre_create_open" and isReady only for
 * "decode_pre_create_close", so any other value, including null, makes both false.
 */
package com.sankuai.meituan.mtlive.core.arena;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.abtestv2.AbTestManager;
import com.sankuai.meituan.mtlive.core.utils.ExceptionUtil2;

/**
 * 是否开启解码器预创建AbTest策略
 */
public class DecodePreCreateAbTest extends AbstractArenaEngineDetailItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DecodePreCreateAbTest(Context context) {
        // When PatchProxy.isSupport reports a redirect for this constructor, accessDispatch runs
        // instead and loadAbTestValue is skipped, so abTestGroup keeps whatever the superclass
        // left in it.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2c1a83df9a49f5f2ee174e9aeb0a3718", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2c1a83df9a49f5f2ee174e9aeb0a3718");
        } else {
            loadAbTestValue(context);
        }

    }

    /**
     * AB 测试匹配结果处理
     *
     * @param context 上下文，用来获取ABtest 实例对象
     */
    private void loadAbTestValue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "82ae4d397922f989bae5356aec761636", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "82ae4d397922f989bae5356aec761636");
            return;
        }
        // A failed lookup is handed to ExceptionUtil2.reportThrowable instead of being thrown, so
        // construction still completes; because abTestGroup is not cleared first, it keeps its
        // earlier value.
        try {
            abTestGroup = AbTestManager.getInstance(context).getValue("ab_arena_decode_pre_create_android");
        } catch (Exception e) {
            ExceptionUtil2.reportThrowable(e);
        }
    }

    /**
     * 是否启用预创建
     *
     * @return 是否预创建解码器
     */
    @Override
    public boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "489313193d9ecc141a77e336813a0eaf", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "489313193d9ecc141a77e336813a0eaf");
        }
        // The literal is the receiver of equals, so a null group gives false instead of a
        // NullPointerException.
        return "decode_pre_create_open".equals(abTestGroup);
    }

    @Override
    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "843cc6be520f445a876b742dc518a1df", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "843cc6be520f445a876b742dc518a1df");
        }
        // The match is exact and case-sensitive; with the group "decode_pre_create_open", isReady
        // is false and isEnabled is true, so the two flags are never both true.
        return "decode_pre_create_close".equals(abTestGroup);
    }

    @Override
    public String getGroup() {
        return abTestGroup;
    }

    @Override
    public String getKey() {
        return "ab_arena_decode_pre_create_android";
    }
}
