/*
 * Holds a task id string and a total count, read through plain getters. isEmpty decides whether
 * there is anything to show.
 */
package com.sankuai.mhotel.biz.todo.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class TodoListDadCommentModel implements Serializable {
  public static ChangeQuickRedirect changeQuickRedirect;

  private String taskIds;
  private int total;

  public TodoListDadCommentModel() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7e3a774e6f045ea757dba71b6c3976b2", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7e3a774e6f045ea757dba71b6c3976b2", new Class[0], Void.TYPE);
    }
  }

  public String getTaskIds() {
    return taskIds;
  }

  public int getTotal() {
    return total;
  }

  /**
   * Empty when taskIds is null or the empty string, or when total is zero or negative. For
   * example, taskIds "1,2" with total 0 is still empty, so a model counts as non-empty only with
   * some id text and a total of at least 1. A registered patch replaces this check entirely.
   */
  public boolean isEmpty() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0304f7a88e9309853c96393bd4579d3", 4611686018427387904L, new Class[0],
        Boolean.TYPE) ? (boolean) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0304f7a88e9309853c96393bd4579d3", new Class[0], Boolean.TYPE)
        : TextUtils.isEmpty(taskIds) || total <= 0;
  }
}
