/*
 * Runnable that starts the rating-strategy request through LaunchUtils when run.
 */
package com.sankuai.mhotel.egg.service.launch;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LaunchTask implements Runnable {
	
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single shared instance, so LaunchUtils can remove and repost the same object when
     * scheduling.
     */
    public static final Runnable INSTANCE = new LaunchTask();

    @Override
    public void run() {
    	if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4a50c4d1260e514a50c39409c6b90508", 4611686018427387904L)) {
    		PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4a50c4d1260e514a50c39409c6b90508");
    		return;
    	}
        LaunchUtils.requestRatingStrategy();
    }
}
