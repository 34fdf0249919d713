/*
 * Static helpers that write and read router extras on an Intent. The extras are an inner-jump
 * flag, a cold-launch flag, a source-page description, and an instance key. setPageFrom builds the
 * source-page value from getActivityClassName and getActivityDataUri, which goes through
 * getIntentDataUri, and getPageFrom reads it back. setIntentKey stamps the key from
 * UniqueIdStore.getInstanceId, and isIntentKeyMatch compares it later. Each method is static, so
 * it offers the call to PatchProxy with a null target; if the patch takes the call, the local body
 * is skipped.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Router使用的Intent的处理工具。
 */
public class RouterIntentUtils {
    /**
     * Static patch hook consulted by every method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Extra name shared by setInnerJump and isInnerJump; the flag round-trips only because both
     * use it.
     */
    private static final String KEY_INNER_JUMP = "inner_jump";

    /**
     * 标记Intent为Router跳转，进行内部处理。
     */
    public static void setInnerJump(final Intent intent, final boolean inner) {
        // The boolean is packed as Byte 1 or 0 in the PatchProxy argument array.
        Object[] objects = new Object[]{intent, Byte.valueOf(inner ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, quickRedirect, true, "3d9c71047329e7c26b42b31c6299d045", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, quickRedirect, true, "3d9c71047329e7c26b42b31c6299d045");
        } else {
            // With no patch, the intent must be non-null; there is no null check here.
            intent.putExtra(KEY_INNER_JUMP, inner);
        }
    }

