/*
 * Measures, serializes and rebuilds Parcelables with pooled Parcels. The size is the Parcel's
 * dataSize after writing, bytes come from marshall, and toBundle and toIntent reverse that with
 * unmarshall. BundleTransfer uses the two limits here and relies on toBundle returning an empty
 * Bundle for empty input.
 */
package com.sankuai.meituan.multiprocess;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ParcelUtils {

  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * 3 * 1024 * 1024 = 3145728 bytes; BundleTransfer enforces it only in debug builds. It is public
   * and not final, so it can be reassigned at runtime.
   */
  public static int MAX_DATA_SIZE = 3 * 1024 * 1024;
  /** 单个传输 通过共享内存传输的阈值，超过此阈值会被写入共享内存 */
  public static int SHARE_THRESHOLD = 500000;

  /**
   * 返回Bundle的大小
   *
   * @param obj Bundle
   * @return 大小
   */
  public static int bundleSize(Bundle obj) {
    if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "09bfc4499bfae23a3e30c517bafa01f4", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "09bfc4499bfae23a3e30c517bafa01f4");
    }

    // Same measurement as for any Parcelable; a null Bundle gives 0.
    return parcelSize(obj);
  }

  /**
   * 返回Parcelable的大小
   *
   * @param obj Parcelable对象
   * @return Parcelable对象大小
   */
  public static int parcelSize(Parcelable obj) {
    if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "5f04be5824e25a5a51ffc0b9df436df9", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "5f04be5824e25a5a51ffc0b9df436df9");
    }
    if (obj == null) {
      return 0;
    }
    Parcel out = Parcel.obtain();
    // Rewinding a freshly obtained Parcel keeps the write at offset 0, so dataSize is exactly the
    // serialized length.
    out.setDataPosition(0);
    obj.writeToParcel(out, 0);
    int size = out.dataSize();
    // dataSize is read before recycle, which returns the Parcel to the pool and drops its data.
    out.recycle();
    return size;
  }

  /**
   * 序列化Parcelable对象
   *
   * @param obj Parcelable对象
   * @return 序列化成功的byte数组，obj == null 返回长度为0的byte数组
   */
  public static byte[] toBytes(Parcelable obj) {
    if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, "26ac7405aa595b20976084f7bdc5e476", 4611686018427387904L)) {
      return (byte[]) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, "26ac7405aa595b20976084f7bdc5e476");
    }
    if (obj == null) {
      // An empty array rather than null; toBundle turns it back into an empty Bundle.
      return new byte[0];
    }
    Parcel out = Parcel.obtain();
    obj.writeToParcel(out, 0);
    byte[] bytes = out.marshall();
    out.recycle();
    return bytes;
  }

  /**
   * 反序列化Bundle 对象
   *
   * @param bytes 反序列化的数据
   * @return 数据为空时返回空的Bundle
   */
  public static Bundle toBundle(byte[] bytes) {
    if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "9a07f83fc54a066423822df52a2046cb", 4611686018427387904L)) {
      return (Bundle) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "9a07f83fc54a066423822df52a2046cb");
    }
    // Serves both as the empty result and as the source of the ClassLoader passed to readBundle.
    Bundle bundle = new Bundle();
    if (bytes == null || bytes.length == 0) {
      return bundle;
    } else {
      Parcel parcel = Parcel.obtain();
      parcel.unmarshall(bytes, 0, bytes.length);
      // unmarshall leaves the position at the end, so it is rewound before reading.
      parcel.setDataPosition(0);
      bundle = parcel.readBundle(bundle.getClass().getClassLoader());
      parcel.recycle();
    }
    return bundle;
  }

  /**
   * 反序列化Intent对象，数据为空时返回null
   */
  public static Intent toIntent(byte[] bytes) {
    if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "d8db12b8aa49a42339fcce0f5e10ac25", 4611686018427387904L)) {
      return (Intent) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "d8db12b8aa49a42339fcce0f5e10ac25");
    }
    Intent intent = null;
    if (bytes == null || bytes.length == 0) {
      // Unlike toBundle, empty input gives null here, so callers must check.
      return null;
    } else {
      Parcel parcel = Parcel.obtain();
      parcel.unmarshall(bytes, 0, bytes.length);
      parcel.setDataPosition(0);
      intent = Intent.CREATOR.createFromParcel(parcel);
      parcel.recycle();
    }
    return intent;
  }
}
