/*
 * Keeps one shared, size-bounded list of accounts that have logged in, newest first, and persists
 * it through SsoStorage. Callers get the singleton and fill the list from storage with
 * loadRecommendUsers, then add, refresh or delete entries. Each change that alters the list
 * schedules a write of the list's string form on a background thread. After an add, index 0 is the
 * most recent login and the only entry with isLastLogin set. Methods that read or change the list
 * synchronize on the manager, and getTypeCode and getTypeName convert between login type names and
 * the integer codes stored on each entry.
 */
package com.meituan.passport;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.sso.SsoStorage;
import com.meituan.passport.utils.LogUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.DateUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class RecommendUserManager {

    /**
     * Volatile so that a thread reading it through getInstance sees a fully constructed manager.
     */
    private static volatile RecommendUserManager instance;
    // Robust 热修复补丁分发入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entries are ordered newest login first. The field is null until loadRecommendUsers or
     * addRecommendUser assigns it, and both create it with a bound of 3; every method below shares
     * it, which is why they lock on this.
     */
    private com.meituan.passport.utils.BoundedList<RecommendBean> recommendUsers;
    private boolean userListLoaded;
    /**
     * Pattern is four-digit year, month, day, an underscore, then 24-hour hours, minutes and
     * seconds; used for each entry's loginTime.
     */
    private static final DateUtils.DateFormatter dateFormat = new DateUtils.DateFormatter("yyyyMMdd_HHmmss");
    private static final ExecutorService saveExecutor = Jarvis.newSingleThreadExecutor("passport_recommend_save");

    private com.meituan.passport.utils.BoundedList<RecommendUserManager> managerCache;

    /**
     * Marks int parameters that carry a code from getTypeCode. SOURCE retention means nothing
     * checks it at runtime, so -999 still has to be rejected by hand.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreateUserApiType {}

    /**
     * Maps a login type name to its code, for example "weixin" gives 600. Null, empty or
     * unrecognised names give -999, which addRecommendUser rejects; matching is exact and
     * case-sensitive.
     */
    public int getTypeCode(String type) {
        Object[] args = {type};
        // Whenever PatchProxy reports a registered patch, the call and its return value go to the
        // patch and the body below is skipped; the same guard opens most methods here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "bd3dd66dcfb67298e7c874ef7b1b59e9",
                4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "bd3dd66dcfb67298e7c874ef7b1b59e9");
        }
        // Needed before the switch, because switching on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(type)) {
            return -999;
        }

        switch (type) {
            case "account":
                return 100;
            case "dynamic":
                return 200;
            case "weixin":
                return 600;
            case "china_mobile":
                return 300;
            case "china_tele":
                return 400;
            case "china_unicom":
                return 500;
            case "tencent":
                return 700;
            default:
                return -999;
        }
    }

    /**
     * Starts with no list loaded; recommendUsers stays null until a load or an add assigns it.
     */
    public RecommendUserManager() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c64866e4e852baf583781377b58c9d15",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c64866e4e852baf583781377b58c9d15");
            return;
        }

        userListLoaded = false;

        if (managerCache == null) {
            managerCache = new com.meituan.passport.utils.BoundedList<>(3);
        }
    }

    /**
     * Double-checked locking: the unlocked null test avoids taking the class lock once the
     * instance exists, and the second test inside the lock stops two threads that both saw null
     * from each creating a manager.
     */
    public static RecommendUserManager getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4a01f82b1acd24860f6c82af30a4e967",
                4611686018427387904L)) {
            return (RecommendUserManager) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "4a01f82b1acd24860f6c82af30a4e967");
        }
        if (instance == null) {
            synchronized (RecommendUserManager.class) {
                if (instance == null) {
                    instance = new RecommendUserManager();
                }
            }
        }

        return instance;
    }

    /**
     * Replaces whatever list was in memory with what SsoStorage returns. When that list is
     * non-empty it is saved back every time, whether or not the one-time conversion below ran.
     */
    public synchronized void loadRecommendUsers() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "df7ecb1d7c7c22007a1e7554c1a1a355",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "df7ecb1d7c7c22007a1e7554c1a1a355");
            return;
        }
        LogUtils2.log("initRecommendUserList start", "", "");
        recommendUsers = SsoStorage.loadRecommendList(3);
        //查询缓存是否老数据，如果是老数据，则兼容成新数据
        if (recommendUsers != null && !userListLoaded && recommendUsers.size() > 0) {
            CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(ContextHolder.getContext(),
                    "homepage_passport", 2);

            // Setting the flag before touching the entry means later loads skip this branch, so
            // only one load marks entry 0 as the last login.
            if (!cipStorageCenter.getBoolean("has_convert_old_recommend_list", false)) {
                cipStorageCenter.setBoolean("has_convert_old_recommend_list", true);

                RecommendBean user = recommendUsers.get(0);
                if (user != null) {
                    user.isLastLogin = 1;
                }
            }
            saveRecommendUserList();
        }

        LogUtils2.log("initRecommendUserList done", "user list is: ", recommendUsers != null ? recommendUsers.toString() : "");
    }

    /**
     * Rejects a null user, a user without mobile or loginAuthTicket, and the -999 type code,
     * leaving the list untouched. Otherwise it builds a bean stamped with the current time and
     * isLastLogin 1, puts it at the front and saves.
     */
    public synchronized void addRecommendUser(User newUser,@CreateUserApiType int createUserApiType) {
        Object[] args = {newUser, createUserApiType};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "eb63fbfd3b72e466a88b401733c82d0e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "eb63fbfd3b72e466a88b401733c82d0e");
            return;
        }
        LogUtils2.log("addRecommendUser", "newUser is: ", newUser != null ? String.valueOf(newUser.id) : "");
        if (newUser == null || TextUtils.isEmpty(newUser.mobile) ||
                TextUtils.isEmpty(newUser.loginAuthTicket) ||
                createUserApiType == -999) {
            return;
        }

        LogUtils2.log("RecommendableUserManager.addUser", "userid = " + newUser.id,
                "createUserApiType = " + createUserApiType);
        if (recommendUsers == null) {
            recommendUsers = new com.meituan.passport.utils.BoundedList<>(3);
        }

        RecommendBean userInfo = new RecommendBean();
        userInfo.phoneNum = newUser.mobile;
        userInfo.userId = newUser.id;
        userInfo.userName = newUser.username;
        userInfo.avatarUrl = newUser.avatarurl;
        userInfo.ticket = newUser.loginAuthTicket;
        userInfo.createUserApiType = createUserApiType;
        userInfo.isSystemUsername = newUser.isSystemUsername;
        userInfo.loginTime = getCurrentTimeString();
        userInfo.isLastLogin = 1;/** 最近登录 **/


        // An entry equal to the new one under RecommendBean.equals is removed first so the account
        // is not listed twice, and either way the new bean goes to index 0. Example: [A, B, C]
        // with B logging in again gives [B, A, C] holding the fresh B data.
        if (!recommendUsers.contains(userInfo)) {
            recommendUsers.add(0, userInfo);
        } else {
            recommendUsers.remove(userInfo);
            recommendUsers.add(0, userInfo);
        }

        // Runs after the insert so the new entry at index 0 keeps its flag; in the example A and C
        // drop to isLastLogin 0.
        clearLastLoginFlags();

        saveRecommendUserList();
    }

    /**
     * 除本次登录,清楚所有的最近登录标记
     */
    private void clearLastLoginFlags() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "447f213c82b7affd6ed2f1067965a9d0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "447f213c82b7affd6ed2f1067965a9d0");
            return;
        }

        // Starts at index 1 so the head entry keeps its flag; with zero or one entry there is
        // nothing to clear.
        if (recommendUsers != null && recommendUsers.size() > 1) {
            for (int i = 1; i < recommendUsers.size(); i++) {
                recommendUsers.get(i).isLastLogin = 0;
            }
        }

    }

    /**
     * Removes every entry whose userId matches, not just the first, and skips null entries.
     * Returns whether anything was removed and writes to storage only in that case; an empty or
     * unloaded list returns false without saving.
     */
    public synchronized boolean deleteRecommendUser(long userId) {
        Object[] args = {userId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a31e73c419eb3ce3619b93f71e8f8049",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "a31e73c419eb3ce3619b93f71e8f8049");
        }
        LogUtils2.log("deleteRecommendUser", "deleteUser userId is: ", String.valueOf(userId));
        boolean hasDeleted = false;

        if (recommendUsers == null || recommendUsers.size() == 0) {
            return false;
        }

        // Removing through the iterator keeps the traversal valid while matching entries are
        // dropped.
        Iterator<RecommendBean> iter = recommendUsers.iterator();
        while (iter.hasNext()) {
            RecommendBean recommendUser = iter.next();

            if (null != recommendUser && recommendUser.userId == userId) {
                iter.remove();
                hasDeleted = true;
            }

        }

        if (hasDeleted) {
            saveRecommendUserList();
        }

        return hasDeleted;
    }

    /**
     * 更新*最近登录*用户信息
     */

    public synchronized void refreshRecommendUser(RecommendBean updateUser) {
        Object[] args = {updateUser};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1e0cfa9380886f9677f70a1c5afe951f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1e0cfa9380886f9677f70a1c5afe951f");
            return;
        }
        LogUtils2.log("updateRecommendUser", "user is: ", updateUser != null ? String.valueOf(updateUser.userId) : "");
        // Loads from storage first when the list was never filled, so a refresh before any load
        // still finds saved entries.
        if (recommendUsers == null) {
            loadRecommendUsers();
        }

        if (recommendUsers != null && recommendUsers.contains(updateUser) && updateUser != null) {
            // The index is read before the remove so the replacement returns to the same slot and
            // the order is kept. Example: [A, B, C] refreshed with B' gives index 1, [A, C] after
            // the remove, then [A, B', C]. With no equal entry nothing changes and nothing is
            // saved.
            int index = recommendUsers.indexOf(updateUser);

            recommendUsers.remove(updateUser);
            recommendUsers.add(index, updateUser);

            saveRecommendUserList();
        }
    }

    /**
     * Not synchronized itself: the lookup and the refresh each take the lock separately. The old
     * entry is null when user.id is not listed; copyFromUser combines it with the User into a new
     * bean, and the refresh only replaces a listed entry equal to that bean.
     */
    public void updateRecommendUser(User user) {
        Object[] args = {user};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cb9ef24018ecfa8960c86b716e3b0a07",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cb9ef24018ecfa8960c86b716e3b0a07");
            return;
        }
        LogUtils2.log("updateRecommendUser", "user is: ", user != null ? String.valueOf(user.id) : "");
        if (user == null) {
            return;
        }

        RecommendBean oldRecommendUser = getRecommendUserById(user.id);

        RecommendBean refreshRecommendBean = new RecommendBean();
        refreshRecommendBean.copyFromUser(oldRecommendUser, user);

        refreshRecommendUser(refreshRecommendBean);
    }

    /**
     * Returns the manager's own list object, not a copy, so callers see later changes; it is null
     * before anything is loaded or added.
     */
    public synchronized List<RecommendBean> getRecommendUsers() {
        return recommendUsers;
    }

    /**
     * True only with two or more entries; a null list counts as none.
     */
    public synchronized boolean hasMultipleUsers() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "047cc84a6ff168535dfec41971bb2dc7",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "047cc84a6ff168535dfec41971bb2dc7");
        }
        return recommendUsers != null && recommendUsers.size() > 1;
    }

    /**
     * Index 0 is where addRecommendUser inserts each new login, so it holds the most recent one.
     */
    public synchronized RecommendBean getLastLoginUser() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6a470de272fb21979df31936a9ffa50f",
                4611686018427387904L)) {
            return (RecommendBean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "6a470de272fb21979df31936a9ffa50f");
        }
        if (recommendUsers == null || recommendUsers.size() == 0) {
            return null;
        }

        return recommendUsers.get(0);
    }

    /**
     * Linear scan returning the first non-null entry with this userId, or null when there is none
     * or the list is empty or unloaded.
     */
    public synchronized RecommendBean getRecommendUserById(long userId) {
        Object[] args = {userId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "54f61ee3a84291d2eb4c6ac596d80dbc",
                4611686018427387904L)) {
            return (RecommendBean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "54f61ee3a84291d2eb4c6ac596d80dbc");
        }
        if (recommendUsers == null || recommendUsers.size() == 0) {
            return null;
        }

        for (RecommendBean recommendBean : recommendUsers)
        {
            if (recommendBean != null && recommendBean.userId == userId) {
                return recommendBean;
            }
        }

        return null;
    }

    private synchronized void saveRecommendUserList() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b0f3220a7bdae22bfcd0d23a3c30a33e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b0f3220a7bdae22bfcd0d23a3c30a33e");
            return;
        }
        // Nothing to write while no list has been loaded or added.
        if (this.recommendUsers == null) {
            return;
        }

        // The string is taken here, under the lock and on the caller's thread, so the queued write
        // stores the list as it was at this call even if the list changes before the worker runs.
        final String json = this.recommendUsers.toString();

        LogUtils2.log("saveRecommendUserList", "", "");
        // The disk write runs on a single background thread in call order and does not block the caller.
        saveExecutor.execute(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] runArgs = new Object[0];
                if (PatchProxy.isSupport(runArgs, this, changeQuickRedirect, false, "a5fa0e02791809e0b1dc9eae01937177",
                        4611686018427387904L)) {
                    PatchProxy.accessDispatch(runArgs, this, changeQuickRedirect, false,
                            "a5fa0e02791809e0b1dc9eae01937177");
                    return;
                }
                SsoStorage.saveRecommendList(json);
            }
        });
    }

    /**
     * Current time in the dateFormat pattern; addRecommendUser stores it as loginTime.
     */
    public static String getCurrentTimeString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "b728f9c6a1fa27e3d64789fb9073e586",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "b728f9c6a1fa27e3d64789fb9073e586");
        }
        return dateFormat.format(new Date());
    }

    /**
     * Inverse of getTypeCode, for example 600 gives "weixin". Any other code gives the string
     * "-999", the text form of the invalid code, never null.
     */
    public String getTypeName(int code) {
        Object[] args = {code};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b1a9344048f1f35c87b4645460173fa1",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "b1a9344048f1f35c87b4645460173fa1");
        }
        switch (code) {
            case 100:
                return "account";
            case 200:
                return "dynamic";
            case 600:
                return "weixin";
            case 300:
                return "china_mobile";
            case 400:
                return "china_tele";
            case 500:
                return "china_unicom";
            case 700:
                return "tencent";
            default:
                return "-999";

        }
    }

}
