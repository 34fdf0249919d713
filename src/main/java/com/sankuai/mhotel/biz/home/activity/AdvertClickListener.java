/*
 * Click handler that passes two values fixed at construction, a floating-layer flag and a tracking
 * builder, to the owning activity's onAdvertCloseClicked, together with the clicked view.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamBuilder;

public final class AdvertClickListener implements View.OnClickListener {

        /**
         * Static, so every instance shares it; when a patch redirect is installed here and claims
         * onClick, the PatchProxy guard dispatches to it and returns before the activity is
         * called.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private final HomeAdvertActivity activity;
        private final boolean showFloatingLayer;
        private final AnalyseParamBuilder tracker;

        public AdvertClickListener(final HomeAdvertActivity activity, final boolean showFloatingLayer, final AnalyseParamBuilder tracker) {
            this.activity = activity;
            this.showFloatingLayer = showFloatingLayer;
            this.tracker = tracker;
        }

        @Override
        public void onClick(final View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6e5864a447a61bad40c26db5f5409134", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6e5864a447a61bad40c26db5f5409134");
                return;
            }
            activity.onAdvertCloseClicked(showFloatingLayer, tracker, view);
        }
    }
