/*
 * Holds one replaceable callback hook for each of six sign-in and sign-up flows, so host code can
 * customize what happens after them and flow code can fetch the current hook to call. The shared
 * instance from getInstance keeps each hook in its own AtomicReference. Each getter lazily fills
 * an empty slot with a default hook, and every register method except the login one only fills an
 * empty slot, so those hooks must be registered before the first matching get, or after an
 * unregister. Every method first offers its call to the Robust PatchProxy.
 */
package com.meituan.epassport.plugins.callbacks;

import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 外部入口，这里主要还是为了做行为定制
 */
public final class EpassportPlugins {

    /**
     * Robust patch hook shared by every method here: each passes it to PatchProxy.isSupport, and
     * when that reports a patch, accessDispatch runs the patch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Eagerly built shared instance returned by getInstance; hooks registered on it are seen by
     * every caller of getInstance.
     */
    private static final EpassportPlugins INSTANCE = new EpassportPlugins();
    /**
     * Log tag for the duplicate-registration debug messages.
     */
    private String TAG;
    /**
     * Each slot is an AtomicReference so registration, unregistration and lazy default creation on
     * different threads see each other's writes, and compareAndSet can fill a slot only while it
     * is still empty.
     */
    private AtomicReference<EpassportAccountLoginHook> epassportLoginHook;
    private AtomicReference<EpassportAccountAddHook> epassportAccountaddHook;
    private AtomicReference<EpassportSignUpHook> epassportSignUpHook;
    private AtomicReference<EpassportVerifyUserHook> epassportVerifyAccountHook;
    private AtomicReference<EpassportMobileLoginHook> epassportMobileLoginHook;
    private AtomicReference<EpassportMobileSignUpHook> epassportMobileSignUpHook;

