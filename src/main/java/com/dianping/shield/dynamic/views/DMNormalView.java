/*
 * Renders one dynamic list cell. It inflates a layout holding a content wrapper, an arrow and an
 * overlay for context actions, then configures them from a DMNormalItem. bindCellItem stores the
 * item, binds its view info into the wrapper, places and tints the arrow from the item's
 * properties, and wires the listeners. A long press calls displayContextMenu, which dims the
 * content and fills the overlay with one round button per ContextAction, each built by
 * createMenuItem; a tap on the overlay or on a button calls hideContextMenu. A hosting
 * DynamicAgent records which view has its menu open, so opening another one closes the previous
 * one.
 */
package com.dianping.shield.dynamic.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.agentsdk.framework.DimensionUtils;
import com.dianping.shield.dynamic.R;
import com.dianping.shield.dynamic.agent.DynamicAgent;
import com.dianping.shield.dynamic.items.DMNormalItem;
import com.dianping.shield.dynamic.objects.ContextAction;
import com.dianping.shield.dynamic.objects.ViewItemData;
import com.dianping.shield.dynamic.protocols.MethodInvoker;
import com.dianping.shield.dynamic.utils.DMConstant;
import com.dianping.shield.dynamic.utils.DynamicUtils;
import com.dianping.shield.dynamic.utils.DMViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DMNormalView extends DMBaseMarginView {
  /**
   * Read by each PatchProxy guard below; when isSupport reports a registered redirect, the call is
   * dispatched through it and the method's own body is skipped.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set by bindCellItem and read by the listeners and the menu code, so it is null until the first
   * bind.
   */
  private DMNormalItem cellItem;
  private DMWrapperView wrapperView;
  private LinearLayout actionContainer;
  private LinearLayout normalCellView;

  /**
   * Lets the anonymous click listener in createMenuItem reach cellItem; returns null before
   * bindCellItem has run.
   */
  public static DMNormalItem getCellItem(DMNormalView paramDMNormalView)
  {
    return paramDMNormalView.cellItem;
  }

  /**
   * Delegates to the two-argument constructor, so inflation and the view lookups finish before
   * this constructor's own patch guard runs.
   */
  public DMNormalView(Context paramContext) {
    this(paramContext, null);
    Object[] arrayOfObject = { paramContext };
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    if (PatchProxy.isSupport((Object[]) arrayOfObject, this, localChangeQuickRedirect, false, "d3f69853318eeb76b68fe1cf5e0d9033", 4611686018427387904L)) {
      PatchProxy.accessDispatch((Object[]) arrayOfObject, this, localChangeQuickRedirect, false, "d3f69853318eeb76b68fe1cf5e0d9033");
      return;
    }
  }

  public DMNormalView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    Object[] arrayOfObject = { paramContext, paramAttributeSet };
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    if (PatchProxy.isSupport((Object[]) arrayOfObject, this, localChangeQuickRedirect, false, "fe0c5b4a20e4f71a37d45a1edb5448d3", 4611686018427387904L)) {
      PatchProxy.accessDispatch((Object[]) arrayOfObject, this, localChangeQuickRedirect, false, "fe0c5b4a20e4f71a37d45a1edb5448d3");
      return;
    }
    // Attaches the layout with this view as root; the three casts below need those ids to exist in
    // it with matching view types.
    inflate(paramContext, R.layout.pm_picasso_normal_view, this);
    this.wrapperView = (DMWrapperView) findViewById(R.id.wrapper_picasso_view);
    this.actionContainer = (LinearLayout) findViewById(R.id.action_container);
    this.normalCellView = (LinearLayout) findViewById(R.id.normal_cell_view);
  }

  public void bindCellItem(DMNormalItem paramCellItem)
  {
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    if (PatchProxy.isSupport(new Object[] { paramCellItem }, this, localChangeQuickRedirect, false, "fb2f4569232dfb8ecdfe8b761496fb92", 4611686018427387904L)) {
      PatchProxy.accessDispatch(new Object[] { paramCellItem }, this, localChangeQuickRedirect, false, "fb2f4569232dfb8ecdfe8b761496fb92");
      return;
    }
    // Stored before anything else because setupClickListeners and the context menu read cellItem
    // rather than the parameter.
    this.cellItem = paramCellItem;
    super.bindCellItem(paramCellItem);
    this.wrapperView.bindViewInfo(this.holoAgent, paramCellItem.getViewInfo());
    FrameLayout localFrameLayout = (FrameLayout)findViewById(R.id.arrow_wrapper);
    // arrow_wrapper becomes VISIBLE only when properties exist and showArrow is true; otherwise it
    // is GONE and takes no space in the layout.
    if ((paramCellItem.getProperties() != null) && (paramCellItem.getProperties().optBoolean("showArrow"))){
        localFrameLayout.setVisibility(0);
    } else {
        localFrameLayout.setVisibility(8);
    }

    // With no properties, or when a key is missing, both values read as 0, so the position falls
    // to whichever ArrowPositionType has ordinal 0, with no offset.
    int arrowPositionType = paramCellItem.getProperties() != null ? paramCellItem.getProperties().optInt("arrowPositionType") : 0;
    int arrowOffset = paramCellItem.getProperties() != null ? paramCellItem.getProperties().optInt("arrowOffset") : 0;
    // CellCenter puts only the horizontal margins into this view's padding; the vertical margins
    // go onto wrapperView's layout params instead. The offset is doubled, so 6 becomes 12 dp.
    if (arrowPositionType == DMConstant.ArrowPositionType.CellCenter.ordinal())
    {
      setPadding(DimensionUtils.dpToPx(getContext(), paramCellItem.getMarginLeft()), 0, DimensionUtils.dpToPx(getContext(), paramCellItem.getMarginRight()), 0);
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wrapperView.getLayoutParams();
      layoutParams.topMargin = DynamicUtils.marginToPx(getContext(), paramCellItem.getMarginTop());
      layoutParams.bottomMargin = DynamicUtils.marginToPx(getContext(), paramCellItem.getMarginBottom());
      arrowOffset *= 2;
    }
    else
    {
      // Every other position puts all four margins into padding, converting left and right with
      // dpToPx and top and bottom with marginToPx, as the CellCenter branch does.
      setPadding(DimensionUtils.dpToPx(getContext(), paramCellItem.getMarginLeft()), DynamicUtils.marginToPx(getContext(), paramCellItem.getMarginTop()), DimensionUtils.dpToPx(getContext(), paramCellItem.getMarginRight()), DynamicUtils.marginToPx(getContext(), paramCellItem.getMarginBottom()));
      LinearLayout.LayoutParams localLayoutParams1 = (LinearLayout.LayoutParams)localFrameLayout.getLayoutParams();
      // Gravity 16 is CENTER_VERTICAL, 48 is TOP and 80 is BOTTOM on arrow_wrapper; only
      // ContentCenter doubles the offset. Any other value leaves the gravity unchanged.
      if (arrowPositionType == DMConstant.ArrowPositionType.ContentCenter.ordinal()) {
        localLayoutParams1.gravity = 16;
        arrowOffset *= 2;
      } else if (arrowPositionType == DMConstant.ArrowPositionType.ContentTop.ordinal()) {
        localLayoutParams1.gravity = 48;
      } else if (arrowPositionType == DMConstant.ArrowPositionType.ContentBottom.ordinal()) {
        localLayoutParams1.gravity = 80;
      }
    }
    ImageView localImageView = (ImageView)findViewById(R.id.arrow);
    // The tint is applied only when the key is present, using the string parsed by
    // DynamicUtils.parseColor.
    if (paramCellItem.getProperties() != null && paramCellItem.getProperties().has("arrowTintColor")) {
      com.dianping.shield.component.utils.ImageTintUtils.setTint(localImageView, DynamicUtils.parseColor(paramCellItem.getProperties().optString("arrowTintColor")));
    }
    FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) localImageView.getLayoutParams();
    // a positive offset moves the arrow down, a negative one moves it up
    if (arrowOffset >= 0)
    {
      // Example: ContentCenter with arrowOffset -3 is doubled to -6, so this branch is skipped and
      // bottomMargin becomes 6 dp; topMargin keeps its previous value.
      layoutParams1.topMargin = DimensionUtils.dpToPx(getContext(), arrowOffset);
    }
    else
    {
      layoutParams1.bottomMargin = DimensionUtils.dpToPx(getContext(), -arrowOffset);
    }
    localImageView.setLayoutParams(layoutParams1);
    // When useCustomArrowImage returns true, the arrow shows pm_dp_arrow; otherwise it keeps the
    // image from the layout.
    if (DynamicUtils.useCustomArrowImage())
    {
      localImageView.setImageResource(R.drawable.pm_dp_arrow);
    }

    // Runs after cellItem is replaced, since the choice of listeners depends on the new item's
    // contextActions.
    setupClickListeners();

    DMViewUtils.updateView(wrapperView);
  }

  private void setupClickListeners() {
    Object[] objects = new Object[0];
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    if ((PatchProxy.isSupport(objects, this, localChangeQuickRedirect, false, "2939d84c8d4f4a413d3803b2116d63a8", 4611686018427387904L))) {
      PatchProxy.accessDispatch(objects, this, localChangeQuickRedirect, false, "2939d84c8d4f4a413d3803b2116d63a8");
      return;
    }
    // With at least one action, a long press anywhere on the view opens the menu and returns true
    // to consume the event, and a tap on the overlay closes it. With none, long-click is switched
    // off, so a long press does nothing.
    if (this.cellItem.contextActions != null && cellItem.contextActions.size() > 0) {
      actionContainer.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onClick(View paramAnonymousView) {
          Object[] arrayOfObject = { paramAnonymousView };
          ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
          if (PatchProxy.isSupport((Object[]) arrayOfObject, this, localChangeQuickRedirect, false, "02d8acfd167889f641c414c485d59544", 4611686018427387904L)) {
            PatchProxy.accessDispatch((Object[]) arrayOfObject, this, localChangeQuickRedirect, false, "02d8acfd167889f641c414c485d59544");
            return;
          }
          hideContextMenu();
        }
      });
      setOnLongClickListener(new View.OnLongClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean onLongClick(View paramAnonymousView) {
          Object[] arrayOfObject = { paramAnonymousView };
          ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
          if (PatchProxy.isSupport((Object[]) arrayOfObject, this, localChangeQuickRedirect, false, "8bd44d44605186903c657bda911686b4", 4611686018427387904L)) {
            return ((Boolean)PatchProxy.accessDispatch((Object[]) arrayOfObject, this, localChangeQuickRedirect, false, "8bd44d44605186903c657bda911686b4")).booleanValue();
          }
          displayContextMenu();
          return true;
        }
      });
    } else {
      setOnLongClickListener(null);
      setLongClickable(false);
    }
  }

  /**
   * Restores full opacity and sets the overlay GONE. It does not clear the agent's
   * normalViewWithContextMenu, so a later menu elsewhere may call this again, which repeats the
   * same two settings.
   */
  public void hideContextMenu() {
    Object[] arrayOfObject = new Object[0];
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "8ee117c1321b50ad7e9f6b45ec95e888", 4611686018427387904L)) {
      PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "8ee117c1321b50ad7e9f6b45ec95e888");
      return;
    }
    this.normalCellView.setAlpha(1.0F);
    this.actionContainer.setVisibility(8);
  }

  public void displayContextMenu()
  {
    Object[] arrayOfObject = new Object[0];
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "fc803b683ed7ea2578e66696274cc5f0", 4611686018427387904L))
    {
      PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "fc803b683ed7ea2578e66696274cc5f0");
      return;
    }
    // Only a DynamicAgent host tracks the open menu: the previously recorded view is closed, then
    // this one is recorded. If the recorded view is this one, it is hidden and then shown again
    // below.
    if ((this.holoAgent instanceof DynamicAgent)) {
      DMNormalView normalViewWithContextMenu = ((DynamicAgent)this.holoAgent).normalViewWithContextMenu;
      if (normalViewWithContextMenu != null) {
        normalViewWithContextMenu.hideContextMenu();
      }

      ((DynamicAgent)this.holoAgent).normalViewWithContextMenu = this;
    }
    // The content drops to half opacity and the overlay becomes VISIBLE over it.
    this.normalCellView.setAlpha(0.5F);
    this.actionContainer.setVisibility(0);

    // The overlay takes the content's current laid-out width and height so it covers the cell
    // exactly; both are 0 if the cell has not been laid out yet.
    ViewGroup.LayoutParams layoutParams = this.actionContainer.getLayoutParams();
    int menuWidth = layoutParams.width = this.normalCellView.getWidth();
    layoutParams.height = this.normalCellView.getHeight();
    this.actionContainer.setLayoutParams(layoutParams);

    // Clears buttons from any earlier long press so they don't pile up.
    this.actionContainer.removeAllViews();

    // Buttons are 70 dp square, capped at the cell height. At density 3 that is 210 px, so a 150
    // px tall cell gets 150 px buttons.
    int itemSize = DimensionUtils.dpToPx(getContext(), 70.0F);
    if (this.normalCellView.getHeight() < itemSize) {
      itemSize = this.normalCellView.getHeight();
    }

    // Example: menuWidth 1080 px, 3 actions and itemSize 210 give (1080 − 630) / 8 = 56 px after
    // integer division, used as both the left and the right margin of each button.
    int count = this.cellItem.contextActions.size();

    // spread the items evenly: each item gets the same margin on both sides
    int itemMargin = (menuWidth - count * itemSize) / (2 * (count + 1));

    for (ContextAction menuItem : this.cellItem.contextActions)
      createMenuItem(menuItem, itemSize, itemMargin);
  }

  /**
   * Builds one button as a vertically stacked, centred LinearLayout on a GradientDrawable filled
   * with the action's backgroundColor. The 35 dp radius is half the 70 dp default size, which
   * makes a full-size button round. An optional 21 dp icon sits 3.5 dp above an optional white 12
   * dp title. The button is added to actionContainer and also returned.
   */
  public View createMenuItem(final ContextAction menuItem, int itemSize, final int itemMargin)
  {
    Object[] arrayOfObject = { menuItem, Integer.valueOf(itemSize), Integer.valueOf(itemMargin) };
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "03a19bfe6e9650233c82a48cddbc1c76", 4611686018427387904L)) {
      return (View)PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "03a19bfe6e9650233c82a48cddbc1c76");
    }
    LinearLayout linearLayout = new LinearLayout(getContext());
    linearLayout.setOrientation(1);
    GradientDrawable gd = new GradientDrawable();
    gd.setColor(DynamicUtils.parseColor(menuItem.backgroundColor));
    gd.setCornerRadius(DimensionUtils.dpToPx(getContext(), 35.0F));
    linearLayout.setBackground(gd);
    linearLayout.setGravity(17);
    if (!TextUtils.isEmpty(menuItem.icon)) {
      ImageView localImageView = new ImageView(getContext());
      // The icon is used only as a data URI; anything else leaves the ImageView empty, though it
      // still takes up its 21 dp.
      loadBase64Image(localImageView, menuItem.icon);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtils.dpToPx(getContext(), 21.0F), DimensionUtils.dpToPx(getContext(), 21.0F));
      layoutParams.bottomMargin = DimensionUtils.dpToPx(getContext(), 3.5F);
      linearLayout.addView(localImageView, layoutParams);
    }
    if (!TextUtils.isEmpty(menuItem.title)) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
      TextView localTextView = new TextView(getContext());
      localTextView.setText(menuItem.title);
      localTextView.setTextColor(-1);
      localTextView.setTextSize(1, 12.0F);
      linearLayout.addView(localTextView, layoutParams);
    }

    // Must come before the two margin assignments, which cast getLayoutParams() to
    // LinearLayout.LayoutParams and so rely on the params set here.
    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));

    linearLayout.setOnClickListener(new View.OnClickListener()
    {
      public static ChangeQuickRedirect changeQuickRedirect;

      public void onClick(View paramAnonymousView) {
        Object[] arrayOfObject = { paramAnonymousView };
        ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "be0127267d0ddf7527f4c10f655c5396", 4611686018427387904L))
        {
          PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "be0127267d0ddf7527f4c10f655c5396");
          return;
        }
        // The menu closes first, then the named method is invoked, then a destructive action
        // deletes the row.
        hideContextMenu();

        if (!TextUtils.isEmpty(menuItem.methodName)) {
          // The payload carries row, section, the item's "data" member (or an empty object) and
          // its contextObject (or an empty object). A JSONException is caught and the call goes
          // ahead with whatever keys were already set.
          ViewItemData viewInfo = DMNormalView.getCellItem(DMNormalView.this).getViewInfo();
          JSONObject fullData = viewInfo.jsonData;
          JSONObject paramsJSONObject = new JSONObject();
          try {
            paramsJSONObject.put("row", DMNormalView.this.row);
            paramsJSONObject.put("section", DMNormalView.this.section);

            paramsJSONObject.put("data", fullData.has("data") ? fullData.opt("data") : new JSONObject());
            paramsJSONObject.put("context", viewInfo.contextObject != null ? viewInfo.contextObject : new JSONObject());
          }
          catch (JSONException localJSONException)
          {
          }

          // The method call goes out only when holoAgent implements MethodInvoker; otherwise the
          // payload is dropped.
          if ((DMNormalView.this.holoAgent instanceof MethodInvoker)) {
            ((MethodInvoker)DMNormalView.this.holoAgent).callMethod(menuItem.methodName, paramsJSONObject);
          }

        }

        // A Destructive action asks the item's rowDeleteListener to delete this section and row,
        // whether or not a methodName was given.
        if (DMConstant.ContextActionStyle.Destructive == menuItem.style)
          DMNormalView.getCellItem(DMNormalView.this).rowDeleteListener.onDeleteRow(DMNormalView.getCellItem(DMNormalView.this), DMNormalView.this.section, DMNormalView.this.row);
      }
    });
    ((LinearLayout.LayoutParams)linearLayout.getLayoutParams()).leftMargin = itemMargin;
    ((LinearLayout.LayoutParams)linearLayout.getLayoutParams()).rightMargin = itemMargin;
    // Buttons are appended in contextActions order, since displayContextMenu calls this once per
    // action in a for-each loop.
    this.actionContainer.addView(linearLayout);
    return linearLayout;
  }

  // only "data:image/...;base64,..." URIs are decoded
  private void loadBase64Image(ImageView paramImageView, String paramString)
  {
    Object[] arrayOfObject = { paramImageView, paramString };
    ChangeQuickRedirect localChangeQuickRedirect = changeQuickRedirect;
    if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, false, "8668228a072f8ec8393f6317cab55e58", 4611686018427387904L))
    {
      PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, false, "8668228a072f8ec8393f6317cab55e58");
      return;
    }
    // find() accepts a match anywhere in the string. Group 1 lazily takes non-whitespace after
    // "image/" up to the first ";base64,", and group 2 takes the remaining non-whitespace run.
    Matcher localMatcher = Pattern.compile("data:image/(\\S+?);base64,(\\S+)").matcher(paramString);
    if (localMatcher.find())
    {
      String imageType = localMatcher.group(1);
      String imageData = localMatcher.group(2);
      if ((!TextUtils.isEmpty(imageType)) && (!TextUtils.isEmpty(imageData))) {
        try {
          // Flag 0 is Base64.DEFAULT. Malformed base64 throws IllegalArgumentException, which is
          // caught and printed, leaving the image unchanged. Bytes that are not an image make
          // decodeByteArray return null, and setImageBitmap(null) then clears the view.
          byte[] arrayOfByte = Base64.decode(imageData, 0);
          Bitmap localBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
          paramImageView.setImageBitmap(localBitmap);
        }
        catch (Exception localException) {
          localException.printStackTrace();
        }
      }
    }
  }
}
