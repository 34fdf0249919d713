/*
 * Registers the text inline-image element under the name RCTTextInlineImage. It supplies
 * GlideBasedReactTextInlineImageShadowNode instances as shadow nodes and refuses to create a
 * native view for the element.
 */
package com.facebook.react.views.text.glidesupport;

import android.content.Context;
import android.view.View;

import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.picassohelper.StrategyConfig;

/**
 * {@link ViewManager} for managing a {@link GlideBasedReactTextInlineImageShadowNode}. The view
 * here will never be used.
 */
@ReactModule(name = GlideBasedReactTextInlineImageViewManager.REACT_CLASS)
public class GlideBasedReactTextInlineImageViewManager extends ViewManager<View, GlideBasedReactTextInlineImageShadowNode> {

  protected static final String REACT_CLASS = "RCTTextInlineImage";

  public GlideBasedReactTextInlineImageViewManager(Context context) {
    // StrategyConfig is initialised whenever a manager is constructed, so it runs before any
    // shadow node is requested from that manager.
    StrategyConfig.init(context);
  }


  @Override
  public View createViewInstance(ThemedReactContext context) {
    // Throws rather than returning null, so any attempt to mount this element as a native view
    // fails immediately.
    throw new IllegalStateException("RCTTextInlineImage doesn't map into a native view");
  }

  @Override
  public GlideBasedReactTextInlineImageShadowNode createShadowNodeInstance() {
    return new GlideBasedReactTextInlineImageShadowNode();
  }

  @Override
  public Class<GlideBasedReactTextInlineImageShadowNode> getShadowNodeClass() {
    return GlideBasedReactTextInlineImageShadowNode.class;
  }

  @Override
  public void updateExtraData(View root, Object extraData) {
    // Do nothing
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }
}
