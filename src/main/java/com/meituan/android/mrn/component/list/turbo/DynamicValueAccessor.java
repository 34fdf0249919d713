/*
 * Resolves one step of a property path against a React Native Dynamic value. The constructor
 * stores the key both as a map field name and, when possible, as an array index. value() then
 * chooses between them by the runtime type of the value it is given. A null input or a Null-typed
 * value gives null. Any other type, including an array paired with a non-numeric key, throws
 * IllegalArgumentException.
 */
package com.meituan.android.mrn.component.list.turbo;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DynamicValueAccessor implements ValueAccessor<Dynamic> {
  
  /**
   * Every method checks this static redirect first; when PatchProxy reports support, the call is
   * handed to accessDispatch and the method's own body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * 查询字段
   */
  private String mapKey;
  
  /**
   * Meaningful only while haveIndexKey is true; after a failed parse it keeps its default of 0.
   */
  private int indexKey;
  
  private boolean haveIndexKey;
  
  public DynamicValueAccessor(@NonNull String key) {

    Object[] objArr = new Object[] { key };
    ChangeQuickRedirect changeQuickRedirect = DynamicValueAccessor.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "54e9db7a409f7a0a8edf204e2ffd2502", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "54e9db7a409f7a0a8edf204e2ffd2502");
      return;
    }
    this.mapKey = key;
    // Only a key that parses to a non-negative integer can index an array. For example "2" reads
    // element 2, while "-1" or "abc" cannot. Any key can still read a map field.
    try {
      indexKey = Integer.parseInt(key);
      haveIndexKey = indexKey >= 0;
    } catch (Exception e) {
      haveIndexKey = false;
    }

  }
  
  @Nullable
  @Override
  public Dynamic value(@Nullable Dynamic value) {

    Object[] objArr = new Object[] { value };
    ChangeQuickRedirect changeQuickRedirect = DynamicValueAccessor.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b0bbfdbf5d569be705d0f4191157b658", 4611686018427387904L)) {
      return (Dynamic) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b0bbfdbf5d569be705d0f4191157b658");
    }
    if (value == null) {
      return null;
    } else {
      ReadableType type = value.getType();
      // An array read with a key such as "name" fails this test and the Map and Null tests, so it
      // reaches the throw below.
      if (type == ReadableType.Array && haveIndexKey) {
        ReadableArray array = value.asArray();
        return array.getDynamic(indexKey);
      } else if (type == ReadableType.Map) {
        ReadableMap rma = value.asMap();
        return rma.getDynamic(mapKey);
      } else if (type == ReadableType.Null) {
        return null;
      } else {
        throw new IllegalArgumentException("can't get property\"" + mapKey + "\" of type " + type.name());
      }
    }
  }
}
