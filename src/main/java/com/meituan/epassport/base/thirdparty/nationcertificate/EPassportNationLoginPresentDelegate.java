/*
 * Chooses one nation-certificate login presenter when constructed and forwards every lifecycle and
 * login call to it unchanged. If ThirdPartyHelper reports that third-party login is shown, the
 * presenter comes from the helper's third-party interface, built around the given view. Otherwise
 * an inert NullPresenter is used, so later calls need no null check on the presenter. Each method
 * first asks PatchProxy whether a redirect exists for it and, if one does, dispatches there and
 * skips its own body.
 */
package com.meituan.epassport.base.thirdparty.nationcertificate;

import com.meituan.epassport.base.thirdparty.ThirdPartyHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportNationLoginPresentDelegate implements IEPassportNationLoginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Assigned only on the constructor's non-redirected path and never reassigned afterwards.
     */
    private IEPassportNationLoginPresenter presenter;

    public EPassportNationLoginPresentDelegate(IEPassportNationLoginView view) {
        // When this constructor is redirected, neither branch below runs, so presenter is left
        // unassigned here.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "24df2f02e00166de1f7efba39170505d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "24df2f02e00166de1f7efba39170505d");
        } else {
            // The flag is read once, so changing it later does not alter the presenter of an
            // existing delegate.
            if (ThirdPartyHelper.getShowThirdParty()) {
                // Only this branch hands the view onward; the NullPresenter branch ignores it.
                presenter = ThirdPartyHelper.getThirdPartyInterface().getEPassportNationLoginPresenterInstance(view);
            } else {
                // On this branch every forwarded call does nothing and getTicketCode yields null.
                presenter = new NullPresenter();
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The boolean reaches PatchProxy as a byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{hidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "07ee403fee25784d3f1cdecc7e21026b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{hidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "07ee403fee25784d3f1cdecc7e21026b");
        } else {
            presenter.onHiddenChanged(hidden);
        }

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5408379097b4e64e723ae662a5214cfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5408379097b4e64e723ae662a5214cfc");
        } else {
            presenter.onPause();
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d90fa0880ef5d660ff3b4752fac672b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d90fa0880ef5d660ff3b4752fac672b2");
        } else {
            presenter.onDestroy();
        }

    }

    @Override
    public void requestThirdPlatformCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee313342f18e18b16c35a458359d0ae7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee313342f18e18b16c35a458359d0ae7");
        } else {
            presenter.requestThirdPlatformCode();
        }

    }

    @Override
    public String getTicketCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45185aa1e29fb81cfdb58bd99f59c935", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45185aa1e29fb81cfdb58bd99f59c935");
        }
        // Null whenever the NullPresenter was chosen, so callers then receive no ticket.
        return presenter.getTicketCode();
    }

    @Override
    public void nationLogin(String nationCode, String ticketCode, String clientId) {
        if (PatchProxy.isSupport(new Object[]{nationCode, ticketCode, clientId}, this, changeQuickRedirect, false, "3f5e0d72aba75c89f65263afbac07905", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{nationCode, ticketCode, clientId}, this, changeQuickRedirect, false, "3f5e0d72aba75c89f65263afbac07905");
        } else {
            // Arguments pass through positionally, with no checks or changes.
            presenter.nationLogin(nationCode, ticketCode, clientId);
        }

    }

    /**
     * Inert presenter: its methods run no logic besides the PatchProxy checks in onPause and
     * onDestroy. The private constructor limits creation to code inside the enclosing class.
     */
    public static class NullPresenter implements IEPassportNationLoginPresenter {
        public static ChangeQuickRedirect changeQuickRedirect;


        private NullPresenter() {

        }

        @Override
        public void onHiddenChanged(boolean hidden) {

        }

        @Override
        public void onPause() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac4d9c3bee46245c36367dcf18d74810", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac4d9c3bee46245c36367dcf18d74810");
            }

        }

        @Override
        public void onDestroy() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e442122ae4c0306f4ba8162722d7a03", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e442122ae4c0306f4ba8162722d7a03");
            }

        }

        @Override
        public void requestThirdPlatformCode() {

        }

        @Override
        public String getTicketCode() {
            // Nothing in this class ever holds a ticket, so the answer is always null.
            return null;
        }

        @Override
        public void nationLogin(String nationCode, String ticketCode, String clientId) {

        }
    }
}
