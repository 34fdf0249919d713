/*
 * Carries account data (type, account, avatar URL, token) between Android components as a
 * Parcelable SSOUser, nested in a ListFragment whose onCreate only forwards to its superclass. An
 * SSOUser is built either from four explicit strings or from a User, in which case pickAccount
 * chooses the account string. writeToParcel and CREATOR move the four fields through a Parcel in
 * one fixed order. A method that has a PatchProxy.isSupport check hands its work to
 * PatchProxy.accessDispatch when that check passes, instead of running its own body.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;

import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SSOLoginFragment extends ListFragment {
    /**
     * Read by the patch check in onCreate; while that check reports no patch, onCreate just runs
     * super.onCreate.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dd858d04fa26a2b75280bc67089e3feb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "dd858d04fa26a2b75280bc67089e3feb");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Holds four public, mutable strings; toString and the Parcel round trip both depend on these
     * fields and their order.
     */
    public static class SSOUser implements Parcelable {
        /**
         * Shared by the patch checks in SSOUser's own methods; the static pickAccount passes a
         * null target and true where the instance methods pass this and false.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public SSOUser(String type, String account, String avatarUrl, String token) {
            if (PatchProxy.isSupport(new Object[]{type, account, avatarUrl, token}, this, changeQuickRedirect, false, "1fef561465a83eb2e967710dcc8c533a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{type, account, avatarUrl, token}, this, changeQuickRedirect, false, "1fef561465a83eb2e967710dcc8c533a");
                return;
            }
            this.type = type;
            this.account = account;
            this.avatarUrl = avatarUrl;
            this.token = token;
        }

        /**
         * user must not be null, because pickAccount and the avatarurl and token reads dereference
         * it before any check. The four-argument constructor has already assigned every field
         * before this constructor's patch check runs.
         */
        public SSOUser(String type, User user) {
            this(type, pickAccount(user), user.avatarurl, user.token);
            if (PatchProxy.isSupport(new Object[]{type, user}, this, changeQuickRedirect, false, "ab6b6fd7456da3b3f5f9bc1f47b84657", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{type, user}, this, changeQuickRedirect, false, "ab6b6fd7456da3b3f5f9bc1f47b84657");
            }
        }

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce9f0a1afcc3b398c0e96bdf29991608", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce9f0a1afcc3b398c0e96bdf29991608");
            }
            // Joins type, account and token with colons and leaves out avatarUrl; e.g. type "t",
            // account "a" and token "k" give "t:a:k", and a null field prints as "null".
            return type + ":" + account + ":" + token;
        }

        /**
         * Prefers a non-empty mobile, then a non-empty email, then falls back to username, which
         * may itself be empty or null. TextUtils.isEmpty treats null and "" alike, so a null or ""
         * mobile with an email set returns the email.
         */
        private static String pickAccount(User user) {
            if (PatchProxy.isSupport(new Object[]{user}, null, changeQuickRedirect, true, "5808f1bb872cdb4f66508cdd2740f870", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[]{user}, null, changeQuickRedirect, true, "5808f1bb872cdb4f66508cdd2740f870");
            }
            if (!TextUtils.isEmpty(user.mobile)) {
                return user.mobile;
            }
            if (!TextUtils.isEmpty(user.email)) {
                return user.email;
            }
            return user.username;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written into the Parcel, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "be7bbf2274edcf33ed215f17f7d53298", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, "be7bbf2274edcf33ed215f17f7d53298");
                return;
            }
            // The write order type, account, avatarUrl, token must match the read order in
            // createSSOUser, or the fields come back in the wrong slots.
            dest.writeString(type);
            dest.writeString(account);
            dest.writeString(avatarUrl);
            dest.writeString(token);
        }

        /**
         * Android looks up this static field by name to rebuild SSOUser objects and arrays from a
         * Parcel.
         */
        public static final Creator<SSOLoginFragment.SSOUser> CREATOR = new Creator<SSOLoginFragment.SSOUser>() {
            // An instance field, unlike the static hooks above; only the patch check in
            // createSSOUser reads it.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public SSOLoginFragment.SSOUser createFromParcel(Parcel in) {
                return createSSOUser(in);
            }

            @Override
            public SSOLoginFragment.SSOUser[] newArray(int size) {
                return newSSOUserArray(size);
            }

            public SSOLoginFragment.SSOUser createSSOUser(Parcel in) {
                if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, "61c984ebd43294533d087412e9a546b8", 4611686018427387904L)) {
                    return (SSOLoginFragment.SSOUser) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, "61c984ebd43294533d087412e9a546b8");
                }
                // Java evaluates arguments left to right, so the four readString calls fill type,
                // account, avatarUrl and token in the order that writeToParcel wrote them.
                return new SSOLoginFragment.SSOUser(in.readString(), in.readString(), in.readString(), in.readString());
            }

            public SSOLoginFragment.SSOUser[] newSSOUserArray(int size) {
                // Returns an array of the given length with every slot null.
                return new SSOLoginFragment.SSOUser[size];
            }

        };

        public String type;
        public String account;
        public String avatarUrl;
        public String token;
    }
}
