/*
 * Holds a 32-char buffer and a 128-int table whose slots 92 to 95 define two inclusive spans. It
 * also holds a start/end pair that setCenteredRange fills from the second span, widening and
 * clamping it when a longer length is requested. getText turns the buffer's NUL-terminated prefix
 * into a String.
 */
package com.meituan.android.pay.widget.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CharSelection {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * start and end are inclusive bounds: getLength returns end - start + 1, so start 7 and end 14
   * give 8.
   */
  public int start;
  public int end;
  public char[] chars;
  /**
   * This class reads only slots 92 to 95: getFirstSpan pairs 92 with 94 and getSecondSpan pairs 93
   * with 95, each as an inclusive span.
   */
  public int[] ranges;

  public CharSelection() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = CharSelection.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4b8dd8f6d6d174857afe992e56229d91",
            4611686018427387904L)) {
      // After a dispatch, the return skips the allocations below, so chars and ranges stay null.
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4b8dd8f6d6d174857afe992e56229d91");
      return;
    }
    this.chars = null;
    this.ranges = null;
    this.chars = new char[32];
    this.ranges = new int[128];
    // New Java arrays are already zero-filled, so chars starts all NUL either way, and getText
    // then returns an empty string.
    for (int i = 0; i < 32; i++) {
      this.chars[i] = Character.MIN_VALUE;
    }
  }

  public String getText() {
    int len;
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect = CharSelection.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d68b079fd2ddf39e16793d13300b46e",
            4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d68b079fd2ddf39e16793d13300b46e");
    }
    StringBuilder sb = new StringBuilder();
    int i = 0;
    // Length up to the first NUL among the first 24 chars; no NUL there yields an empty string.
    while (true) {
      if (i < 24) {
        if (this.chars[i] == Character.MIN_VALUE) {
          len = i;
          break;
        }
        i++;
      } else {
        len = 0;
        break;
      }
    }
    if (len > 0) {
      for (int i2 = 0; i2 < len; i2++) {
        sb.append(String.valueOf(this.chars[i2]));
      }
    }
    return sb.toString();
  }

  public int getMarkStart() {
    return this.ranges[92];
  }

  public int getStart() {
    return this.start;
  }

  public int getFirstSpan() {
    return (this.ranges[94] - this.ranges[92]) + 1;
  }

  public int getLength() {
    return (this.end - this.start) + 1;
  }

  public int getSecondSpan() {
    return (this.ranges[95] - this.ranges[93]) + 1;
  }

  public void setCenteredRange(int dstLength, int secondLength) {
    Object[] objArr = {new Integer(dstLength), new Integer(secondLength)};
    ChangeQuickRedirect changeQuickRedirect = CharSelection.changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cbc4eb465f7d4f0d3ce4046870a060a5",
            4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cbc4eb465f7d4f0d3ce4046870a060a5");
    } else if (secondLength > getSecondSpan()) {
      // Centre a range of secondLength around the second span, clamped to [0, dstLength - 1].
      this.start = Math.max(0, ((this.ranges[93] + this.ranges[95]) - secondLength) / 2);
      // With ranges[93] = 10, ranges[95] = 12 and secondLength 7, the span is 3, so start becomes
      // (22 - 7) / 2 = 7 and end (22 + 7) / 2 = 14 when dstLength is at least 15.
      this.end = Math.min(dstLength - 1, ((this.ranges[93] + this.ranges[95]) + secondLength) / 2);
    } else {
      // A requested length no longer than the second span keeps exactly that span.
      this.start = this.ranges[93];
      this.end = this.ranges[95];
    }
  }
}
