/*
 * Maps the command names "didAppear" and "didDisappear" to ids 1 and 2, and sends incoming
 * commands, given by id or by name, to the matching lifecycle method of an MRNPageView. Each
 * method first asks PatchProxy whether a patch handles the call, and if so hands the whole call to
 * it. A null view, an unknown id or an unknown name does nothing, and args is never read.
 */
package com.meituan.android.mrn.component.pageview;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MRNPageViewCommandsHelper {

  /**
   * 页面 DID appear
   */
  public static final int DID_APPEAR = 1;

  /**
   * 页面 DID disappear
   */
  public static final int DID_DISAPPEAR = 2;

  /**
   * Shared by every PatchProxy check in this class and assigned from outside it.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Builds a new map on each call, and its values equal DID_APPEAR and DID_DISAPPEAR.
   */
  public static Map<String, Integer> getCommandsMap() {
    if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "2863e4bffed31527a461615367b3141d", 4611686018427387904L)) {
      return (Map<String, Integer>) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "2863e4bffed31527a461615367b3141d");
    }
    Map<String, Integer> map = MapBuilder.newHashMap();
    map.put("didAppear", 1);
    map.put("didDisappear", 2);
    return map;
  }

  public static void receiveCommand(MRNPageView view, int commandId, @Nullable ReadableArray args) {
    Object[] objArr = {view, Integer.valueOf(commandId), args};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "54c407ae726cecff857e707e27663192", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "54c407ae726cecff857e707e27663192");
    } else if (view != null) {
      // Only 1 and 2 act; any other id, for example 3, returns without effect.
      switch (commandId) {
        case 1:
          view.didAppear();
          return;
        case 2:
          view.didDisappear();
          return;
        default:
          return;
      }
    }
  }

  public static void receiveCommand(MRNPageView view, String commandId, @Nullable ReadableArray args) {
    Object[] objArr = {view, commandId, args};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dd52ec7f8ae7f6a6da8529d2a4e9a517", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dd52ec7f8ae7f6a6da8529d2a4e9a517");
    } else if (view != null) {
      // 65535 is the char form of -1 and means no name matched, so the switch falls to default.
      char c = 65535;
      // The hash only narrows the choice, and equals then confirms the exact name; commandId must
      // be non-null here when view is non-null.
      int hashCode = commandId.hashCode();
      if (hashCode != -1521507596) {
        if (hashCode == -323196444 && commandId.equals("didDisappear")) {
          c = 1;
        }
      } else if (commandId.equals("didAppear")) {
        c = 0;
      }
      switch (c) {
        case 0:
          view.didAppear();
          return;
        case 1:
          view.didDisappear();
          return;
        default:
          return;
      }
    }
  }
}
