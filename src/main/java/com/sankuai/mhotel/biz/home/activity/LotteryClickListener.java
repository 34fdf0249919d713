/*
 * Click handler that forwards the clicked view and a fixed HomeLotteryManager to
 * HomeLotteryActivity.onCloseClicked.
 */
package com.sankuai.mhotel.biz.home.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.service.channelpromotion.HomeLotteryManager;

public final class LotteryClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final HomeLotteryActivity lotteryActivity;
        /**
         * Final, so every click on this listener reports the same manager instance.
         */
        private final HomeLotteryManager lotteryPromotion;

        public LotteryClickListener(final HomeLotteryActivity lotteryActivity, final HomeLotteryManager lotteryPromotion) {
            this.lotteryActivity = lotteryActivity;
            this.lotteryPromotion = lotteryPromotion;
        }

        @Override
        public void onClick(final View view) {
            // When a patch redirect claims onClick it runs instead, and onCloseClicked is not
            // reached from here.
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f7a1a3840b5ffb37f144adae10367892", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f7a1a3840b5ffb37f144adae10367892");
                return;
            }
            lotteryActivity.onCloseClicked(lotteryPromotion, view);
        }
    }
