/*
 * Carries the display data of one promotional card: images, texts, a button label and a target
 * url. Three getters, for the button text, main content and title, turn a null or empty string
 * into "" so callers can put them on views without null checks. The remaining getters, including
 * getIconImgurl and getUrl, return the raw field, which may be null.
 */
package com.sankuai.mhotel.biz.todo.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

@NoProguard
public class TodoListExpandModel implements Serializable {
  public static ChangeQuickRedirect changeQuickRedirect;

  private long id;

  private String backImg;

  private String iconImgurl;

  private String description;

  private String mainContent;

  private String modelType;

  private String propaTitle;  // title

  private String subTitle;

  private String propaName;

  private String buttonText;

  private String url;

  /**
   * With no patch registered, every field keeps its Java default, 0 for id and null for each
   * string, until something else assigns it.
   */
  public TodoListExpandModel() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3c4830d17061636cd9c47da35fe7df18", 4611686018427387904L, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3c4830d17061636cd9c47da35fe7df18", new Class[0], Void.TYPE);
    }
  }

  /**
   * Null and "" both come back as "". Any other text, even text that is only whitespace, is
   * returned as it stands, because TextUtils.isEmpty checks only for null and zero length.
   */
  public String getButtonText() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f3e4753d4dc0d15c84615d46f44a7e7b", 4611686018427387904L, new Class[0],
        String.class) ? (String) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "f3e4753d4dc0d15c84615d46f44a7e7b", new Class[0], String.class)
        : TextUtils.isEmpty(buttonText) ? "" : buttonText;
  }

  public String getIconImgurl() {
    return iconImgurl;
  }

  public long getId() {
    return id;
  }

  /**
   * Same fallback as getButtonText: a missing main content reads as "" rather than null.
   */
  public String getMainContent() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "695aed227172a6fe1d5b544439260caa", 4611686018427387904L, new Class[0],
        String.class) ? (String) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "695aed227172a6fe1d5b544439260caa", new Class[0], String.class)
        : TextUtils.isEmpty(mainContent) ? "" : mainContent;
  }

  /**
   * Same fallback for the title: null or "" becomes "", and anything else is returned unchanged.
   */
  public String getPropaTitle() {
    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cebaa7adfc69bb494e5a11974db2f14", 4611686018427387904L, new Class[0],
        String.class) ? (String) PatchProxy
        .accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cebaa7adfc69bb494e5a11974db2f14", new Class[0], String.class)
        : TextUtils.isEmpty(propaTitle) ? "" : propaTitle;
  }

  public String getUrl() {
    return url;
  }
}
