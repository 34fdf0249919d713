/*
 * Handles debug-time locking and deletion of MRN bundles through a lazily created singleton.
 * createInstance must run before sharedInstance, because it builds the instance and sets the flag
 * that sharedInstance checks. Locking looks the bundle up in MRNBundleManager, checks it, and
 * persists the locked flag through BundleDebugInfoStore. Deletion checks the lock state and the
 * environment, then hands removal to MRNBundleManager.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNStorageManager;
import com.meituan.android.mrn.utils.LoganUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MRNDebugBundleManager {
  public static ChangeQuickRedirect changeQuickRedirect;

  public MRNDebugBundleManager(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7168c66cf8e8aefaac00ea22fe59136f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7168c66cf8e8aefaac00ea22fe59136f");
      return;
    }
    mContext = context.getApplicationContext();
    mStorageManager = MRNStorageManager.createInstance(context.getApplicationContext());
  }

  /**
   * The method is synchronized on the class, so concurrent first calls create one instance; later
   * calls return that same instance whatever context they pass, and a null context always throws.
   */
  public synchronized static MRNDebugBundleManager createInstance(Context context) {
    if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "19b2b8099600dfdb692a6061f134028b", 4611686018427387904L)) {
      return (MRNDebugBundleManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "19b2b8099600dfdb692a6061f134028b");
    }
    if (context == null) {
      throw new IllegalArgumentException("Invalid context argument");
    }
    if (sInstance == null) {
      sInstance = new MRNDebugBundleManager(context.getApplicationContext());
    }

    // This flag is set on every successful call, not just the first, so sharedInstance works after
    // any createInstance call has returned.
    sGetInstanceAllowed = true;

    return sInstance;
  }

  public synchronized static MRNDebugBundleManager sharedInstance() {
    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4aab8057b233f7a94c520fa497da65c1", 4611686018427387904L)) {
      return (MRNDebugBundleManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4aab8057b233f7a94c520fa497da65c1");
    }
    // The flag is only set after sInstance is assigned, so whenever the check passes the returned
    // instance is non-null.
    if (!sGetInstanceAllowed) {
      throw new IllegalStateException(
              "MRNBundleManager::createInstance() needs to be called before MRNBundleManager::sharedInstance()");
    }
    return sInstance;
  }

  /**
   * 对指定MRNBundle锁定或解锁
   *
   * @param name   包名
   * @param version       包版本
   * @param lock true:锁定，false:解锁
   */
  public void lockSpecifiedBundle(String name, String version, boolean lock) throws Exception {
    if (PatchProxy.isSupport(new Object[]{name, version, lock ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "af8ff041037ac66d1327fba095b6c981", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{name, version, lock ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "af8ff041037ac66d1327fba095b6c981");
      return;
    }
    // The checks run in a fixed order: empty arguments throw IllegalArgumentException, then a
    // missing bundle, an online non-debug build, and a bundleType other than 1 each throw a plain
    // Exception.
    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(version)) {
      throw new IllegalArgumentException("参数为空");
    }
    MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(name, version);
    if (bundle == null) {
      throw new Exception("未找到指定的 Bundle");
    }
    if (Environments.getApkOnline() && !Environments.getDebug()) {
      throw new Exception("请打开DebugKit开关后再尝试");
    }
    if (bundle.bundleType != 1) {
      throw new Exception("依赖包暂不支持版本锁定，一般主包会指定其依赖包的版本");
    }
    // A bundle already in the requested state returns here, which also skips the sweep that
    // unlocks other versions.
    if (bundle.isLocked() == lock) {
      return;
    }
    setBundleLockInDebug(bundle.name, bundle.version, lock);
    //如果是锁定操作，其他版本的主包的建议都解锁
    if (lock) {
      // This sweep unlocks other versions with the same name. For example, locking version 2 of a
      // name while version 1 of it is locked leaves only version 2 locked among the bundles listed
      // here.
      List<MRNBundle> allBundles = MRNBundleManager.sharedInstance().getAllBundles();
      for (MRNBundle mrnBundle : allBundles) {
        if (TextUtils.equals(name, mrnBundle.name) && !TextUtils.equals(version, mrnBundle.version) && mrnBundle.isLocked()) {
          setBundleLockInDebug(mrnBundle.name, mrnBundle.version, false);
        }
      }
    }
  }

  public void setBundleLockInDebug(String bundleName, String bundleVersion, boolean isLocked) {
    if (PatchProxy.isSupport(new Object[]{bundleName, bundleVersion, isLocked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "b02d6fbe6312ccc1dadb6969cdef0791", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{bundleName, bundleVersion, isLocked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "b02d6fbe6312ccc1dadb6969cdef0791");
      return;
    }
    // Unlike lockSpecifiedBundle, empty arguments are ignored here instead of throwing.
    if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(bundleVersion)) {
      return;
    }
    // The stored debug info is read, only its locked flag is changed, and it is written back, so
    // its other fields are kept.
    BundleDebugInfo debugInfo = BundleDebugInfoStore.INSTANCE.getBundleDebugInfo(bundleName, bundleVersion);
    debugInfo.setLocked(isLocked);
    BundleDebugInfoStore.INSTANCE.setBundleDebugInfo(bundleName, bundleVersion, debugInfo);
  }

  /**
   * 在debug模式下删除MRNBundle
   */
  public void deleteBundleForDebug(MRNBundle mrnBundle, boolean isForce) throws Exception {
    if (PatchProxy.isSupport(new Object[]{mrnBundle, isForce ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "9dbfd468fd4651e5d9ade50f12420e0e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{mrnBundle, isForce ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "9dbfd468fd4651e5d9ade50f12420e0e");
      return;
    }
    if (mrnBundle == null) {
      throw new Exception("bundle 为空");
    }
    // isForce bypasses this lock check and also allows deleting bundles whose bundleType is not 1.
    if (mrnBundle.isLocked() && !isForce) {
      throw new Exception("此包被锁定，无法删除，请先解锁");
    }
    LoganUtil.i("[MRNBundleManager@deleteBundleForDebug]", mrnBundle);
    // This check runs after the log line, so refused attempts in online non-debug builds are still
    // logged.
    if (Environments.getApkOnline() && !Environments.getDebug()) {
      throw new Exception("线上包不支持删除");
    }
    if (mrnBundle.bundleType == 1) {
      // Bundles of type 1 need a non-empty bundle path, and a false result from
      // removeBundleAndInstance is reported as the bundle being in use.
      if (TextUtils.isEmpty(mrnBundle.getBundlePath())) {
        throw new Exception("内容目录为空，无法删除");
      }
      boolean deleteSuccess = MRNBundleManager.sharedInstance().removeBundleAndInstance(mrnBundle, false);
      if (!deleteSuccess) {
        throw new Exception("当前包正在使用中，无法删除");
      }
    } else {
      if (!isForce) {
        throw new Exception("依赖包暂不支持删除");
      } else {
        // For other types, forced removal has no path check, and its result is not inspected.
        MRNBundleManager.sharedInstance().removeBundleForce(mrnBundle);
      }
    }
  }

  /************************************************* 私有成员变量*************************************************/

  private Context mContext;
  private MRNStorageManager mStorageManager;

  /**
   * Both static fields are volatile, but reads and writes happen inside the synchronized static
   * methods.
   */
  private volatile static MRNDebugBundleManager sInstance;
  private volatile static boolean sGetInstanceAllowed;
}
