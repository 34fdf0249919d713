/*
 * Keeps one shared, in-memory first-in-first-out queue of log strings, capped at 1000 entries by
 * dropping the oldest. getInstance creates the single buffer lazily. add appends at the tail,
 * pollFirst removes from the head, and size reports the count. Each method first hands control to
 * PatchProxy.accessDispatch and returns early when PatchProxy.isSupport reports support through
 * changeQuickRedirect.
 */
package com.meituan.android.testability;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class LogBuffer {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Raw list of String entries, oldest at the head; public, so code outside can bypass the cap
   * that add keeps.
   */
  public LinkedList entries;
  private static LogBuffer instance;

  public LogBuffer() {

    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c01e861fdf65886ba98246bd309ee9f", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c01e861fdf65886ba98246bd309ee9f");
      return;
    }
    this.entries = new LinkedList();
  }

  public static LogBuffer getInstance() {

    if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fcf1b1b44caba29e2240daee10ef31bf", 4611686018427387904L)) {
      return (LogBuffer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fcf1b1b44caba29e2240daee10ef31bf");
    }
    // Created on the first call; every later call returns that same buffer, so all callers share
    // one queue.
    if (instance == null) {
      instance = new LogBuffer();
    }
    return instance;
  }

  // add entry to pool
  public void add(String entry) {

    if (PatchProxy.isSupport(new Object[]{entry}, this, changeQuickRedirect, false, "bcb902c71410196dfa80005d19a36f8e", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[]{entry}, this, changeQuickRedirect, false, "bcb902c71410196dfa80005d19a36f8e");
      return;
    }
    // limit log entries in pool
    if (this.entries.size() >= 1000) {
      // With 1000 entries already held, the head is dropped before appending, so the size goes
      // 1000 -> 999 -> 1000 and never passes 1000 through add.
      this.entries.removeFirst();
    }
    this.entries.addLast(entry);
  }

  // return entry that added to pool first
  public String pollFirst() {

    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7e2d5f1fbbaa1a8187807a750408a68", 4611686018427387904L)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7e2d5f1fbbaa1a8187807a750408a68");
    }
    if (!this.entries.isEmpty()) {
      return (String) this.entries.removeFirst();
    }
    // An empty buffer yields "" rather than null, so a caller cannot tell an empty buffer from a
    // stored empty entry; use size() to check.
    return "";
  }

  public int size() {

    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fea829e977e4dc8ff9df953491d5696", 4611686018427387904L)) {
      return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fea829e977e4dc8ff9df953491d5696");
    }
    return this.entries.size();
  }
}
