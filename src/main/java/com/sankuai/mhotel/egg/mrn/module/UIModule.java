/*
 * Gives JS an image picker and account phone and email binding under the name "UIModule".
 * pickImage uses a LifecycleTask: post is handed the JS callback and the source map, execute
 * starts the picker for result, and onActivityResult returns the chosen Uris as strings. The
 * binding methods register a success hook with EPassportManagerPlugins before starting the flow.
 * On success the hook finishes the binding screen and calls the JS callback, while the phone
 * failure hooks return false and never call it.
 */
package com.sankuai.mhotel.egg.mrn.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;
import com.meituan.epassport.manage.EPassportAccountManager;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.epassport.manage.plugins.callbacks.EPassportBindEmailHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportBindPhoneHook;
import com.sankuai.mhotel.egg.component.imagepicker.CommonImagePickActivity;
import com.sankuai.mhotel.egg.mrn.LifecycleTask;

import java.util.ArrayList;

@ReactModule(name = "UIModule")
public class UIModule extends ReactContextBaseJavaModule {
    public UIModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UIModule";
    }

    @ReactMethod
    public void pickImage(ReadableMap source, Callback callback) {
        new LifecycleTask<ReadableMap>() {
            @Override
            public void execute() {
                if (UIModule.this.getCurrentActivity() == null) {
                    return;
                }
                // Passes 9 when no source map was given, otherwise the map's "max" value.
                Intent intent = CommonImagePickActivity.createIntent(mParams == null ? 9 : mParams.getInt("max"));
                // Request code 100 must match the check in onActivityResult. Changing one without
                // the other drops every result.
                UIModule.this.getCurrentActivity().startActivityForResult(intent, 100);
            }

            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                // Results for other request codes are reported as not handled.
                if (requestCode != 100) return false;
                // On cancel, a missing intent, or an empty or missing "selected" list, the method
                // still returns true but never calls the JS callback.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<Uri> list = (ArrayList<Uri>) data.getSerializableExtra("selected");
                    if (list == null || list.isEmpty()) return true;
                    WritableArray array = new WritableNativeArray();
                    // Each Uri becomes its string form, in the picker's order.
                    for (Uri str : list) {
                        array.pushString(str.toString());
                    }
                    mCallback.invoke(array);
                }
                return true;
            }
        }.post(callback, source);
    }

    @ReactMethod
    public void bindAccountPhoneNumber(final Callback callback) {
        // With no current activity, the method returns before registering the hook, so the
        // callback never fires.
        if (getCurrentActivity() == null) {
            return;
        }
        EPassportManagerPlugins.registerEPassportBindPhoneHook(new EPassportBindPhoneHook() {
            @Override
            public boolean onBindMobileFailed(FragmentActivity fragmentActivity, Throwable throwable) {
                return false;
            }

            @Override
            public boolean onBindPhoneSuccess(FragmentActivity fragmentActivity, String phone, String captcha) {
                // The binding screen is finished first. The callback then gets the captcha first
                // and the phone second, an argument order JS must match.
                fragmentActivity.finish();
                callback.invoke(captcha, phone);
                return true;
            }

            @Override
            public boolean onSendSMSCaptchaFailed(FragmentActivity fragmentActivity, Throwable throwable) {
                return false;
            }

            @Override
            public boolean onSendSMSCaptchaToOldPhoneFailed(FragmentActivity fragmentActivity, Throwable throwable) {
                return false;
            }

            @Override
            public boolean onVerifyOldPhoneBySmsFailed(FragmentActivity fragmentActivity, Throwable throwable) {
                return false;
            }
        });
        EPassportAccountManager.bindPhone(getCurrentActivity());
    }

    @ReactMethod
    public void bindAccountEmail(final Callback callback) {
        // This hook is registered even when there is no activity. The flow starts only when the
        // current activity is a FragmentActivity, otherwise nothing happens and the callback never
        // fires.
        EPassportManagerPlugins.registerEPassportBindEmailHook(new EPassportBindEmailHook() {
            @Override
            public boolean onBindEmailSuccess(FragmentActivity fragmentActivity, String token) {
                // The token is the callback's only argument.
                fragmentActivity.finish();
                callback.invoke(token);
                return true;
            }
        });
        if (getCurrentActivity() instanceof FragmentActivity) {
            EPassportAccountManager.bindEmail((FragmentActivity) getCurrentActivity());
        }

    }
}
