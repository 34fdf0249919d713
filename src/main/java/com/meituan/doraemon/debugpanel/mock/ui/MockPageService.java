/*
 * Fakes the results that picker pages hand back, so a page under test can be closed as if a user
 * had picked something. closePage first checks that the page is still alive. For a contact pick,
 * it feeds the result straight into the MCContactModule, with a reflective fallback on the
 * module's pending callback. For other types, it builds a result Intent whose extras depend on the
 * type string, sets it with the given code and finishes the page. findModules and closeOtherApp
 * serve only the contact path, and MockManager's test page is left untouched.
 */
package com.meituan.doraemon.debugpanel.mock.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.util.Log;

import com.meituan.doraemon.api.basic.IModuleMethodArgumentMap;
import com.meituan.doraemon.api.basic.IModuleResultCallback;
import com.meituan.doraemon.api.basic.MCBaseModule;
import com.meituan.doraemon.debugpanel.mock.IMockService;
import com.meituan.doraemon.debugpanel.mock.MockManager;
import com.meituan.doraemon.debugpanel.mock.log.MockLog;
import com.meituan.doraemon.sdk.MCEnviroment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MockPageService implements IMockService {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Same value as the literal key written for clipImage results.
   */
  private static final String IMAGE_CROP_ACTIVITY_INTENT_RESULT_PATH = "filePath";

  public MockPageService() {
  }

  public String getName() {
    return "MockPageService";
  }

  public void destroy() {
  }

  /**
   * Returns true once a result is delivered or the page is MockManager's test page. Returns false
   * when the page is finishing or destroyed, when the contact module is absent, or when the
   * contact fallback finds no callback or fails reflectively.
   */
  public boolean closePage(@NonNull Activity pageActivity, String type, Object object, int code, List<MCBaseModule> moduleList) {
    Object[] args = new Object[]{pageActivity, type, object, code, moduleList};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ac4b490db858548ebc7b07d703e7035f", 4611686018427387904L)) {
      return (Boolean)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ac4b490db858548ebc7b07d703e7035f");
    } else if (!pageActivity.isDestroyed() && !pageActivity.isFinishing()) {
      Intent intent = new Intent();
      if ("pickContact".equals(type)) {
        // The contact path passes the whole Contacts.CONTENT_URI as the picked data, not a single
        // contact's URI.
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        MCBaseModule module = this.findModules("MCContactModule", moduleList);
        if (module != null) {
          try {
            // Calls the module's result handler directly with request code 61012 and the caller's
            // result code; pageActivity itself gets no result and is not finished, and the 100 ms
            // sleep blocks the calling thread.
            module.onActivityResult(pageActivity, 61012, code, intent);
            Thread.sleep(100L);
          } catch (Exception e) {
            e.printStackTrace();

            try {
              // fall back to answering the module's pending callback directly
              Field field = module.getClass().getDeclaredField("pickContactCallback");
              field.setAccessible(true);
              IModuleResultCallback moduleCallback = (IModuleResultCallback)field.get(module);
              if (moduleCallback == null) {
                return false;
              }

              // The callback is answered with a null map, and the field is cleared afterwards so
              // the same callback cannot be answered twice.
              moduleCallback.success((IModuleMethodArgumentMap) null);
              field.set(module, (Object)null);
            } catch (NoSuchFieldException | IllegalAccessException reflectError) {
              MockLog.e(reflectError);
              return false;
            }
          }

          // Reached after both the direct path and the successful fallback, so every delivered
          // pick also tries to clear another app on top of this app's task.
          this.closeOtherApp(pageActivity);
          return true;
        } else {
          return false;
        }
      } else if (MockManager.get().getTestPagePage() == pageActivity) {
        return true;
      } else {
        if ("clipImage".equals(type)) {
          // object.toString() becomes the file path; a null object stores a null extra.
          intent.putExtra("filePath", object != null ? object.toString() : null);
        } else {
          List images;
          String[] paths;
          int count;
          int index;
          String path;
          if ("chooseImage".equals(type)) {
            // Capacity 1 is only the initial size; the list grows as paths are added.
            images = new ArrayList(1);
            if (object instanceof String[]) {
              paths = (String[])object;
              count = paths.length;

              for(index = 0; index < count; ++index) {
                path = paths[index];
                images.add(path);
              }

              // Four fixed entries follow the given paths, so {"/a.jpg"} yields [/a.jpg, /0, /1,
              // /2, /3]. A non-array object leaves the list empty and adds none of them.
              images.add("/0");
              images.add("/1");
              images.add("/2");
              images.add("/3");
            }

            intent.putStringArrayListExtra("SELECTED_PHOTOS", (ArrayList)images);
          } else if ("chooseVideo".equals(type)) {
            images = new ArrayList(1);
            if (object instanceof String[]) {
              paths = (String[])object;
              count = paths.length;

              for(index = 0; index < count; ++index) {
                path = paths[index];
                images.add(path);
              }

              images.add("/0");
              images.add("/1");
              images.add("/2");
              images.add("/3");
            }

            intent.putStringArrayListExtra("SELECTED_PHOTOS", (ArrayList)images);
          } else {
            // Any other type, including a null type, returns object.toString() as resultData.
            intent.putExtra("resultData", object != null ? object.toString() : null);
          }
        }

        // The code is passed through as given, so the caller chooses RESULT_OK, RESULT_CANCELED or
        // a custom value.
        pageActivity.setResult(code, intent);
        pageActivity.finish();
        return true;
      }
    } else {
      return false;
    }
  }

  /**
   * Sets the result code and data and does not finish the page. Returns false if the page is already
   * finishing or destroyed.
   */
  public boolean mockPageReturnData(@NonNull Activity pageActivity, String type, Object object, int code) {
    Object[] args = new Object[]{pageActivity, type, object, code};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f65e9fd160801355770963c11503eb76", 4611686018427387904L)) {
      return (Boolean)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f65e9fd160801355770963c11503eb76");
    } else if (!pageActivity.isDestroyed() && !pageActivity.isFinishing()) {
      Intent intent = new Intent();
      // A null object stores a null resultData extra.
      intent.putExtra("resultData", object != null ? object.toString() : null);
      pageActivity.setResult(code, intent);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Adds a contact in three inserts. First comes an empty raw_contacts row whose id is parsed from
   * the returned URI. Then come a name data row and a phone data row, both pointing at that id
   * through raw_contact_id. Returns the URI of the phone row.
   */
  private Uri insertContact(String name, String phone) {
    Object[] args = new Object[]{name, phone};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3f0226a860efd79c92693ef37f68f067", 4611686018427387904L)) {
      return (Uri)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3f0226a860efd79c92693ef37f68f067");
    } else {
      Uri seedURI = Uri.parse("content://" + "com.android.contacts" + "/raw_contacts");
      ContentResolver resolver = MCEnviroment.getAppContext().getContentResolver();
      ContentValues values = new ContentValues();
      // An empty ContentValues creates the raw contact with provider defaults; its id is what
      // links the two data rows.
      Uri uri = resolver.insert(seedURI, values);
      long rawContactId = ContentUris.parseId(uri);
      Uri dataUri = Uri.parse("content://" + "com.android.contacts" + "/data");
      values.put("raw_contact_id", rawContactId);
      values.put("mimetype", "vnd.android.cursor.item/name");
      values.put("data2", name);
      values.put("data1", name);
      resolver.insert(dataUri, values);
      // Cleared so the phone row starts with only its own columns.
      values.clear();
      values.put("raw_contact_id", rawContactId);
      values.put("mimetype", "vnd.android.cursor.item/phone_v2");
      values.put("data2", phone);
      values.put("data1", phone);
      Uri phoneUri = resolver.insert(dataUri, values);
      values.clear();
      return phoneUri;
    }
  }

  /**
   * Linear scan that returns the first module whose getModuleName equals moduleName. Returns null
   * for a null list or no match; moduleName must be non-null because equals is called on it.
   */
  private MCBaseModule findModules(@NonNull String moduleName, List<MCBaseModule> moduleList) {
    Object[] args = new Object[]{moduleName, moduleList};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1f3e6449fcdbec0bd56e4f7dd9634274", 4611686018427387904L)) {
      return (MCBaseModule)PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1f3e6449fcdbec0bd56e4f7dd9634274");
    } else if (moduleList == null) {
      return null;
    } else {
      Iterator iterator = moduleList.iterator();

      MCBaseModule module;
      do {
        if (!iterator.hasNext()) {
          return null;
        }

        module = (MCBaseModule)iterator.next();
      } while(!moduleName.equals(module.getModuleName()));

      return module;
    }
  }

  /**
   * Acts only when AppUtil reports the host app as in the background. It then targets the top
   * activity of this app's first task, and only if that activity belongs to another package.
   */
  private void closeOtherApp(Activity pageActivity) {
    Object[] args = new Object[]{pageActivity};
    if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9d870f8e120701fc98ab5e171282778a", 4611686018427387904L)) {
      PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9d870f8e120701fc98ab5e171282778a");
    } else {
      try {
        // AppUtil is looked up by name at run time; if the class or method is absent, the
        // Throwable catch below logs and nothing else happens.
        Class<?> clazz = Class.forName("com.meituan.android.mrn.utils.AppUtil");
        Method method = clazz.getMethod("isBackground", Context.class);
        Object obj = method.invoke(clazz.newInstance(), MCEnviroment.getAppContext());
        // The result of isBackground is read through toString, so a Boolean true leads on to the
        // close.
        if (Boolean.parseBoolean(obj.toString())) {
          ActivityManager activityManager = (ActivityManager)MCEnviroment.getAppContext().getSystemService("activity");
          // The topActivity field read from getTaskInfo needs API 23, so older devices stop here.
          if (Build.VERSION.SDK_INT < 23) {
            return;
          }

          // get(0) needs at least one app task; an empty list throws and lands in the outer catch.
          ComponentName cn = ((ActivityManager.AppTask)activityManager.getAppTasks().get(0)).getTaskInfo().topActivity;
          String pkn = cn.getPackageName();
          // The host's own package is never passed on; only a different top package is.
          if (!MCEnviroment.getAppContext().getPackageName().equals(pkn)) {
            try {
              // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission; failures
              // here are printed and do not reach the outer log.
              activityManager.killBackgroundProcesses(((ActivityManager.AppTask)activityManager.getAppTasks().get(0)).getTaskInfo().topActivity.getPackageName());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      } catch (Throwable t) {
        // Catching Throwable keeps reflection and task errors from escaping closePage after the
        // pick has already been delivered.
        Log.e("MockPageService", "还是无法关闭其他app页面", t);
      }

    }
  }
}
