/*
 * Click handler that binds one lottery model, its manager and a tracking builder to a view. Each
 * click passes all three, plus the view, to HomeLotteryActivity.onLotteryClicked in that argument
 * order.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.biz.home.model.HomeLotteryModel;
import com.sankuai.mhotel.egg.service.analyse.AnalyseParamBuilder;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeLotteryManager;

public final class LotteryModelClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final HomeLotteryActivity lotteryActivity;
        private final HomeLotteryManager lotteryPromotion;
        /**
         * Captured once, so a listener created for one model keeps sending that model after the
         * activity moves on.
         */
        private final HomeLotteryModel lotteryModel;
        /**
         * Passed through as given; the listener itself records nothing.
         */
        private final AnalyseParamBuilder tracker;

        public LotteryModelClickListener(final HomeLotteryActivity lotteryActivity, final HomeLotteryManager lotteryPromotion, final HomeLotteryModel lotteryModel, final AnalyseParamBuilder tracker) {
            this.lotteryActivity = lotteryActivity;
            this.lotteryPromotion = lotteryPromotion;
            this.lotteryModel = lotteryModel;
            this.tracker = tracker;
        }

        @Override
        public void onClick(final View view) {
            // A patch that claims onClick is dispatched instead and returns early, skipping
            // onLotteryClicked.
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "5404259ef2fb7116a5441da6a9fb3c6b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "5404259ef2fb7116a5441da6a9fb3c6b");
                return;
            }
            lotteryActivity.onLotteryClicked(lotteryPromotion, lotteryModel, tracker, view);
        }
    }
