/*
 * Holds the app's foreground/background flag in a lazily created singleton and, on each change,
 * tells the report controller so reporting follows the app state. Traffic reports in
 * VodInitManager read the flag through isBackground.
 */
package com.sankuai.meituan.player.vodlibrary;

import android.util.Log;

import com.sankuai.meituan.player.report.api.ReportController;
import com.sankuai.meituan.player.report.api.ReportManager;

public class BackgroundState {

    private volatile static BackgroundState instance;
    private boolean background;

    public static BackgroundState getInstance() {
        // Double-checked creation; the volatile instance field lets other threads see a fully
        // built object.
        if(instance == null) {
            synchronized(BackgroundState.class) {
                if(instance == null) {
                    instance = new BackgroundState();
                }
            }
        }
        return instance;
    }

    public void setBackground(boolean background) {
        this.background = background;
        Log.d("MTVodInitManager", "setBackground " + background);
        ReportController reportController = ReportManager.getController();
        // Without a report controller the flag is still updated; only the notification is skipped.
        if(reportController == null) {
            return;
        }
        if(background) {
            reportController.onBackground();
        } else {
            reportController.onForeground();
        }
    }

    public boolean isBackground() {
        return background;
    }
}
