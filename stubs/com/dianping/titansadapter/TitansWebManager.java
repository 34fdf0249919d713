// Stand-in for com.dianping.titansadapter (web container adapter, not rebuilt here): the app's bridge performer and the host white list the container was set up with.
package com.dianping.titansadapter;

import android.net.Uri;

import java.util.Collections;
import java.util.Set;

public class TitansWebManager {
    private static volatile AbstractJSBPerformer jsbPerformer;
    private static volatile Set<String> hostWhiteSet = Collections.emptySet();

    public static void setJSBPerformer(AbstractJSBPerformer performer) {
        jsbPerformer = performer;
    }

    public static AbstractJSBPerformer getJSBPerformer() {
        return jsbPerformer;
    }

    public static void setHostWhiteSet(Set<String> hosts) {
        hostWhiteSet = hosts == null ? Collections.<String>emptySet() : hosts;
    }

    /** url 的主机在白名单内（或是其子域名）时返回 true */
    public static boolean isInWhiteList(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String white : hostWhiteSet) {
            if (host.equals(white) || host.endsWith("." + white)) {
                return true;
            }
        }
        return false;
    }
}
