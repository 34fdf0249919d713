/*
 * Fallback provider of component switches, held as one shared instance; every switch returns a
 * fixed value, all false except shouldUseDeprecatedMRNWebView, which returns true.
 */
package com.meituan.android.mrn.horn;

import com.meituan.robust.ChangeQuickRedirect;

public class DefaultComponentHornDelegate implements IComponentHornConfigInterface {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final DefaultComponentHornDelegate sInstance = new DefaultComponentHornDelegate();

    public static DefaultComponentHornDelegate getInstance(){
        return sInstance;
    }

    @Override
    public boolean enableFixPageViewId() {
        return false;
    }

    @Override
    public boolean shouldUseMtVodVideo() {
        return false;
    }

    @Override
    public boolean shouldUseDeprecatedMRNWebView() {
        return true;
    }

    @Override
    public boolean shouldDestroyDomeTreeOriginal() {
        return false;
    }
}
