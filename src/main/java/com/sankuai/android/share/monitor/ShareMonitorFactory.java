/*
 * Maps a share result event name to a new monitor for that channel, through a lazily created
 * singleton factory. The factory keeps no state, so each createMonitor call builds a fresh monitor
 * bound to the given platform and share data.
 */
package com.sankuai.android.share.monitor;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareTypes.ShareType;

public class ShareMonitorFactory {

    public static volatile ShareMonitorFactory instance;

    public static ShareMonitorFactory getInstance(){
        if(instance == null){
            synchronized (ShareMonitorFactory.class){
                if(instance == null){
                    instance = new ShareMonitorFactory();
                }
            }
        }
        return instance;
    }

    // Returns null for an event name without a matching monitor.
    public IShareMonitor createMonitor(final String eventName,final ShareType platform,final ShareBaseBean shareBean){
        // A null event name throws NullPointerException in this switch. The WeChat and QQ monitors
        // recompute their event name from the platform, so "share_wx_response" with a platform
        // other than the friend type reports as "share_pyq_response".
        switch (eventName){
            case "share_wx_response":
            case "share_pyq_response":
                return new WeChatShareMonitor(platform,shareBean);
            case "share_qq_response":
            case "share_qqzone_response":
                return new QQShareMonitor(platform,shareBean);
            case "share_copy_response":
                return new CopyShareMonitor(platform,shareBean);
            case "share_password_response":
                return new PasswordShareMonitor(platform,shareBean);
            case "share_more_response":
                return new MoreShareMonitor(platform,shareBean);
            case "share_poster_response":
                return new PosterShareMonitor(platform,shareBean);
            case "share_screen_download_response":
                return new ScreenDownloadShareMonitor(platform,shareBean);
        }
        return null;
    }

}
