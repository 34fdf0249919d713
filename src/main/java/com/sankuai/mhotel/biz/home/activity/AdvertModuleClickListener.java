/*
 * Click handler that captures an advert manager, one ad module, a floating-layer flag and a
 * tracking builder at construction. On each click it hands them, with the clicked view, to the
 * activity's onAdvertClicked, so one listener stays bound to one module.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.startup.StartUpAdModule;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamBuilder;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeAdvertManager;

public final class AdvertModuleClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final HomeAdvertActivity activity;
        private final HomeAdvertManager promotion;
        /**
         * Fixed when the listener is built, so a listener created for one module keeps reporting
         * that module even if the activity later shows another.
         */
        private final StartUpAdModule adModule;
        private final boolean showFloatingLayer;
        private final AnalyseParamBuilder tracker;

        public AdvertModuleClickListener(final HomeAdvertActivity activity, final HomeAdvertManager promotion, final StartUpAdModule adModule, final boolean showFloatingLayer, final AnalyseParamBuilder tracker) {
            this.activity = activity;
            this.promotion = promotion;
            this.adModule = adModule;
            this.showFloatingLayer = showFloatingLayer;
            this.tracker = tracker;
        }

        @Override
        public void onClick(final View view) {
            // A patch redirect that claims onClick replaces the whole call, so this body does not
            // notify the activity.
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "9ba39b7c864e5cfc049e018e138d15da", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "9ba39b7c864e5cfc049e018e138d15da");
                return;
            }
            activity.onAdvertClicked(promotion, adModule, showFloatingLayer, tracker, view);
        }
    }
