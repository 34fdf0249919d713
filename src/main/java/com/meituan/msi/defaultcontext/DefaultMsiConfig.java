/*
 * Fixed launch options: a constant scheme and host, with port, query and path all returned as
 * null.
 */
package com.meituan.msi.defaultcontext;

import com.meituan.msi.context.LaunchOptions;
import com.meituan.robust.ChangeQuickRedirect;

public class DefaultMsiConfig implements LaunchOptions {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getScheme() {
        return "imeituan";
    }

    public String getHost() {
        return "www.meituan.com";
    }

    public String getPort() {
        // Port, query and path are null, so any code building a URI from these options must
        // tolerate null parts.
        return null;
    }

    public String getQuery() {
        return null;
    }

    @Override
    public String getPath() {
        return null;
    }
}
