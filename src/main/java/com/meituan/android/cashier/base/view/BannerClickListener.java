/*
 * Click listener that keeps an adapter and an item position and, on click, passes both with the
 * clicked view to the static BannerView.BannerPagerAdapter.dispatchItemClick. Each method first
 * asks PatchProxy whether a redirect is registered and, if so, returns what accessDispatch gives
 * instead of running its own body.
 */
package com.meituan.android.cashier.base.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BannerClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final BannerView.BannerPagerAdapter owner;
    private final int position;

    public BannerClickListener(final BannerView.BannerPagerAdapter bannerPagerAdapter, final int itemPosition) {
        owner = bannerPagerAdapter;
        position = itemPosition;
    }

    /**
     * Returns a new listener bound to the given adapter and position. Both fields are final, so a
     * different position needs a new listener.
     */
    public static View.OnClickListener create(final BannerView.BannerPagerAdapter bannerPagerAdapter,
            final int itemPosition) {
        if (PatchProxy
                .isSupport(new Object[]{bannerPagerAdapter, itemPosition}, null, changeQuickRedirect, true,
                        "ab7dee5ec2a6a35d3f0fc20a4687950d", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{bannerPagerAdapter, itemPosition},
                    null, changeQuickRedirect, true, "ab7dee5ec2a6a35d3f0fc20a4687950d");
        }
        return new BannerClickListener(bannerPagerAdapter, itemPosition);
    }

    @Override
    public void onClick(final View view) {
        if (PatchProxy
                .isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7ed28ccc33f9712b2f0dfc79a16bf6e6",
                        4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "7ed28ccc33f9712b2f0dfc79a16bf6e6");
            return;
        }
        // The position is the one captured at creation, not looked up at click time.
        BannerView.BannerPagerAdapter.dispatchItemClick(owner, position, view);
    }
}
