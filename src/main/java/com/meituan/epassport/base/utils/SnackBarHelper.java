/*
 * Shows CustomSnackbar messages and re-shows recent ones when another activity comes to the front.
 * Callers configure a Builder and call its show. That resolves the message text, fetches the
 * lazily created singleton helper and hands the builder to it. A builder bound to a view is shown
 * once on that view. Any other builder is timestamped, put at the front of mSnackBarBuilders and
 * shown on the activity. Application-wide lifecycle callbacks, registered once by the constructor,
 * drop builders older than one second when an activity is destroyed or resumed. On resume they
 * also show each remaining builder on the resumed activity if it was last shown elsewhere.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.ui.widget.CustomSnackbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SnackBarHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long THRESHOLD_TIME_MS = 1000;
    /**
     * Single helper created by the first getInstance call; its callbacks stay registered on the
     * application.
     */
    private static SnackBarHelper sInstance;
    /**
     * Builders shown through an activity, newest first because they are inserted at index 0.
     * Entries leave only through the age pruning in the lifecycle callbacks.
     */
    private List<Builder> mSnackBarBuilders;
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;

    /**
     * Registers the callbacks on the activity's Application rather than on the activity itself, so
     * they keep firing for every later activity of the app.
     */
    public SnackBarHelper(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ea3b76c190bdaee0f014e20c68c918ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ea3b76c190bdaee0f014e20c68c918ab");
            return;
        }
        this.mSnackBarBuilders = new ArrayList();
        this.mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
                Object[] args = {activity};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "c87c02edb882d3751e74f365d3dd69a1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "c87c02edb882d3751e74f365d3dd69a1");
                    return;
                }
                // Walks from the end so that remove(size) cannot shift entries not yet visited. An
                // entry started 1500 ms ago is removed (1500 > 1000), while one started 800 ms ago
                // is kept.
                for (int size = SnackBarHelper.this.mSnackBarBuilders.size() - 1; size >= 0; size--) {
                    Builder builder = (Builder) SnackBarHelper.this.mSnackBarBuilders.get(size);
                    if (System.currentTimeMillis() - builder.mStartTimeMs > 1000) {
                        SnackBarHelper.this.mSnackBarBuilders.remove(size);
                    }
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle bundle) {
                Object[] args = {activity, bundle};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "4846add137d4776f0582919781e2e46a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "4846add137d4776f0582919781e2e46a");
                    return;
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(Activity activity) {
                Object[] args = {activity};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "9446ce9d7a1dddba2b13009e3a05c3c7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "9446ce9d7a1dddba2b13009e3a05c3c7");
                    return;
                }
                // Drop expired snackbars; re-show recent ones on the newly resumed activity
                for (int size = SnackBarHelper.this.mSnackBarBuilders.size() - 1; size >= 0; size--) {
                    Builder builder = (Builder) SnackBarHelper.this.mSnackBarBuilders.get(size);
                    // Same one-second age test as on destroy, measured from when the builder was
                    // first shown.
                    if (System.currentTimeMillis() - builder.mStartTimeMs > 1000) {
                        SnackBarHelper.this.mSnackBarBuilders.remove(size);
                    } else if (builder.mActivityReference == null || ((Activity) builder.mActivityReference.get()) != activity) {
                        // showWithActivity points the reference at this activity, so a later
                        // resume of the same activity does not show the message again.
                        // mStartTimeMs is not refreshed, so the entry still expires one second
                        // after it was first shown.
                        SnackBarHelper.showWithActivity(builder, activity);
                    }
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(this.mLifecycleCallbacks);
    }

    /**
     * The activity argument matters only on the first call, when its application receives the
     * callbacks; later calls return the existing helper and ignore the argument.
     */
    private static SnackBarHelper getInstance(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3130afa8c7357b47beb65c9b4aa7a27b", 4611686018427387904L)) {
            return (SnackBarHelper) PatchProxy.accessDispatch(args, null, redirect, true, "3130afa8c7357b47beb65c9b4aa7a27b");
        }
        if (sInstance == null) {
            synchronized (SnackBarHelper.class) {
                if (sInstance == null) {
                    sInstance = new SnackBarHelper(activity);
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds and shows one snackbar on the given view. mDisplayLongTime picks the duration value,
     * and when mHasView is set, an ImageView holding mImageId is added as the icon.
     */
    private static void show(Builder builder, View view) {
        Object[] args = {builder, view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "102d82e89730d4a8f6a00a893b362f20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "102d82e89730d4a8f6a00a893b362f20");
            return;
        }
        CustomSnackbar snackbar = new CustomSnackbar(view, builder.mMessage, !builder.mDisplayLongTime ? -1 : 0);
        if (builder.mHasView) {
            ImageView imageView = new ImageView(view.getContext());
            imageView.setImageResource(builder.mImageId);
            snackbar.addIconView(imageView);
        }
        // mGravity stays 0 unless setGravity was called with a non-zero value. In that default
        // case a fixed gravity and bottom margin are used, and the builder's margins are ignored.
        if (builder.mGravity == 0) {
            snackbar.setGravity(81);
            snackbar.setMargins(0, 0, 0, 200);
        } else {
            snackbar.setGravity(builder.mGravity);
            // Builder.setMargins takes left, right, top, bottom in that order, but each value is
            // stored by name and passed here by name, so every side ends up as set.
            snackbar.setMargins(builder.mMarginsLeft, builder.mMarginsTop, builder.mMarginsRight, builder.mMarginsBottom);
        }
        snackbar.show();
    }

    /**
     * A view-bound builder is shown at once and never stored, so it is not repeated on other
     * activities. Otherwise the builder is timestamped and stored before it is shown, so the age
     * checks measure from this moment.
     */
    private void show(Builder builder, Activity activity) {
        Object[] args = {builder, activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a406bcbcf38d3c52772e6ce327c0d9dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a406bcbcf38d3c52772e6ce327c0d9dc");
        } else if (builder.mView != null) {
            show(builder, builder.mView);
        } else {
            builder.mStartTimeMs = System.currentTimeMillis();
            this.mSnackBarBuilders.add(0, builder);
            showWithActivity(builder, activity);
        }
    }

    private static void showWithActivity(Builder builder, Activity activity) {
        Object[] args = {builder, activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2edb5621f95c0965f3a033b879b19517", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "2edb5621f95c0965f3a033b879b19517");
            return;
        }
        // Recorded weakly so onActivityResumed can tell which activity the message was last shown
        // on without keeping that activity alive.
        builder.mActivityReference = new WeakReference(activity);
        show(builder, activity.findViewById(16908290));
    }

    /**
     * Fluent settings for one message; mActivityReference and mStartTimeMs are written only by
     * SnackBarHelper.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<Activity> mActivityReference;
        private boolean mDisplayLongTime;
        private int mGravity;
        private boolean mHasView;
        private int mImageId;
        private int mMarginsBottom;
        private int mMarginsLeft;
        private int mMarginsRight;
        private int mMarginsTop;
        private String mMessage;
        /**
         * -1 means no string resource id was given, and Builder.show then skips the lookup.
         */
        private int mMessageId;
        private long mStartTimeMs;
        private View mView;

        /**
         * mGravity and the margins keep Java's default 0, which selects the default placement in
         * show.
         */
        public Builder() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (!PatchProxy.isSupport(args, this, redirect, false, "81aa943fc9bb32357d0097cef05fac2f", 4611686018427387904L)) {
                this.mMessageId = -1;
                this.mDisplayLongTime = false;
                this.mHasView = false;
                return;
            }
            PatchProxy.accessDispatch(args, this, redirect, false, "81aa943fc9bb32357d0097cef05fac2f");
        }

        /**
         * Binds a view looked up on the activity, so the builder becomes view-bound: it is shown
         * once and is not tracked for re-showing on later activities.
         */
        public Builder bindActivity(Activity activity) {
            Object[] args = {activity};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "0e98390546c1ed67e3d31e8d33d72464", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, false, "0e98390546c1ed67e3d31e8d33d72464");
            }
            return bindView(activity.findViewById(16908290));
        }

        public Builder bindFragment(Fragment fragment) {
            Object[] args = {fragment};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "88155aaf6930f015d73038ebbedb7009", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, false, "88155aaf6930f015d73038ebbedb7009");
            }
            // If the fragment has no view yet, mView becomes null and the builder is treated as
            // unbound, following the activity path instead.
            return bindView(fragment.getView());
        }

        public Builder bindView(View mView) {
            this.mView = mView;
            return this;
        }

        public Builder setMessage(String mMessage) {
            this.mMessage = mMessage;
            return this;
        }

        public Builder setMessageId(int mMessageId) {
            this.mMessageId = mMessageId;
            return this;
        }

        public Builder longTime() {
            this.mDisplayLongTime = true;
            return this;
        }

        public Builder setGravity(int mGravity) {
            this.mGravity = mGravity;
            return this;
        }

        /**
         * The icon is added only when mHasView is true; mImageId is passed to
         * ImageView.setImageResource.
         */
        public Builder addTopView(int mImageId, boolean mHasView) {
            this.mImageId = mImageId;
            this.mHasView = mHasView;
            return this;
        }

        /**
         * Takes effect only together with a non-zero gravity; with gravity 0, show applies its own
         * margins.
         */
        public Builder setMargins(int mMarginsLeft, int mMarginsRight, int mMarginsTop, int mMarginsBottom) {
            Object[] args = {new Integer(mMarginsLeft), new Integer(mMarginsRight), new Integer(mMarginsTop), new Integer(mMarginsBottom)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "60b943b5fe59d9c7506ebfdb02f16c35", 4611686018427387904L)) {
                return (Builder) PatchProxy.accessDispatch(args, this, redirect, false, "60b943b5fe59d9c7506ebfdb02f16c35");
            }
            this.mMarginsLeft = mMarginsLeft;
            this.mMarginsRight = mMarginsRight;
            this.mMarginsTop = mMarginsTop;
            this.mMarginsBottom = mMarginsBottom;
            return this;
        }

        /**
         * Text set with setMessage takes precedence over the resource id. The id is resolved only
         * when the text is empty and the id is not -1, and the result is cached in mMessage.
         */
        public void show(Activity activity) {
            Object[] args = {activity};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "c2ac87705c9bef52be7cd973e2905026", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "c2ac87705c9bef52be7cd973e2905026");
                return;
            }
            if (TextUtils.isEmpty(this.mMessage) && this.mMessageId != -1) {
                try {
                    this.mMessage = activity.getResources().getString(this.mMessageId);
                } catch (Resources.NotFoundException e) {
                }
            }
            if (!TextUtils.isEmpty(this.mMessage)) {
                // Goes through the singleton so that activity-bound builders join the shared list
                // that the lifecycle callbacks replay.
                SnackBarHelper.getInstance(activity).show(this, activity);
            }
        }
    }
}
