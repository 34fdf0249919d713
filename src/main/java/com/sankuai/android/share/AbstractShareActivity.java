/*
 * Extends ShareActivity so that each share entry point runs its base behavior first and then
 * reports to an abstract hook. share passes its type and status on to onShareListener. Each
 * shareBy method passes its own fixed channel constant to selectShareChannel. A subclass only has
 * to implement the two hooks. In every method here, a PatchProxy patch that applies skips both the
 * base call and the hook.
 */
package com.sankuai.android.share;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

public abstract class AbstractShareActivity extends ShareActivity {

    /**
     * Hook read by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractShareActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f2096b333bb1ff09bb19f88ba70778a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f2096b333bb1ff09bb19f88ba70778a", new Class[0], Void.TYPE);
        }
    }

    /**
     * Called with the same arguments that share received, and only after super.share returns
     * normally.
     */
    public abstract void onShareListener(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus);

    /**
     * Each entry point passes its own constant: shareByMore 1024, shareByQQ 512, shareByQZone 2,
     * shareBySinaWeibo 1, shareByWeixinCircle 256, shareByWeixinFriend 128. All six differ, so a
     * subclass can tell the entry point from the value alone.
     */
    public abstract void selectShareChannel(int i);

    @Override
    public void share(IShareBase.ShareType shareType, OnShareListener.ShareStatus shareStatus) {
        if (PatchProxy.isSupport(new Object[]{shareType, shareStatus}, this, changeQuickRedirect, false, "e3c605796e1ffdaa86e57beaeb865b67", 4611686018427387904L, new Class[]{IShareBase.ShareType.class, OnShareListener.ShareStatus.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareType, shareStatus}, this, changeQuickRedirect, false, "e3c605796e1ffdaa86e57beaeb865b67", new Class[]{IShareBase.ShareType.class, OnShareListener.ShareStatus.class}, Void.TYPE);
            return;
        }
        // The base share runs before the hook, so onShareListener sees the state after the base
        // handling. If the base throws, the hook is skipped.
        super.share(shareType, shareStatus);
        onShareListener(shareType, shareStatus);
    }

    @Override
    public void shareByMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "97b96e9fafd53a63311a47f0bccdf2c8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "97b96e9fafd53a63311a47f0bccdf2c8", new Class[0], Void.TYPE);
            return;
        }
        super.shareByMore();
        // In every shareBy method here, the channel is reported only if the base method returns
        // normally.
        selectShareChannel(1024);
    }

    @Override
    public void shareByQQ() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b0b49b35c56edf35c9559c54d3d91a9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b0b49b35c56edf35c9559c54d3d91a9", new Class[0], Void.TYPE);
            return;
        }
        super.shareByQQ();
        selectShareChannel(512);
    }

    @Override
    public void shareByQZone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24e5e9e8d87ea26b8edd59a79d3d098b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24e5e9e8d87ea26b8edd59a79d3d098b", new Class[0], Void.TYPE);
            return;
        }
        super.shareByQZone();
        selectShareChannel(2);
    }

    @Override
    public void shareBySinaWeibo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db3f05f7e3534a99ddb875ea5d11bdb4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db3f05f7e3534a99ddb875ea5d11bdb4", new Class[0], Void.TYPE);
            return;
        }
        super.shareBySinaWeibo();
        selectShareChannel(1);
    }

    @Override
    public void shareByWeixinCircle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b8c26dbd97148ed79a5da0844f1364b3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b8c26dbd97148ed79a5da0844f1364b3", new Class[0], Void.TYPE);
            return;
        }
        super.shareByWeixinCircle();
        selectShareChannel(256);
    }

    @Override
    public void shareByWeixinFriend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77a5d6eef6d8d741f9be1e09a7b738a2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77a5d6eef6d8d741f9be1e09a7b738a2", new Class[0], Void.TYPE);
            return;
        }
        super.shareByWeixinFriend();
        selectShareChannel(128);
    }
}
