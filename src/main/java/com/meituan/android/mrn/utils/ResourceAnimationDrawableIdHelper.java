/*
 * Turns an animation resource name into its integer id and loads it as an AnimationDrawable. Each
 * lookup is remembered in a per-instance map. getResourceAnimationDrawable calls
 * getResourceAnimationDrawableId, which first normalizes the name and checks the map. On a miss it
 * asks Resources for an anim id, then falls back to reading the app's R$anim class by reflection.
 * Every result is kept until clear() empties the map. getInstance lazily creates one shared
 * instance.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class ResourceAnimationDrawableIdHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the unlocked read in getInstance sees a fully constructed helper published
     * by another thread.
     */
    private static volatile ResourceAnimationDrawableIdHelper sResourceAnimationDrawableIdHelper;
    /**
     * Keys are normalized names and values are ids. A 0 is cached too, so a name that failed once
     * keeps returning 0 until clear().
     */
    private Map<String, Integer> mResourceAnimationDrawableIdMap;

    public ResourceAnimationDrawableIdHelper() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy.isSupport accepts the call, accessDispatch runs in its place and the rest
        // of the body is skipped. The same guard opens every method here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "50bdfe14ffc65860f4f3af0f59b32dd6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "50bdfe14ffc65860f4f3af0f59b32dd6");
            return;
        }
        mResourceAnimationDrawableIdMap = new HashMap<>();
    }

    public static ResourceAnimationDrawableIdHelper getInstance() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e679c77f3ab8ed8d0f0e5336158f3693", 4611686018427387904L)) {
            return (ResourceAnimationDrawableIdHelper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e679c77f3ab8ed8d0f0e5336158f3693");
        } else if (sResourceAnimationDrawableIdHelper == null) {
            // The second null check under the class lock stops two threads that both saw null from
            // each creating an instance.
            synchronized (ResourceAnimationDrawableIdHelper.class) {
                if (sResourceAnimationDrawableIdHelper == null) {
                    sResourceAnimationDrawableIdHelper = new ResourceAnimationDrawableIdHelper();
                }
            }
        }
        return sResourceAnimationDrawableIdHelper;
    }

    /**
     * Synchronized on the same monitor as the lookup block, so a clear cannot interleave with a
     * lookup's check-and-put.
     */
    public synchronized void clear() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ba3c351752a7f72b0fb53a2fddf89044", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ba3c351752a7f72b0fb53a2fddf89044");
            return;
        }
        mResourceAnimationDrawableIdMap.clear();
    }

    /**
     * Example: "Loading-Dots" becomes "loading_dots", which is resolved once and then served from
     * the map. The result is 0 when neither lookup finds it.
     */
    public int getResourceAnimationDrawableId(Context context, @Nullable String resourceName) {
        Object[] objArr = {context, resourceName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5a71bbf1f6eed0b972ac298e9828ba57", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5a71bbf1f6eed0b972ac298e9828ba57")).intValue();
        } else if (resourceName == null || resourceName.isEmpty()) {
            return 0;
        } else {
            // Drawable name should be all lower-case and "-"(hyphen) in the names should be replaced by "_"(underline) becasue:
            // Resource names must only contain lowercase a-z, 0-9, or underscore
            String resourceNameUnderline = resourceName.toLowerCase().replace("-", "_");

            // Get animationDrawableId.
            int animationDrawableId = 0;
            synchronized (this) {
                // containsKey is tested instead of a null get, so a cached 0 counts as a hit and
                // the slow lookups are not retried.
                if (mResourceAnimationDrawableIdMap.containsKey(resourceNameUnderline)) {
                    animationDrawableId = mResourceAnimationDrawableIdMap.get(resourceNameUnderline);
                } else {
                    animationDrawableId = context.getResources().getIdentifier(resourceNameUnderline, "anim", context.getPackageName());
                    // Fall back to reading the id from the generated R$anim class by reflection
                    if (animationDrawableId == 0) {
                        try {
                            // For package com.example.app this loads com.example.app.R$anim and
                            // reads the static int field named by the normalized name. That is why
                            // get takes a null receiver.
                            Class<?> rBayDrawableClass = Class.forName(String.format("%s.R$anim", context.getPackageName()));
                            Field field = rBayDrawableClass.getDeclaredField(resourceNameUnderline);
                            field.setAccessible(true);
                            animationDrawableId = (int) field.get(null);
                        } catch (Exception e) {
                            // A missing class or field is only logged, and the id stays 0 and is
                            // cached below.
                            e.printStackTrace();
                        }
                    }
                    mResourceAnimationDrawableIdMap.put(resourceNameUnderline, animationDrawableId);
                }
            }
            return animationDrawableId;
        }
    }

    /**
     * Returns null when the id is 0, that is, for a null, empty or unresolved name. Otherwise the
     * resource is inflated through getDrawable and must be an AnimationDrawable for the cast to
     * succeed.
     */
    @Nullable
    public AnimationDrawable getResourceAnimationDrawable(Context context, @Nullable String resourceName) {
        Object[] objArr = {context, resourceName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e646d9b35f76945db07da36273f9a47", 4611686018427387904L)) {
            return (AnimationDrawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e646d9b35f76945db07da36273f9a47");
        }
        int animationDrawableId = getResourceAnimationDrawableId(context, resourceName);
        return animationDrawableId > 0 ? (AnimationDrawable) context.getResources().getDrawable(animationDrawableId) : null;
    }

}
