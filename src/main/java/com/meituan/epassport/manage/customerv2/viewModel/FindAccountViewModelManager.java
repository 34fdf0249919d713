/*
 * Gives static getters and setters that read and write the FindAccountViewModel scoped to a given
 * FragmentActivity, so every caller passing the same activity sees the same values. Each method
 * first asks PatchProxy whether a redirect is installed for it and, if so, returns the dispatched
 * result instead of running its body. Otherwise it fetches the model through getViewModel and
 * forwards to the matching field accessor. Because ViewModelProviders creates that model on first
 * access and reuses it afterwards, a value set by one screen can be read back by a later one in
 * the same activity.
 */
package com.meituan.epassport.manage.customerv2.viewModel;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 找回账号信息缓存管理器
 */
public class FindAccountViewModelManager {

    /**
     * Shared redirect handle read by every PatchProxy.isSupport check in this class; the methods
     * only read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Copies ten fields of accountViewModel into the activity's model: accountId, password,
     * customerId, customerName, checkType, workType, responseCode, requestCode, phone and login.
     * findCategory, legalPersonName and hideLegalPersonInfo are not copied, so the activity's
     * model keeps whatever values it already had for them.
     */
    public static void setAccountViewModel(FragmentActivity targetAcitvity, FindAccountViewModel accountViewModel) {
        // Both arguments go into the patch check's Object array; on a match the dispatched call
        // replaces the whole copy and the method returns early.
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, accountViewModel}, null, changeQuickRedirect, true, "aad2069e193ec1079d58c1154345d911", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, accountViewModel}, null, changeQuickRedirect, true, "aad2069e193ec1079d58c1154345d911");
            return;
        }
        // Fetched once and reused for every copy below; a null accountViewModel throws
        // NullPointerException on the first getter, before any field is written.
        FindAccountViewModel viewModel = getViewModel(targetAcitvity);
        viewModel.setAccountId(accountViewModel.getAccountId());
        viewModel.setPassword(accountViewModel.getPassword());
        viewModel.setCustomerId(accountViewModel.getCustomerId());
        viewModel.setCustomerName(accountViewModel.getCustomerName());
        viewModel.setCheckType(accountViewModel.getCheckType());
        // workType can only be written through this bulk copy, because this class has no
        // single-field setter for it.
        viewModel.setWorkType(accountViewModel.getWorkType());
        viewModel.setResponseCode(accountViewModel.getResponseCode());
        viewModel.setRequestCode(accountViewModel.getRequestCode());
        viewModel.setPhone(accountViewModel.getPhone());
        viewModel.setLogin(accountViewModel.getLogin());
    }

    /**
     * Overwrites accountId alone; the other fields of the activity's model stay as they were.
     */
    public static void setAccountId(FragmentActivity targetAcitvity, String accountId) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, accountId}, null, changeQuickRedirect, true, "eb71aabc1f3aa2ddbd3bb9bee1a3a207", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, accountId}, null, changeQuickRedirect, true, "eb71aabc1f3aa2ddbd3bb9bee1a3a207");
            return;
        }
        getViewModel(targetAcitvity).setAccountId(accountId);
    }

    /**
     * Returns null if nothing has set accountId yet, because the first access creates a fresh
     * model.
     */
    public static String getAccountId(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "ead8f0b44024b77a822655e0ec40c392", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "ead8f0b44024b77a822655e0ec40c392");
        }
        return getViewModel(targetAcitvity).getAccountId();
    }

    /**
     * login is a separate field from accountId; setting one does not change the other.
     */
    public static void setLogin(FragmentActivity targetAcitvity, String login) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, login}, null, changeQuickRedirect, true, "753effc8bfaac48da70b365e6b373ff8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, login}, null, changeQuickRedirect, true, "753effc8bfaac48da70b365e6b373ff8");
            return;
        }
        getViewModel(targetAcitvity).setLogin(login);
    }

    public static String getLogin(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "042544ef3bfa40b3e038981c0c483596", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "042544ef3bfa40b3e038981c0c483596");
        }
        return getViewModel(targetAcitvity).getLogin();
    }

    /**
     * checkType is boxed into an Integer so it can travel in the Object array handed to
     * PatchProxy.
     */
    public static void setCheckType(FragmentActivity targetAcitvity, int checkType) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, new Integer(checkType)}, null, changeQuickRedirect, true, "77a6043361ada9fe87edb0e8e1cc73fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, new Integer(checkType)}, null, changeQuickRedirect, true, "77a6043361ada9fe87edb0e8e1cc73fc");
            return;
        }
        getViewModel(targetAcitvity).setCheckType(checkType);
    }

    /**
     * Returns 0 when no value was set, the default of the int field.
     */
    public static int getCheckType(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "5583b6d2f93b600dc58355786594631f", 4611686018427387904L)) {
            // The dispatched result is cast to Integer and unboxed to int.
            return (Integer) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "5583b6d2f93b600dc58355786594631f");
        }
        return getViewModel(targetAcitvity).getCheckType();
    }

    public static void setCustomerId(FragmentActivity targetAcitvity, String customerId) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, customerId}, null, changeQuickRedirect, true, "fbe2693f746c061d8f6e632a595fd811", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, customerId}, null, changeQuickRedirect, true, "fbe2693f746c061d8f6e632a595fd811");
            return;
        }
        getViewModel(targetAcitvity).setCustomerId(customerId);
    }

    /**
     * Returns null when no customerId has been set on this activity's model.
     */
    public static String getCustomerId(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "1d2c3d8eb795d5a989384e133f5b814a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "1d2c3d8eb795d5a989384e133f5b814a");
        }
        return getViewModel(targetAcitvity).getCustomerId();
    }

    /**
     * Stores the name as given, including null, replacing any earlier value.
     */
    public static void setCustomerName(FragmentActivity targetAcitvity, String customerName) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, customerName}, null, changeQuickRedirect, true, "79d42dd62e308ec301b35e4dbb66cefc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, customerName}, null, changeQuickRedirect, true, "79d42dd62e308ec301b35e4dbb66cefc");
            return;
        }
        getViewModel(targetAcitvity).setCustomerName(customerName);
    }

    public static String getCustomerName(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "a5a96035787b57ba1b3d406f8a2d23fc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "a5a96035787b57ba1b3d406f8a2d23fc");
        }
        return getViewModel(targetAcitvity).getCustomerName();
    }

    public static void setPhone(FragmentActivity targetAcitvity, String phone) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, phone}, null, changeQuickRedirect, true, "ac94b436997049717246a1f12fd1f03d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, phone}, null, changeQuickRedirect, true, "ac94b436997049717246a1f12fd1f03d");
            return;
        }
        getViewModel(targetAcitvity).setPhone(phone);
    }

    /**
     * Returns null until setPhone or setAccountViewModel has written a phone for this activity.
     */
    public static String getPhone(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "b1e9891fcababfae8331250dc907d5b6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "b1e9891fcababfae8331250dc907d5b6");
        }
        return getViewModel(targetAcitvity).getPhone();
    }

    /**
     * requestCode and responseCode are separate fields; setting one never changes the other.
     */
    public static void setRequestCode(FragmentActivity targetAcitvity, String requestCode) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, requestCode}, null, changeQuickRedirect, true, "a155ff1139f8ce133a1c3f743d06b51c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, requestCode}, null, changeQuickRedirect, true, "a155ff1139f8ce133a1c3f743d06b51c");
            return;
        }
        getViewModel(targetAcitvity).setRequestCode(requestCode);
    }

    public static String getRequestCode(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "de3152864f8fef0f3944bcd04e3fed88", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "de3152864f8fef0f3944bcd04e3fed88");
        }
        return getViewModel(targetAcitvity).getRequestCode();
    }

    public static void setResponseCode(FragmentActivity targetAcitvity, String responseCode) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, responseCode}, null, changeQuickRedirect, true, "f678f26cb0a6f2a206b4308ab6e58a22", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, responseCode}, null, changeQuickRedirect, true, "f678f26cb0a6f2a206b4308ab6e58a22");
            return;
        }
        getViewModel(targetAcitvity).setResponseCode(responseCode);
    }

    /**
     * Returns the last value set by setResponseCode or copied by setAccountViewModel, whichever
     * ran later.
     */
    public static String getResponseCode(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "71b182dfe41e478d69b9fccc1b4b6486", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "71b182dfe41e478d69b9fccc1b4b6486");
        }
        return getViewModel(targetAcitvity).getResponseCode();
    }

    /**
     * Returns whatever setAccountViewModel last copied, or null if it never ran for this activity.
     */
    public static WorkType getWorkType(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "37232aa226f052341f26840342d02aac", 4611686018427387904L)) {
            return (WorkType) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "37232aa226f052341f26840342d02aac");
        }
        return getViewModel(targetAcitvity).getWorkType();
    }

    /**
     * Stores the password in clear text on the shared model, where any caller holding the same
     * activity can read it back through getPassword.
     */
    public static void setPassword(FragmentActivity targetAcitvity, String password) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, password}, null, changeQuickRedirect, true, "42a230945fdce37b99c0f88f7bcd10e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, password}, null, changeQuickRedirect, true, "42a230945fdce37b99c0f88f7bcd10e5");
            return;
        }
        getViewModel(targetAcitvity).setPassword(password);
    }

    public static String getPassword(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "e48ce10f51b18a0c22b56e5fbaef8f86", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "e48ce10f51b18a0c22b56e5fbaef8f86");
        }
        return getViewModel(targetAcitvity).getPassword();
    }

    /**
     * findCategory, like legalPersonName and hideLegalPersonInfo, is reachable only through these
     * single-field methods, because setAccountViewModel does not copy it.
     */
    public static void setFindCategory(FragmentActivity targetAcitvity, String findCategory) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, findCategory}, null, changeQuickRedirect, true, "3e4a76152968445789796d5f2fd50175", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, findCategory}, null, changeQuickRedirect, true, "3e4a76152968445789796d5f2fd50175");
            return;
        }
        getViewModel(targetAcitvity).setFindCategory(findCategory);
    }

    public static String getFindCategory(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "fc36e5309885b8eb20283b3eab5ad52d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "fc36e5309885b8eb20283b3eab5ad52d");
        }
        return getViewModel(targetAcitvity).getFindCategory();
    }

    public static void setLegalPersonName(FragmentActivity targetAcitvity, String legalPersonName) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, legalPersonName}, null, changeQuickRedirect, true, "66a71f4c65540e037870bb8c97434ad0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, legalPersonName}, null, changeQuickRedirect, true, "66a71f4c65540e037870bb8c97434ad0");
            return;
        }
        getViewModel(targetAcitvity).setLegalPersonName(legalPersonName);
    }

    /**
     * Returns null until setLegalPersonName has run for this activity.
     */
    public static String getLegalPersonName(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "146ba0e1dbe3b8131f1ef230b43e8508", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "146ba0e1dbe3b8131f1ef230b43e8508");
        }
        return getViewModel(targetAcitvity).getLegalPersonName();
    }

    public static void setHideLegalPersonInfo(FragmentActivity targetAcitvity, boolean hideLegalPersonInfo) {
        // The flag enters the patch argument array as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{targetAcitvity, new Byte(hideLegalPersonInfo ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "042531c4d86cd3f1df5571934c79dbb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetAcitvity, new Byte(hideLegalPersonInfo ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "042531c4d86cd3f1df5571934c79dbb0");
            return;
        }
        getViewModel(targetAcitvity).setHideLegalPersonInfo(hideLegalPersonInfo);
    }

    /**
     * Returns false until set, the default of the boolean field.
     */
    public static boolean getHideLegalPersonInfo(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "cd0863a3e5fd8912d998e81512bc3d11", 4611686018427387904L)) {
            // The dispatched result is cast to Boolean and unboxed.
            return (Boolean) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "cd0863a3e5fd8912d998e81512bc3d11");
        }
        return getViewModel(targetAcitvity).getHideLegalPersonInfo();
    }

    /**
     * ViewModelProviders.of scopes the lookup to the activity's ViewModelStore, and get returns
     * the stored FindAccountViewModel or builds one with its no-argument constructor and stores
     * it. Every call with the same activity therefore shares one model, which survives
     * configuration changes such as rotation, while a different activity gets its own empty model.
     */
    private static FindAccountViewModel getViewModel(FragmentActivity targetAcitvity) {
        if (PatchProxy.isSupport(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "d51c1139a0bd76f2f1208dd2e3803a32", 4611686018427387904L)) {
            return (FindAccountViewModel) PatchProxy.accessDispatch(new Object[]{targetAcitvity}, null, changeQuickRedirect, true, "d51c1139a0bd76f2f1208dd2e3803a32");
        }
        return ViewModelProviders.of(targetAcitvity).get(FindAccountViewModel.class);
    }
}
