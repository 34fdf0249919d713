/*
 * Checks the server for a newer app version and, when one exists and the app is in the foreground,
 * opens the update dialog. A caller builds it with a daily flag and optional callbacks, then calls
 * checkoutUpdate. That method gates on isNeedToCheck, fires onPreCheckout and starts
 * getVersionInfo. The response is stored in versionInfo and isForceUpdate before doCheckout either
 * launches UpdateDialogActivity or reports onAlreadyNewestVersion. The daily gate keeps its
 * timestamp in the preferences bound under the name "status".
 */
package com.sankuai.mhotel.biz.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.sankuai.mhotel.egg.global.DensityUtils;

import roboguice.RoboGuice;

import rx.schedulers.Schedulers;
import rx.functions.Action0;
import com.sankuai.mhotel.egg.utils.TimeUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UpdateChecker {

    /**
     * Preference key for the wall-clock milliseconds at which the last daily check was started.
     */
    private static final String PREF_DAILY_REQUEST_LAST_TIME = "daily_request_last_time";

    private final SharedPreferences statusPreferences;

    public interface UpdateCallbacks {

        void onPreCheckout();

        void onError(Throwable throwable);

        void onAlreadyNewestVersion();

        void onFinally();
    }

    private Context context;
    private String title;
    private boolean isDailyCheck;

    UpdateCallbacks callbacks;

    public UpdateChecker(Context context, boolean isDailyCheck, UpdateCallbacks callbacks) {
        // Keeps the application context, so the checker does not hold an activity across the
        // asynchronous request.
        this.context = context.getApplicationContext();
        this.isDailyCheck = isDailyCheck;
        this.callbacks = callbacks;
        Injector injector = RoboGuice.getInjector(this.context);
        statusPreferences =
                injector.getInstance(Key.get(SharedPreferences.class, Names.named("status")));
    }

    public void checkoutUpdate() {
        checkoutUpdate(null);
    }

    /**
     * The title is kept in a field because it is only used later, when doCheckout builds the
     * dialog intent; the no-argument overload passes null.
     */
    public void checkoutUpdate(String title) {
        this.title = title;
        if (!isNeedToCheck()) {
            return;
        }
        if (callbacks != null) {
            callbacks.onPreCheckout();
        }
        getVersionInfo();
    }

    /**
     * Non-daily checkers always pass. A daily checker passes once per day as judged by isToday. It
     * writes the current time before any request is sent, so a second call on the same day returns
     * false even if the first request failed.
     */
    private boolean isNeedToCheck() {
        if (isDailyCheck) {
            long lastRequestTime = statusPreferences.getLong(PREF_DAILY_REQUEST_LAST_TIME, 0);
            if (!TimeUtils.isToday(lastRequestTime)) {
                /**
                 * 更新上次检查版本更新的时间
                 */
                SharedPreferences.Editor editor = statusPreferences.edit();
                editor.putLong(PREF_DAILY_REQUEST_LAST_TIME, System.currentTimeMillis());
                editor.apply();
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    boolean isForceUpdate;

    VersionInfo versionInfo;

    private void getVersionInfo() {
        ApiProvider.get(context)
                .getVersionInfo("android", "mhotel", String.valueOf(DensityUtils.versionCode), DensityUtils.channel)
                .runOn(Schedulers.io())
                .deliverOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VersionInfo>() {
                       @Override
                       public void call(VersionInfo versionInfo) {
                           UpdateChecker.this.versionInfo = versionInfo;
                           // Only the exact value 1 forces an update; 0, 2 or any other value is
                           // treated as optional.
                           isForceUpdate = versionInfo.getForceupdate() == 1;
                           doCheckout();
                       }
                   },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (callbacks != null) {
                                    callbacks.onError(throwable);
                                    callbacks.onFinally();
                                }
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                if (callbacks != null) {
                                    callbacks.onFinally();
                                }
                            }
                        });
    }

    /**
     * Runs after versionInfo has been set by the success handler. When an update exists but the
     * app is in the background, nothing is shown and this method fires no callback.
     */
    final void doCheckout() {
        if (versionInfo == null || context == null) {
            return;
        }
        if (versionInfo.isUpdated()) {
            //显示版本更新详情
            if (AppStateUtils.isForeground(context)) {
                if (context == null) {
                    return;
                }
                // The intent carries the stored title, which may be null, plus the server's
                // version name, change log, download url and force flag.
                Intent intent = UpdateDialogActivity.buildIntent(title, versionInfo.getVersionname(), versionInfo.getChangeLog(), versionInfo.getAppurl(), isForceUpdate);
                context.startActivity(intent);
            }
        } else {
            /**
             * 当前已经是最新版本
             */
            if (callbacks != null) {
                callbacks.onAlreadyNewestVersion();
            }
        }
    }
}
