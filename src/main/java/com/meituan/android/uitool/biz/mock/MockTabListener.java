/*
 * Relays tab selections from MtTabLayout to the static PxeMockContainerFragment.onTabSelected
 * method. It passes along the fragment captured at construction together with the tab, its
 * position and the selection type. The static create method builds the listener. In both create
 * and onTabSelectedBySource, PatchProxy may take over through the shared redirect field before the
 * local body runs.
 */
package com.meituan.android.uitool.biz.mock;

import com.meituan.android.uitool.view.MtTabLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MockTabListener implements MtTabLayout.TabSelectionExtraListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Container fragment that receives every tab selection; fixed for this listener's lifetime.
     */
    private final PxeMockContainerFragment fragment;

    public MockTabListener(PxeMockContainerFragment PxeMockContainerFragment) {
        fragment = PxeMockContainerFragment;
    }

    public static MtTabLayout.TabSelectionExtraListener create(PxeMockContainerFragment fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = MockTabListener.changeQuickRedirect;
        // Static-call form: null receiver and true flag; a supported redirect supplies the
        // listener returned instead of a new one.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c271631dd8e53f1654b31433b725a8c7", 4611686018427387904L)) {
            return (MtTabLayout.TabSelectionExtraListener) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c271631dd8e53f1654b31433b725a8c7");
        }
        return new MockTabListener(fragment);
    }

    @Override
    public void onTabSelectedBySource(MtTabLayout.TabItem tab, int position, int selectType) {
        // Both int arguments are boxed so that tab, position and selectType travel together in the
        // array given to PatchProxy.
        Object[] objArr = {tab, new Integer(position), new Integer(selectType)};
        ChangeQuickRedirect changeQuickRedirect = MockTabListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "12fe02f6a12f235bc97a95ad85a47fb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "12fe02f6a12f235bc97a95ad85a47fb5");
            return;
        }
        // Arguments keep their order after the stored fragment, so onTabSelected receives tab,
        // position and selectType exactly as MtTabLayout reported them.
        PxeMockContainerFragment.onTabSelected(fragment, tab, position, selectType);
    }
}
