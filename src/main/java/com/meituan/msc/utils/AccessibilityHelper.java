/*
 * Installs one shared accessibility delegate that, while the custom aria setting is on, gives
 * swiper views a spoken page position such as "Page 2 of 5", or a Chinese phrase when the default
 * locale language is zh. The delegate is built on the first qualifying attach call and then reused
 * for every later view through the static flag and field. The attach method is marked to run on
 * the UI thread.
 */
package com.meituan.msc.utils;

import android.content.Context;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.mmpviews.swiper.MSCViewPager;
import com.meituan.msc.mmpviews.swiper.SwiperAdapter;
import com.meituan.msc.modules.reporter.Logger;

import java.util.Locale;

public class AccessibilityHelper {
    private static boolean delegateSet = false;
    private static View.AccessibilityDelegate delegate;

    /**
     * Only the language code is compared, so every region of zh counts as Chinese; the locale is
     * read on each call, so a locale change shows up the next time node info is built.
     */
    public static boolean isChineseLocale() {
        return detectChineseLocale();
    }

    private static boolean detectChineseLocale() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    @UiThread
    public static void attachAccessibilityDelegate(View baseView, Context context) {
        if (baseView == null || context == null) {
            return;
        }
        // This is checked on every call before anything is built, so while the setting is off no
        // new view gets the delegate; views attached earlier keep theirs.
        if (!MSCRenderRealtimeConfig.isCustomAriaContentDescriptionEnabled()) {
            return;
        }
        // A single delegate instance serves all views, so it holds no per-view state and reads
        // everything from the host passed in.
        if (!delegateSet) {
            delegate = new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Any exception while reading the adapter is logged, and the node keeps the
                    // default info filled in by super.
                    try {
                        boolean isChineseLocale = AccessibilityHelper.isChineseLocale();

                        if (host instanceof MSCViewPager) {
                            MSCViewPager swiper = (MSCViewPager) host;
                            if (swiper.getAdapter() instanceof SwiperAdapter) {
                                SwiperAdapter adapter = (SwiperAdapter) swiper.getAdapter();
                                // The position from getRealPosition is zero-based, so the text
                                // adds one: real position 0 with a real count of 4 reads "Page 1
                                // of 4".
                                int index = adapter.getRealPosition(swiper.getCurrentItem());
                                int total = adapter.getRealCount();
                                if (isChineseLocale) {
                                    info.setContentDescription(String.format("第%s页，共%s页", index + 1, total));
                                } else {
                                    info.setContentDescription(String.format("Page %s of %s", index + 1, total));
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.log("[MSCAriaHelper]", String.format("fail to set custom aria description, err[%s]", e));
                    }
                }
            };
            delegateSet = true;
        }
        // Views that are not an MSCViewPager with a SwiperAdapter also get this delegate, but they
        // receive only the default node info.
        baseView.setAccessibilityDelegate(delegate);

    }
}
