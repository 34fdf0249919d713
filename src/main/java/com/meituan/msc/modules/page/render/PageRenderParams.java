/*
 * Bundles the inputs for rendering one page: its path, query, numeric id, a first-load flag, a
 * timestamp and the hosting container. The constructor copies its arguments into public fields,
 * unless a hotfix patch takes over. The getters read those fields back. The fields stay public and
 * writable after construction.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.msc.modules.container.PageHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PageRenderParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean firstLoad;
    public String pagePath;
    public String query;
    public int pageId;
    public long timestamp;
    public PageHost container;

    public PageRenderParams(String pagePath, int pageId, boolean firstLoad, long timestamp, String query, PageHost container) {
        // Boxes the arguments in declaration order so a patch can receive them generically; the
        // boolean travels as a byte, 1 for true and 0 for false.
        Object[] os = {pagePath, new Integer(pageId), new Byte(firstLoad ? (byte) 1 : (byte) 0), new Long(timestamp), query, container};
        ChangeQuickRedirect changeQuickRedirect = PageRenderParams.changeQuickRedirect;
        // Robust hotfix hook: a loaded patch may replace this constructor
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "fb164f7c54a2184fd040a0f90c0a5f30",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "fb164f7c54a2184fd040a0f90c0a5f30");
            // When a patch handled construction, no field is assigned here.
            return;
        }
        this.pagePath = pagePath;
        this.pageId = pageId;
        this.container = container;
        this.firstLoad = firstLoad;
        this.timestamp = timestamp;
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPagePath() {
        return pagePath;
    }

    public int getPageId() {
        return pageId;
    }

    public PageHost getContainer() {
        return container;
    }
}