    public EpassportPlugins() {
        // If a patch handles the constructor, it returns before the tag and slots below are
        // assigned.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7eadb03e4f6f8f21b7c399d6baa451f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7eadb03e4f6f8f21b7c399d6baa451f");
            return;
        }
        TAG = "EpassportPlugins";
        epassportLoginHook = new AtomicReference<>();
        epassportAccountaddHook = new AtomicReference<>();
        epassportSignUpHook = new AtomicReference<>();
        epassportVerifyAccountHook = new AtomicReference<>();
        epassportMobileLoginHook = new AtomicReference<>();
        epassportMobileSignUpHook = new AtomicReference<>();
    }

    /**
     * Returns the same instance on every call; an object made with the public constructor has its
     * own separate, empty slots.
     */
    public static EpassportPlugins getInstance() {
        return INSTANCE;
    }

    public void registerEpassportLoginHook(EpassportAccountLoginHook epassportLoginActivityHook) {
        if (PatchProxy.isSupport(new Object[]{epassportLoginActivityHook}, this, changeQuickRedirect, false, "52cd44e5cdd52f2e5535082c29e7cc8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{epassportLoginActivityHook}, this, changeQuickRedirect, false, "52cd44e5cdd52f2e5535082c29e7cc8f");
        }else {
            // Unlike the other register methods, this overwrites any hook already in the slot,
            // including a default made by the getter, so the last registration wins.
            this.epassportLoginHook.set(epassportLoginActivityHook);
        }

    }

    public void unregisterEpassportLoginHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb98ba366ed4becaf438922f8df58ec6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb98ba366ed4becaf438922f8df58ec6");
        }else {
            // Emptying the slot makes the next getEpassportAccountLoginHook call install a fresh
            // DefaultLoginHook.
            this.epassportLoginHook.set(null);
        }

    }

    public EpassportAccountLoginHook getEpassportAccountLoginHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8da6bd848e1c6331a74cd87cf1e276d3", 4611686018427387904L)) {
            return (EpassportAccountLoginHook) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8da6bd848e1c6331a74cd87cf1e276d3");
        }else {
            // Lazily installs the no-op default. compareAndSet only writes if the slot is still
            // null, so a hook registered by another thread between the check and this call is
            // kept; the get below then returns whichever hook is in the slot.
            if (this.epassportLoginHook.get() == null) {
                this.epassportLoginHook.compareAndSet(null, new DefaultLoginHook());
            }
            return this.epassportLoginHook.get();
        }
    }

    public void registerEpassportAccountaddHook(
            EpassportAccountAddHook epassportAccountAddHook) {
        if (PatchProxy.isSupport(new Object[]{epassportAccountAddHook}, this, changeQuickRedirect, false, "4e0bca8dd0fbad3a17fcbd9e8eda73f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{epassportAccountAddHook}, this, changeQuickRedirect, false, "4e0bca8dd0fbad3a17fcbd9e8eda73f5");
            return;
        }
        // First registration wins: compareAndSet succeeds only on an empty slot, otherwise the new
        // hook is dropped and the existing one is logged. Because the getter fills an empty slot
        // with a default, calling getEpassportAccountaddHook before this makes the registration
        // fail; call unregister first to replace a hook.
        if (!epassportAccountaddHook.compareAndSet(null, epassportAccountAddHook)) {
            EpassportPrint.d(TAG, "重复注册" + epassportAccountaddHook.get());
        }
    }

    public void unregisterEpassportAccountaddHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13ead74174054c145c244a724a2e08e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13ead74174054c145c244a724a2e08e3");
            return;
        }
        // After clearing, a later register call can succeed again, and a getter call before it
        // installs a fresh plain default.
        this.epassportAccountaddHook.set(null);
    }

    public EpassportAccountAddHook getEpassportAccountaddHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22398bb720ad5d383222a22575331b27", 4611686018427387904L)) {
            return (EpassportAccountAddHook) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22398bb720ad5d383222a22575331b27");
        }
        // Same lazy fill as the login getter, with a plain EpassportAccountAddHook whose callbacks
        // do nothing.
        if (this.epassportAccountaddHook.get() == null) {
            this.epassportAccountaddHook.compareAndSet(null, new EpassportAccountAddHook());
        }
        return this.epassportAccountaddHook.get();
    }

    public void registerEpassportSignUpHook(EpassportSignUpHook epassportSignUpHook) {
        if (PatchProxy.isSupport(new Object[]{epassportSignUpHook}, this, changeQuickRedirect, false, "d9c529db94f828a316702eab3be8341f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{epassportSignUpHook}, this, changeQuickRedirect, false, "d9c529db94f828a316702eab3be8341f");
            return;
        }
        // Same first-wins rule as the account-add slot; a default EpassportSignUpHook put there by
        // the getter also blocks this registration.
        if (!this.epassportSignUpHook.compareAndSet(null, epassportSignUpHook)) {
            EpassportPrint.d(TAG, "重复注册" + this.epassportSignUpHook.get());
        }
    }

    public void unregisterEpassportSignUpHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf7fdb77c012afff4e548622f8546aa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf7fdb77c012afff4e548622f8546aa9");
            return;
        }
        // Clears the slot so a new hook can be registered.
        this.epassportSignUpHook.set(null);
    }

    public EpassportSignUpHook getEpassportSignUpHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf4219c15b1e0e91da0e166aeed276b3", 4611686018427387904L)) {
            return (EpassportSignUpHook) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf4219c15b1e0e91da0e166aeed276b3");
        }
        // The default sign-up hook toasts and finishes the activity on success, so without a
        // registered hook callers get that behavior.
        if (this.epassportSignUpHook.get() == null) {
            this.epassportSignUpHook.compareAndSet(null, new EpassportSignUpHook());
        }

        return this.epassportSignUpHook.get();
    }

    public void registerEpassportVerifyUserHook(
            EpassportVerifyUserHook epassportVerifyAccountHook) {
        if (PatchProxy.isSupport(new Object[]{epassportVerifyAccountHook}, this, changeQuickRedirect, false, "b6dd4b4e37984544644929d20f5880c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{epassportVerifyAccountHook}, this, changeQuickRedirect, false, "b6dd4b4e37984544644929d20f5880c0");
            return;
        }
        // First registration wins; a duplicate is logged and dropped, as for the other slots.
        if (!this.epassportVerifyAccountHook.compareAndSet(null, epassportVerifyAccountHook)) {
            EpassportPrint.d(TAG, "重复注册" + this.epassportVerifyAccountHook.get());
        }
    }

    public void unregisterEpassportVerifyUserHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23ec1838280757dcf8c52ed22a632bec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23ec1838280757dcf8c52ed22a632bec");
            return;
        }
        this.epassportVerifyAccountHook.set(null);
    }

    public EpassportVerifyUserHook getEpassportVerifyUserHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc1c32b3298df22e205a323fec3768d2", 4611686018427387904L)) {
            return (EpassportVerifyUserHook) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc1c32b3298df22e205a323fec3768d2");
        }
        // Falls back to the toast-only EpassportVerifyUserHook when nothing is registered.
        if (this.epassportVerifyAccountHook.get() == null) {
            this.epassportVerifyAccountHook.compareAndSet(null, new EpassportVerifyUserHook());
        }
        return this.epassportVerifyAccountHook.get();
    }


    public void registerEpassportMobileLoginHook(EpassportMobileLoginHook epassportMobileLoginHook) {
        if (PatchProxy.isSupport(new Object[]{epassportMobileLoginHook}, this, changeQuickRedirect, false, "05f2c4d5e0ee4f277c81e28681cfc1f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{epassportMobileLoginHook}, this, changeQuickRedirect, false, "05f2c4d5e0ee4f277c81e28681cfc1f9");
            return;
        }
        // First registration wins; the log concatenates the AtomicReference itself, whose toString
        // gives the current hook's toString, the same text the other methods get from get().
        if (!this.epassportMobileLoginHook.compareAndSet(null, epassportMobileLoginHook)) {
            EpassportPrint.d(TAG, "重复注册" + this.epassportMobileLoginHook);
        }

    }

    /**
     * 注销手机号登录页的回调
     */
    public void unregisterEpassportMobileLoginHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0771ce6717fe55e30959eb712fbaba5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0771ce6717fe55e30959eb712fbaba5");
        }else {
            // Clearing lets registerEpassportMobileLoginHook accept a new hook.
            this.epassportMobileLoginHook.set(null);
        }

    }

    /**
     * 获取手机号登录页的回调
     */
    public EpassportMobileLoginHook getEpassportMobileLoginHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d8261a314700750fdb8f89b24b6cec7", 4611686018427387904L)) {
            return (EpassportMobileLoginHook) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d8261a314700750fdb8f89b24b6cec7");
        }else {
            // Default is an EpassportMobileLoginHook whose click callback does nothing.
            if (this.epassportMobileLoginHook.get() == null) {
                this.epassportMobileLoginHook.compareAndSet(null, new EpassportMobileLoginHook());
            }
            return this.epassportMobileLoginHook.get();
        }
    }


    /***
     * 注册注册完成的回调
     * @param epassportMobileSignUpHook
     */
    public void registerEpassportMobileSignUpHook(EpassportMobileSignUpHook epassportMobileSignUpHook) {
        if (PatchProxy.isSupport(new Object[]{epassportMobileSignUpHook}, this, changeQuickRedirect, false, "59cd2f47ead09a8e76c5cc3acb0ec019", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{epassportMobileSignUpHook}, this, changeQuickRedirect, false, "59cd2f47ead09a8e76c5cc3acb0ec019");
            return;
        }
        // First registration wins, as in registerEpassportMobileLoginHook; a default created by
        // the getter counts as registered.
        if (!this.epassportMobileSignUpHook.compareAndSet(null, epassportMobileSignUpHook)) {
            EpassportPrint.d(TAG, "重复注册" + this.epassportMobileSignUpHook);
        }
    }


    /**
     * 注销注册完成后的回调
     */
    public void unregisterEpassportMobileSignUpHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36dde1a0ca60f5ca46a840946b84832c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36dde1a0ca60f5ca46a840946b84832c");
        }else {
            // Clears the slot; the next getter call installs the toast default again.
            this.epassportMobileSignUpHook.set(null);
        }

    }

    /**
     * 获取注册完成后的回调
     */
    public EpassportMobileSignUpHook getEpassportMobileSignUpHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "242f835406b93f8785cf6fe95d0288f5", 4611686018427387904L)) {
            return (EpassportMobileSignUpHook) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "242f835406b93f8785cf6fe95d0288f5");
        }else {
            // Falls back to the hook that shows the sign-up success and failure toasts.
            if (this.epassportMobileSignUpHook.get() == null) {
                this.epassportMobileSignUpHook.compareAndSet(null, new EpassportMobileSignUpHook());
            }
            return this.epassportMobileSignUpHook.get();
        }
    }


}