    /**
     * 判断指定的Intent是否为Router跳转。
     *
     * @param intent 指定的Intent
     * @return true: Router跳转。否则不是。
     */
    public static boolean isInnerJump(final Intent intent) {
        Object[] objects = new Object[]{intent};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        // An intent without the extra reads as false, so only intents marked with
        // setInnerJump(intent, true) count as inner jumps.
        return PatchProxy.isSupport(objects, null, quickRedirect, true, "5c83a66355752c344545420300f8125d", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objects, null, quickRedirect, true, "5c83a66355752c344545420300f8125d")).booleanValue() : intent.getBooleanExtra(KEY_INNER_JUMP, false);
    }

    /**
     * 标记Intent为冷启动。
     */
    public static void setColdLaunch(final Intent intent, boolean isColdLaunch) {
        Object[] objects = new Object[]{intent, Byte.valueOf(isColdLaunch ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, quickRedirect, true, "fb0cc6779e56d425600f7722fa3e8d90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, quickRedirect, true, "fb0cc6779e56d425600f7722fa3e8d90");
        } else {
            // Stored under the literal key cold_launch; intent is not null-checked.
            intent.putExtra("cold_launch", isColdLaunch);
        }
    }

    /**
     * 获取跳转过来的页面的源信息。
     * </p>
     * 源信息通过{@link #setPageFrom(Intent, Context)} 设置。
     *
     * @param intent
     * @return null if intent is null
     */
    public static String getPageFrom(Intent intent) {

        Object[] objects = new Object[]{intent};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        // A null intent gives null. So does an intent that setPageFrom never wrote to, because
        // setPageFrom skips writing an empty value.
        return PatchProxy.isSupport(objects, null, quickRedirect, true, "bee87ed7150b0e0dc9e26ae25d2b4d22", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objects, null, quickRedirect, true, "bee87ed7150b0e0dc9e26ae25d2b4d22") : null == intent ? null : intent.getStringExtra("router_page_from");
    }

    /**
     * 设置跳转到新页面的源信息。
     *
     * @param intent
     * @see #getPageFrom(Intent)
     */
    public static void setPageFrom(Intent intent, Context context) {
        Object[] objects = new Object[]{intent, context};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, quickRedirect, true, "c1d20b081d0e265927cdebc496ab2f21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, quickRedirect, true, "c1d20b081d0e265927cdebc496ab2f21");
        } else if (null != intent && null != context) {
            final StringBuilder sb = new StringBuilder();
            final String clsName = getActivityClassName(context);
            final String dataUri = getActivityDataUri(context);

            if (!TextUtils.isEmpty(clsName)) {
                sb.append(clsName);
                sb.append("; ");
            }

            // The separator follows only the class name. A class name without a uri leaves a
            // trailing "; ", and a lone uri is stored with no prefix.
            if (!TextUtils.isEmpty(dataUri)) {
                sb.append(dataUri);
            }

            // When both parts are empty, nothing is written and any earlier value stays in place.
            if (sb.length() > 0) {
                intent.putExtra("router_page_from", sb.toString());
            }
        }
    }

    public static String getActivityClassName(Context context) {
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, quickRedirect, true, "cad64ab93ba1959221e0c6e03c5a31c9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objects, null, quickRedirect, true, "cad64ab93ba1959221e0c6e03c5a31c9");
        }
        // Only an Activity has a component name here; any other Context, or null, falls through to
        // null.
        if (context instanceof Activity) {
            ComponentName componentName = ((Activity) context).getComponentName();
            if (componentName != null) {
                return componentName.getClassName();
            }
        }
        return null;
    }

    /**
     * 获取即将启动的Intent的目标Activity名称
     */
    public static String resolveTargetClassName(Context context, Intent intent, boolean needResolve) {
        Object[] objects = new Object[]{context, intent, Byte.valueOf(needResolve ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        // The checks run in order. A null context or intent gives null, and an explicit component
        // wins. Otherwise RouteResolver is asked only when needResolve is true. So an implicit
        // intent with needResolve false gives null.
        return PatchProxy.isSupport(objects, null, quickRedirect, true, "34e8eea814e011c4047071a28daaadc7", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objects, null, quickRedirect, true, "34e8eea814e011c4047071a28daaadc7") : ((context == null || intent == null) ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : needResolve ? RouteResolver.resolveActivityName(context, intent) : null);
    }

    public static String getActivityDataUri(Context context) {
        Object[] objects = new Object[]{context};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        // Uses the data uri of the Intent that started the activity; a non-Activity context gives
        // null.
        return PatchProxy.isSupport(objects, null, quickRedirect, true, "6be1ae5499baecf677825f370cc824a0", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objects, null, quickRedirect, true, "6be1ae5499baecf677825f370cc824a0") : context instanceof Activity ? getIntentDataUri(((Activity) context).getIntent()) : null;
    }

    public static String getIntentDataUri(Intent intent) {
        Object[] objects = new Object[]{intent};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        // A null intent, or one with no data, gives null; otherwise the Uri's string form.
        return PatchProxy.isSupport(objects, null, quickRedirect, true, "b6bfeafb692c2ed30dc959a4369765e9", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objects, null, quickRedirect, true, "b6bfeafb692c2ed30dc959a4369765e9") : intent != null && intent.getData() != null ? intent.getData().toString() : null;
    }

    public static void setIntentKey(Context context, Intent intent) {
        Object[] objects = new Object[]{context, intent};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, quickRedirect, true, "0fd5c8abf5635efa4186c48b196a4e72", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, null, quickRedirect, true, "0fd5c8abf5635efa4186c48b196a4e72");
        } else if (intent != null) {
            // Tags the intent so isIntentKeyMatch can recognise it later. A null intent is
            // skipped, but context is passed on without a check.
            intent.putExtra("intentKey", UniqueIdStore.getInstanceId(context));
        }
    }

    public static boolean isIntentKeyMatch(Context context, Intent intent) {
        Object[] objects = new Object[]{context, intent};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        // TextUtils.equals treats two nulls as equal, so an intent lacking the extra matches when
        // getInstanceId also returns null. A null intent never matches.
        return PatchProxy.isSupport(objects, null, quickRedirect, true, "03f7f2e69accd3983360f72067a62053", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objects, null, quickRedirect, true, "03f7f2e69accd3983360f72067a62053")).booleanValue() : intent != null && TextUtils.equals(UniqueIdStore.getInstanceId(context), intent.getStringExtra("intentKey"));
    }
}
