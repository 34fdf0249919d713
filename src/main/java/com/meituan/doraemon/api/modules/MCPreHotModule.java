/*
 * Lets mini-app code ask MRNManager to warm up bundles ahead of use, either by bundle name or by
 * tag. invoke routes each key to a handler that reads a string array from the argument map, keeps
 * its non-empty entries and passes them with the module's context to warmUpByBundleName or
 * warmUpByTag. Both handlers follow the same rules: any non-string element fails the whole call
 * with error 3100 and nothing is warmed, and a missing or wrongly typed key, an empty array or a
 * null context also ends in 3100. A success callback follows only a warm-up call.
 */
package com.meituan.doraemon.api.modules;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.doraemon.api.basic.ErrorCodeMsg;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentArray;
import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.api.basic.MCContext;
import com.meituan.doraemon.api.basic.ModuleArgumentType;
import com.meituan.doraemon.api.log.MCLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MCPreHotModule extends MCBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Argument keys holding the string arrays read by the two handlers.
     */
    private static final String PRE_HOT_BUNDLE_NAMES_KEY = "bundleNames";
    private static final String PRE_HOT_TAGS_KEY = "tags";


    public MCPreHotModule(MCContext context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3ed8e31a80539b94c3981b563cadd460", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3ed8e31a80539b94c3981b563cadd460");
            return;
        }
    }

    @Override
    public void invoke(String methodKey, IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback){
        if (PatchProxy.isSupport(new Object[]{methodKey, argumentMap, callback}, this, changeQuickRedirect, false, "7386e3872a99ce1143eef86214e955a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{methodKey, argumentMap, callback}, this, changeQuickRedirect, false, "7386e3872a99ce1143eef86214e955a3");
            return;
        }
        switch (methodKey){
            case "warmUpByBundleNames":
                warmUpByBundleNames(argumentMap, callback);
                break;
            case "warmUpByTags":
                warmUpByTags(argumentMap, callback);
                break;
            default:
                /**
                 * 未知的方法,按照约定返回错误。
                 */
                ErrorCodeMsg.notExistFunctionCallBack(methodKey, callback);
                // The Throwable records the unknown key in the code log with a stack trace.
                MCLog.codeLog(getModuleName(), new Throwable("MethodKey:" + methodKey));
                break;
        }
    }

    @NonNull
    @Override
    public String getModuleName(){
        return "MCPreHotModule";
    }

    private void warmUpByBundleNames(IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{argumentMap, callback}, this, changeQuickRedirect, false, "e3f78aabaacf8a6c8d78b968d1c33530", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{argumentMap, callback}, this, changeQuickRedirect, false, "e3f78aabaacf8a6c8d78b968d1c33530");
            return;
        }

        // Stays empty when the key is absent or not an array, which leads to error 3100 below
        // instead of a separate message.
        List<String> bundleNames = new ArrayList<>();
        if(argumentMap != null && argumentMap.hasKey(PRE_HOT_BUNDLE_NAMES_KEY) &&
                argumentMap.getType(PRE_HOT_BUNDLE_NAMES_KEY) == ModuleArgumentType.Array){
            IModuleMethodArgumentArray array = argumentMap.getArray(PRE_HOT_BUNDLE_NAMES_KEY);

            if(array != null && array.size() > 0){
                for(int i = 0; i < array.size(); i++){
                    // One element of another type, including null, aborts the call before anything
                    // is warmed; e.g. ["a", 5] fails at index 1.
                    if(array.getType(i) != ModuleArgumentType.String){
                        callback.fail(3100, ErrorCodeMsg.getMsg(3100));
                        return;
                    }
                    String bundleName = array.getString(i);
                    // Empty strings are skipped without error, so ["a", "", "b"] warms a and b.
                    if(!TextUtils.isEmpty(bundleName)){
                        bundleNames.add(bundleName);
                    }
                }
            }
        }

        // Checked after parsing, so an all-empty array such as ["", ""] fails just like a missing
        // key.
        if (getContext() == null || bundleNames.size() == 0){
            callback.fail(3100, ErrorCodeMsg.getMsg(3100));
        }else {
            // Success is reported as soon as warmUpByBundleName returns.
            MRNManager.warmUpByBundleName(getContext(),bundleNames.toArray(new String[0]));
            ErrorCodeMsg.defSuccessCallBack(callback);
        }
    }

    private void warmUpByTags(IModuleMethodArgumentMap argumentMap, IModuleResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{argumentMap, callback}, this, changeQuickRedirect, false, "44fc396558a691f17e8fd8719076247e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{argumentMap, callback}, this, changeQuickRedirect, false, "44fc396558a691f17e8fd8719076247e");
            return;
        }

        // Same parsing rules as warmUpByBundleNames, applied to the tags key.
        List<String> tags = new ArrayList<>();

        if(argumentMap != null && argumentMap.hasKey(PRE_HOT_TAGS_KEY) && argumentMap.getType(PRE_HOT_TAGS_KEY) == ModuleArgumentType.Array){
            IModuleMethodArgumentArray array = argumentMap.getArray(PRE_HOT_TAGS_KEY);
            if(array != null && array.size() > 0){
                for(int i = 0; i < array.size(); i++){
                    if(array.getType(i) != ModuleArgumentType.String){
                        callback.fail(3100, ErrorCodeMsg.getMsg(3100));
                        return;
                    }
                    String tag = array.getString(i);
                    if(!TextUtils.isEmpty(tag)){
                        tags.add(tag);
                    }
                }
            }
        }

        // A null context or no usable tag ends in 3100, e.g. a tags value that is a string rather
        // than an array.
        if (getContext() == null || tags.size() == 0){
            callback.fail(3100, ErrorCodeMsg.getMsg(3100));
        }else {
            MRNManager.warmUpByTag(getContext(),tags.toArray(new String[0]));
            ErrorCodeMsg.defSuccessCallBack(callback);
        }
    }
}
