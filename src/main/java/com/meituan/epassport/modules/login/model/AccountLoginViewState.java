/*
 * Holds four display flags, built through the nested Builder. Each Builder setter records one flag
 * and returns the same builder for chaining, and build copies all four into a new state object.
 * The state exposes getters only, so changing a flag means building a new object.
 */
package com.meituan.epassport.modules.login.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountLoginViewState {

    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean keepPassword;
    private boolean keepTenantInput;
    private boolean keepWarnHint;
    private boolean keepWaimaiHint;

    /**
     * Private, so instances come only from Builder.build. The builder's fields are copied now, so
     * later calls on the same builder leave this object unchanged.
     */
    private AccountLoginViewState(Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "ca761769e167533c04968102f3e7f565", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "ca761769e167533c04968102f3e7f565");
            return;
        }
        keepPassword = builder.keepPassword;
        keepTenantInput = builder.keepTenantInput;
        keepWarnHint = builder.keepWarnHint;
        keepWaimaiHint = builder.keepWaimaiHint;
    }

    public boolean isKeepWaimaiHint() {
        return keepWaimaiHint;
    }

    public boolean isKeepPassword() {
        return keepPassword;
    }

    public boolean isKeepTenantInput() {
        return keepTenantInput;
    }

    public boolean isKeepWarnHint() {
        return keepWarnHint;
    }


    /**
     * Collects flags before an AccountLoginViewState exists; one builder can call build several
     * times, giving a separate object each time.
     */
    public static final class Builder {

        /**
         * A separate static hook from the outer class's, so Builder methods are patched
         * independently.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean keepPassword;
        private boolean keepTenantInput;
        private boolean keepWarnHint;
        private boolean keepWaimaiHint;

        /**
         * Sets all four flags to false explicitly, matching Java's defaults. For example, new
         * Builder().keepPassword(true).build() yields keepPassword true and the other three false.
         */
        public Builder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8123cbc58973ae8de7cdcaca582f5a7b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8123cbc58973ae8de7cdcaca582f5a7b");
                return;
            }
            this.keepPassword = false;
            this.keepTenantInput = false;
            this.keepWarnHint = false;
            this.keepWaimaiHint = false;
        }

        /**
         * Unlike the constructor and build, the setters carry no PatchProxy check; a later call
         * overrides an earlier one.
         */
        public Builder keepPassword(boolean keepPassword) {
            this.keepPassword = keepPassword;
            return this;
        }

        public Builder keepTenantInput(boolean keepTenantInput) {
            this.keepTenantInput = keepTenantInput;
            return this;
        }

        public Builder keepWarnHint(boolean keepWarnHint) {
            this.keepWarnHint = keepWarnHint;
            return this;
        }

        public Builder keepWaimaiHint(boolean keepWaimaiHint) {
            this.keepWaimaiHint = keepWaimaiHint;
            return this;
        }

        /**
         * When a patch applies, its returned object is cast and returned in place of a newly built
         * state.
         */
        public AccountLoginViewState build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d92189e2f4f2288883bb54f59b1e8df", 4611686018427387904L)) {
                return (AccountLoginViewState) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d92189e2f4f2288883bb54f59b1e8df");
            }
            return new AccountLoginViewState(this);
        }
    }
}
