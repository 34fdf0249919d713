/*
 * Limits matching to FFPSelfRenderView and reuses the parent's listener logic through matchView. A
 * view is waited on only when its type string is non-empty and enabled in RemoteConfig; otherwise
 * it does not match. The last checked view is kept so that getViewType can map its type to a
 * letter. match(View) applies the same mapping to any view passed in.
 */
package com.meituan.android.common.weaver.impl.view;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.weaver.impl.RemoteConfig;
import com.meituan.android.common.weaver.impl.natives.INativeEnd;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;

public class SelfRenderViewMatcher extends FFPViewMatcher {

    /**
     * Type strings with their own codes: both video types map to "V" and the scan view maps to
     * "C".
     */
    private static final String MOBIKE_SCAN_VIEW = "mobike_scan_view";
    private static final String MSV_VIDEO = "msv_video";
    private static final String WAIM_VIDEO = "waim_video";

    public SelfRenderViewMatcher(INativeEnd nativeEnd) {
        super(nativeEnd);
    }

    @Override
    public boolean match(View view, @Nullable PagePathHelper pagePathHelper) {
        // Unlike the parent, this ignores pagePathHelper, so its flags never skip the render
        // check.
        if (view instanceof FFPSelfRenderView) {
            return matchFFPSelfRenderView(view);
        } else {
            return false;
        }
    }

    /**
     * Overwritten on every self-render check, even when the type is disabled, so getViewType
     * reflects the most recent view and holds it strongly until the next check.
     */
    private FFPSelfRenderView ffpSelfRenderView;

    private boolean matchFFPSelfRenderView(View view) {
        ffpSelfRenderView = (FFPSelfRenderView) view;
        String ffpSelfRenderViewType = ffpSelfRenderView.getViewType();
        // TextUtils.isEmpty covers both null and "", so an untyped view, or one whose type is
        // disabled remotely, returns false.
        if (!TextUtils.isEmpty(ffpSelfRenderViewType) && RemoteConfig.sConfig.enableViewType(ffpSelfRenderViewType)) {
            return matchView(ffpSelfRenderView);
        }
        return false;
    }


    /**
     * 从这里获得具体的FFPSelfRenderView 的类型，然后映射到字母
     */
    @Override
    public String getViewType() {
        // Returns "U" when no view has been checked, the type is null, or the type is unknown. For
        // example, a last view typed "msv_video" gives "V".
        if (ffpSelfRenderView != null) {
            String viewType = ffpSelfRenderView.getViewType();
            if (viewType != null) {
                switch (viewType) {
                    case WAIM_VIDEO:
                    case MSV_VIDEO:
                        return "V";
                    case MOBIKE_SCAN_VIEW:
                        return "C";
                    default:
                        return "U";
                }

            } else
                return "U";
        } else
            return "U";
    }

    @Nullable
    @Override
    public String match(View view) {
        if (view instanceof FFPSelfRenderView) {
            String viewType = ((FFPSelfRenderView) view).getViewType();
            // super.match receives an FFPSelfRenderView, which FFPViewMatcher excludes, so the
            // result comes from AbstractViewMatcher.
            if (TextUtils.isEmpty(viewType)) {
                return super.match(view);
            } else {
                // Unlike getViewType, unknown types here fall back to the base match instead of
                // "U".
                switch (viewType) {
                    case WAIM_VIDEO:
                    case MSV_VIDEO:
                        return "V";
                    case MOBIKE_SCAN_VIEW:
                        return "C";
                    default:
                        return super.match(view);
                }
            }
        } else {
            return super.match(view);
        }
    }
}
