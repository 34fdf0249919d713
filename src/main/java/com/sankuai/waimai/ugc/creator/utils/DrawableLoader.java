/*
 * Resolves a drawable by name for a live Activity. It looks the name up among the app's bundled
 * drawable resources first, and otherwise passes the name to the runtime resource fetcher.
 */
package com.sankuai.waimai.ugc.creator.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.meituan.roodesign.resfetcher.runtime.DrawableCallback;
import com.meituan.roodesign.resfetcher.runtime.ResourceFetcher;

public class DrawableLoader {
    @Nullable
    public static Drawable loadDrawable(Context context, String imagePath) {
        // A non-Activity context, or an activity that is no longer alive, skips both lookups and
        // returns null.
        if (context instanceof Activity && ActivityStateHelper.isAlive(context)) {
            // getIdentifier returns 0 when no drawable with this name is bundled, which selects
            // the fetch branch.
            int resId = AppContextHolder.getContext().getResources().getIdentifier(imagePath, "drawable", AppContextHolder.getContext().getPackageName());
            if (resId != 0) {
                return AppContextHolder.getContext().getDrawable(resId);
            } else {
                // Not bundled locally: trigger a runtime fetch; the result is not used here.
                ResourceFetcher.fetchDrawable(context, imagePath, new DrawableCallback() {
                    @Override
                    public void onDrawableFetched(Drawable drawable, boolean shouldReuse) {

                    }
                });
            }
        }
        // Reached on every path except a local hit.
        return null;
    }
}
