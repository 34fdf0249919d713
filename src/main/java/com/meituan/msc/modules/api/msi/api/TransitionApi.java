/*
 * Handles the setPagePopTransitionStyle call, which sets how a page animates when it is popped. It
 * checks the pivot against the screen size, then finds the target page, using the top page when no
 * id is given. It rejects a page that is missing, destroyed or a widget, then writes the pop
 * style, pivot and container-pop flag into that page's transition config. On each failure it calls
 * onError, logs through ErrorReporter and returns before any config is touched; onSuccess(null) is
 * called only after the config is stored.
 */
package com.meituan.msc.modules.api.msi.api;

import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.msc.modules.api.msi.MSCApi;
import com.meituan.msc.modules.container.ContainerManager;
import com.meituan.msc.modules.page.PageHost;
import com.meituan.msc.modules.page.transition.PageTransitionConfig;
import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiContext;
import com.meituan.robust.ChangeQuickRedirect;

@MsiApiEnv(name = "msc")
public class TransitionApi extends MSCApi {

    public static ChangeQuickRedirect changeQuickRedirect;
    private int defaultStyle = 1;
    private int defaultPopStyle = 2;
    private int defaultPivotX = 3;
    private int defaultPivotY = 4;
    private int defaultOverridePop = 1;

    /**
     * 设置页面返回动画
     */
    @MsiApiMethod(env = "msc", name = "setPagePopTransitionStyle", request = PageTransitionStyleParam.class, scope = "msc")
    public void setPagePopTransitionStyle(PageTransitionStyleParam paramForModal, ApiContext apiContext) {
        // Index 0 is the width and index 1 the height. The pivot is only checked against the upper
        // bound here, because the parameter annotations declare a minimum of 0. For example, on a
        // screen 1080 wide a pivotX of 1080 passes, while 1080.5 fails, since the float is
        // compared with the int.
        int[] windowSize = ScreenUtils.getScreenSize(apiContext.getActivity(), null);
        int windowWidth = windowSize[0];
        int windowHeight = windowSize[1];
        if (paramForModal.pivotX > windowWidth) {
            apiContext.onError("pivotX illegal", ApiError.paramError(800000605));
            ErrorReporter.error("TransitionApi", "pivotX illegal");
            return;
        }
        if (paramForModal.pivotY > windowHeight) {
            apiContext.onError("pivotY illegal", ApiError.paramError(800000605));
            ErrorReporter.error("TransitionApi", "pivotY illegal");
            return;
        }
        Integer pageId = paramForModal.pageId;
        ContainerManager containerManager = getModule(ContainerManager.class);
        PageHost pageHost;
        // A null pageId means the caller left it out, so the topmost page is used.
        if (pageId == null) {
            pageHost = containerManager.getTopPage();
        } else {
            pageHost = containerManager.getPage(pageId);
        }
        if (pageHost == null) {
            apiContext.onError("page not found", ApiError.generalError(800000500));
            ErrorReporter.error("TransitionApi", "page not found");
            return;
        }
        if (pageHost.isDestroyed()) {
            apiContext.onError("page is destroyed", ApiError.generalError(800000500));
            ErrorReporter.error("TransitionApi", "page is destroyed");
            return;
        }
        if (pageHost.isWidget()) {
            apiContext.onError("not page", ApiError.paramError(800000600));
            ErrorReporter.error("TransitionApi", "not page");
            return;
        }

        PageTransitionConfig pageTransitionConfig = pageHost.getPageTransitionConfig();
        // A page with no config yet gets a fresh one. The setter call below attaches it; without
        // that call the new object would be dropped.
        if (pageTransitionConfig == null) {
            ErrorReporter.info("TransitionApi", "new pageTransitionConfig");
            pageTransitionConfig = new PageTransitionConfig();
        }

        // Only the pop-related fields are overwritten, so any other fields of an existing config
        // keep their values.
        pageTransitionConfig.popStyle = paramForModal.style;
        pageTransitionConfig.overrideContainerPop = paramForModal.overrideContainerPop;
        pageTransitionConfig.pivotX = paramForModal.pivotX;
        pageTransitionConfig.pivotY = paramForModal.pivotY;
        pageHost.setPageTransitionConfig(pageTransitionConfig);
        apiContext.onSuccess(null);
    }

    public static @MsiSupport
    class PageTransitionStyleParam {
        public Integer pageId;
        /**
         * Required, with a declared range from -1 to 3; it is copied to popStyle unchanged.
         */
        @MsiParamChecker(required = true, min = -1, max = 3)
        public int style;
        @MsiParamChecker(min = 0)
        public float pivotX = 0;
        @MsiParamChecker(min = 0)
        public float pivotY = 0;
        public boolean overrideContainerPop;

    }
}
