/*
 * Forwards a host's lifecycle events to MHotelMCTabHost, labelled with one tab's tag. Once the
 * observer is registered with a Lifecycle, each annotated method runs on its event and calls
 * sendFragmentLifeCycle with the tab tag and the event name as a string, from onCreate through
 * onDestroy. Every method, the constructor included, first asks PatchProxy whether
 * changeQuickRedirect redirects it; if so, it dispatches there and skips its own body. When
 * tabInfo is null, the event methods send nothing.
 */
package com.sankuai.mhotel.egg;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LifecycleObserverImpl implements LifecycleObserver {

    /**
     * Static, so every instance shares one redirect hook, checked at the start of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable, and read on every event, so replacing or clearing it changes or stops
     * what later events report.
     */
    public MHotelMCTabHost.TabInfo tabInfo;

    /**
     * On the redirect branch this body does not assign tabInfo.
     */
    public LifecycleObserverImpl(MHotelMCTabHost.TabInfo tabInfo) {
        if (PatchProxy.isSupport(new Object[]{tabInfo}, this, changeQuickRedirect, false, "b9144612037836b3fc080c6bfa566c61", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tabInfo}, this, changeQuickRedirect, false, "b9144612037836b3fc080c6bfa566c61");
        } else {
            this.tabInfo = tabInfo;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "59fc174a32e91652f214fa957f1c835f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "59fc174a32e91652f214fa957f1c835f");
        } else if (tabInfo != null) {
            // The event name goes out as a literal string, so receivers must match these exact
            // spellings, such as "onCreate".
            MHotelMCTabHost.sendFragmentLifeCycle(tabInfo.tag, "onCreate");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc68e64f85ee5b586288b9fd7470361b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc68e64f85ee5b586288b9fd7470361b");
        } else if (tabInfo != null) {
            // The same guard as onCreate: a missing tab sends nothing rather than failing.
            MHotelMCTabHost.sendFragmentLifeCycle(tabInfo.tag, "onStart");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a10731288cfde4abce7aef3680c6073", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a10731288cfde4abce7aef3680c6073");
        } else if (tabInfo != null) {
            MHotelMCTabHost.sendFragmentLifeCycle(tabInfo.tag, "onResume");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "453344df8fddca34b3a7be006844658e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "453344df8fddca34b3a7be006844658e");
        } else if (tabInfo != null) {
            // Pause and stop may arrive many times over the observer's life, so the host can get
            // repeated names for one tag.
            MHotelMCTabHost.sendFragmentLifeCycle(tabInfo.tag, "onPause");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3a262db725cfbf8f8214fbd483680abb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3a262db725cfbf8f8214fbd483680abb");
        } else if (tabInfo != null) {
            MHotelMCTabHost.sendFragmentLifeCycle(tabInfo.tag, "onStop");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f8fb7b4c72da58ada688dd1918dcf99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f8fb7b4c72da58ada688dd1918dcf99");

        } else if (tabInfo != null) {
            // This is the last event sent for the tab, but tabInfo is not cleared, so the observer
            // still holds the tab reference afterwards.
            MHotelMCTabHost.sendFragmentLifeCycle(tabInfo.tag, "onDestroy");
        }
    }
}
