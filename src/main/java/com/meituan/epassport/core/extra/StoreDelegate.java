/*
 * Saves a logged-in user's account info, then records that user's login name in the account
 * history, both through BizPersistUtil.
 */
package com.meituan.epassport.core.extra;

import android.content.Context;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.BizPersistUtil;

public class StoreDelegate {
    public static void saveUserInfo(final Context context, User user) {
        BizPersistUtil.saveAccountInfo(context, user);
        BizPersistUtil.saveAccountToHistory(context, user.getLogin());
    }
}
