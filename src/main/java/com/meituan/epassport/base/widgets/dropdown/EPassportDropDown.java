/*
 * Turns a TextView into the trigger for a popup list of DropModelInterface items. Construction
 * inflates a full-size transparent PopupWindow that holds a DropDownListView. setData stores the
 * list and, when it is non-empty, binds it through a fresh EPassportDropDownAdapter. showDropDown
 * anchors the popup below a view and marks this view selected, while hideDropdown clears the
 * selection and dismisses it; both act only when the context is a FragmentActivity. The cancelable
 * flag, shared by setCancelable, the touch handler and the dismiss listener, decides whether
 * touches close the popup and whether this view stays clickable after a dismiss.
 */
package com.meituan.epassport.base.widgets.dropdown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

/**
 * Generic dropdown view whose items must implement DropModelInterface; the popup and its list view
 * are built once in the constructor and reused for every show and hide.
 */
@SuppressLint("AppCompatCustomView")
public class EPassportDropDown<T extends DropModelInterface> extends TextView {

  /**
   * Static hook passed to every PatchProxy check in this class; each method runs its own body only
   * when PatchProxy.isSupport does not report a redirect for it, and otherwise hands the call to
   * PatchProxy.accessDispatch.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Last list given to setData, kept even when it is null or empty; handleData hands it to the
   * adapter.
   */
  protected List<T> mData;
  protected Context context;

  /**
   * Stored raw and read back only through getOnItemClickListener; the adapter is given this view,
   * so it can fetch the listener from there.
   */
  protected OnDropDownItemClickListener mOnItemClickListener;
  protected OnDropDownDismissListener mDismissListener;
  /**
   * Defaults to true in the three-argument constructor; when false, touches on the popup root no
   * longer hide it, outside touches no longer dismiss it, and the view stays unclickable after a
   * dismiss.
   */
  protected boolean cancelable;
  protected PopupWindow mPopupWindow;

  /**
   * List view found inside the inflated popup layout; handleData gives it a new adapter on each
   * non-empty setData.
   */
  private DropDownListView mOneLevelListView;

  /**
   * Delegates to the two-argument constructor, so all setup has already run in the three-argument
   * one before the patch check below.
   */
  public EPassportDropDown(Context context) {
    this(context, null);
    if (PatchProxy.isSupport(
      new Object[] {context},
      this,
      changeQuickRedirect,
      false,
      "cd94aeb9f3e6ebcfde5f6cc05a66578d",
      4611686018427387904L
    )) {
      PatchProxy.accessDispatch(
        new Object[] {context},
        this,
        changeQuickRedirect,
        false,
        "cd94aeb9f3e6ebcfde5f6cc05a66578d"
      );
    }
  }

  public EPassportDropDown(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
    if (PatchProxy.isSupport(
      new Object[] {context, attrs},
      this,
      changeQuickRedirect,
      false,
      "f053fd7e2b8e6d95c4c9e3bd616bcd37",
      4611686018427387904L
    )) {
      PatchProxy.accessDispatch(
        new Object[] {context, attrs},
        this,
        changeQuickRedirect,
        false,
        "f053fd7e2b8e6d95c4c9e3bd616bcd37"
      );
    }
  }

  /**
   * Every other constructor ends here; the fields are set and init builds the popup only when no
   * patch redirect takes over.
   */
  public EPassportDropDown(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (PatchProxy.isSupport(
      new Object[] {context, attrs, new Integer(defStyleAttr)},
      this,
      changeQuickRedirect,
      false,
      "b303abe8e68b86627ff1c50aabbeee89",
      4611686018427387904L
    )) {
      PatchProxy.accessDispatch(
        new Object[] {context, attrs, new Integer(defStyleAttr)},
        this,
        changeQuickRedirect,
        false,
        "b303abe8e68b86627ff1c50aabbeee89"
      );
      return;
    }
    // Set before init so the touch and dismiss handlers created there see the default.
    cancelable = true;
    this.context = context;
    init();
  }

  private void init() {
    if (PatchProxy.isSupport(
      new Object[] {},
      this,
      changeQuickRedirect,
      false,
      "9f1605df9fa83255255afa10e92d98f9",
      4611686018427387904L
    )) {
      PatchProxy.accessDispatch(
        new Object[] {},
        this,
        changeQuickRedirect,
        false,
        "9f1605df9fa83255255afa10e92d98f9"
      );
      return;
    }
    // Inflated with a null parent, so layout attributes on the root element are not applied; the
    // padding is cleared so the list can fill the popup.
    LinearLayout popupWindowRoot = (LinearLayout) LayoutInflater.from(getContext())
      .inflate(R.layout.epassport_pop_up_window, null);
    popupWindowRoot.setPadding(0, 0, 0, 0);

    mOneLevelListView = (DropDownListView) popupWindowRoot.findViewById(R.id.drop_down_list_view);

    // The window fills all the space it is given, so touches beside the list land on
    // popupWindowRoot rather than outside the window; showDropDown may later shrink its height.
    mPopupWindow = new PopupWindow(popupWindowRoot, ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    );
    // Outside touches dismiss the popup only while cancelable, since setCancelable rewrites this
    // flag.
    mPopupWindow.setTouchable(true);
    mPopupWindow.setOutsideTouchable(true);
    // A background drawable is set because PopupWindow on older platform versions reacts to
    // outside touches only when it has one.
    mPopupWindow.setBackgroundDrawable(
      new ColorDrawable(
        getResources().getColor(R.color.epassport_color_transparent)
      )
    );
    // Lets the content view take focus in touch mode.
    mPopupWindow.getContentView().setFocusableInTouchMode(true);
    mPopupWindow.getContentView().setFocusable(true);
    // Touches that reach the root, meaning those the list does not consume, hide the popup when
    // cancelable; returning false leaves the event unconsumed.
    popupWindowRoot.setOnTouchListener((v, event) -> {
      if (PatchProxy.isSupport(
        new Object[] {v, event},
        this,
        changeQuickRedirect,
        false,
        "11e6a4f260dcbad0566434545a27fec4",
        4611686018427387904L
      )) {
        return (Boolean) PatchProxy.accessDispatch(
          new Object[] {v, event},
          this,
          changeQuickRedirect,
          false,
          "11e6a4f260dcbad0566434545a27fec4"
        );
      } else {
        if (PatchProxy.isSupport(
          new Object[] {v, event},
          this,
          changeQuickRedirect,
          false,
          "eae0c48d3f13417b266aeef6bd960a37",
          4611686018427387904L
        )) {
          return (Boolean) PatchProxy.accessDispatch(
            new Object[] {v, event},
            this,
            changeQuickRedirect,
            false,
            "eae0c48d3f13417b266aeef6bd960a37"
          );
        } else {
          if (cancelable) {
            hideDropdown();
          }
          return false;
        }
      }
    });
    // Runs after every dismissal, whether it comes from hideDropdown, the root touch handler or an
    // outside touch.
    mPopupWindow.setOnDismissListener(() -> {
      if (PatchProxy.isSupport(
        new Object[] {},
        this,
        changeQuickRedirect,
        false,
        "0b8b4a17797601f77444fffd6f059b89",
        4611686018427387904L
      )) {
        PatchProxy.accessDispatch(
          new Object[] {},
          this,
          changeQuickRedirect,
          false,
          "0b8b4a17797601f77444fffd6f059b89"
        );
      } else {
        if (PatchProxy.isSupport(
          new Object[] {},
          this,
          changeQuickRedirect,
          false,
          "a79d5b180bd2225f06a0819ee6e1afd5",
          4611686018427387904L
        )) {
          PatchProxy.accessDispatch(
            new Object[] {},
            this,
            changeQuickRedirect,
            false,
            "a79d5b180bd2225f06a0819ee6e1afd5"
          );
        } else {
          // The popup is already closed here, so hideDropdown only clears the selected state; its
          // isShowing check keeps it from dismissing again.
          hideDropdown();
          // Clicks are disabled first, so a tap that lands within the 200 ms window cannot trigger
          // this view's click handling.
          setClickable(false);
          if (mDismissListener != null) {
            mDismissListener.dismiss();
          }
          // Clickability is restored 200 ms after the popup is dismissed.
          new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (PatchProxy.isSupport(
              new Object[] {},
              this,
              changeQuickRedirect,
              false,
              "e1d1e33391c7a8f30cfe36cd1252cd61",
              4611686018427387904L
            )) {
              PatchProxy.accessDispatch(
                new Object[] {},
                this,
                changeQuickRedirect,
                false,
                "e1d1e33391c7a8f30cfe36cd1252cd61"
              );
            } else {
              if (PatchProxy.isSupport(
                new Object[] {},
                this,
                changeQuickRedirect,
                false,
                "ceac3a42e737b614819a9b6c74f2fec5",
                4611686018427387904L
              )) {
                PatchProxy.accessDispatch(
                  new Object[] {},
                  this,
                  changeQuickRedirect,
                  false,
                  "ceac3a42e737b614819a9b6c74f2fec5"
                );
              } else {
                // This restores the clickability chosen by setCancelable.
                setClickable(cancelable);
              }
            }
          }, 200);
        }
      }
    });
  }

  /**
   * Must be called after construction, because it writes to mPopupWindow, which only init creates.
   * It takes effect at once: outside touches start or stop dismissing the popup, and the view's
   * clickability follows the flag.
   */
  public void setCancelable(boolean cancelable) {
    if (PatchProxy.isSupport(
      new Object[] {new Byte(cancelable ? (byte) 1 : (byte) 0)},
      this,
      changeQuickRedirect,
      false,
      "4be585fff61bbfed9fe8c5edb5bab322",
      4611686018427387904L
    )) {
      PatchProxy.accessDispatch(
        new Object[] {new Byte(cancelable ? (byte) 1 : (byte) 0)},
        this,
        changeQuickRedirect,
        false,
        "4be585fff61bbfed9fe8c5edb5bab322"
      );
      return;
    }
    this.cancelable = cancelable;
    mPopupWindow.setOutsideTouchable(cancelable);
    setClickable(cancelable);
  }

  /**
   * Returns without changes unless the context is a FragmentActivity, which is also what makes the
   * Activity cast below valid.
   */
  public void hideDropdown() {
    if (PatchProxy.isSupport(
      new Object[] {},
      this,
      changeQuickRedirect,
      false,
      "e7c80bba1a45b6aa3d0b316b7d9c0fbf",
      4611686018427387904L
    )) {
      PatchProxy.accessDispatch(
        new Object[] {},
        this,
        changeQuickRedirect,
        false,
        "e7c80bba1a45b6aa3d0b316b7d9c0fbf"
      );
      return;
    }
    if (!(context instanceof FragmentActivity)) {
      return;
    }
    // The selected state is cleared even when the popup is not showing.
    setSelected(false);
    // Dismissal is skipped while the activity is finishing; in that case only the selected state
    // changes.
    if (null != mPopupWindow && mPopupWindow.isShowing()
      && !((Activity) context).isFinishing()) {
      mPopupWindow.dismiss();
    }
  }

  /**
   * Anchors the popup to view, which may differ from this view. A null view or a
   * non-FragmentActivity context makes the call a no-op. If the popup is already showing, it is
   * left as is, but this view is still marked selected.
   */
  public void showDropDown(final View view) {
    if (PatchProxy.isSupport(
      new Object[] {view},
      this,
      changeQuickRedirect,
      false,
      "25eefb2fb0decbb8102adb8893bc8d23",
      4611686018427387904L
    )) {
      PatchProxy.accessDispatch(
        new Object[] {view},
        this,
        changeQuickRedirect,
        false,
        "25eefb2fb0decbb8102adb8893bc8d23"
      );
      return;
    }
    if (!(context instanceof FragmentActivity)) {
      return;
    }
    if (view == null) {
      return;
    }
    setSelected(true);
    if (null != mPopupWindow && !mPopupWindow.isShowing()
      && !((Activity) context).isFinishing()) {
      // Posting defers the show until this view's message queue runs it. The anchor and its window
      // token are checked again at that point, because a popup cannot be shown before the anchor
      // is attached to a window.
      post(() -> {
        if (PatchProxy.isSupport(
          new Object[] {},
          this,
          changeQuickRedirect,
          false,
          "c98c70b844c585f4ad16bbc679c981a5",
          4611686018427387904L
        )) {
          PatchProxy.accessDispatch(
            new Object[] {},
            this,
            changeQuickRedirect,
            false,
            "c98c70b844c585f4ad16bbc679c981a5"
          );
        } else {
          if (PatchProxy.isSupport(
            new Object[] {view},
            this,
            changeQuickRedirect,
            false,
            "a19d03c167a701d6e113f28eeef7d055",
            4611686018427387904L
          )) {
            PatchProxy.accessDispatch(
              new Object[] {view},
              this,
              changeQuickRedirect,
              false,
              "a19d03c167a701d6e113f28eeef7d055"
            );
          } else {
            if (view == null || view.getWindowToken() == null) {
              return;
            }
            // Before Android N the platform places the popup below the anchor itself, one pixel
            // down.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
              mPopupWindow.showAsDropDown(view, 0, 1);
            } else {
              // Place the popup right below the anchor and fit it into the remaining visible height.
              final Rect rect = new Rect();
              ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
              int[] location = new int[2];
              view.getLocationInWindow(location);
              // Example: a visible frame bottom of 1920 and an anchor whose top is at 300 in its
              // window and which is 120 tall give offsetY 421 and a height of 1499.
              int offsetY = location[1] + view.getHeight() + 1;
              int height = rect.bottom - offsetY;
              // An anchor at or below the visible bottom leaves zero or negative room;
              // WRAP_CONTENT then lets the popup size itself to the list.
              if (height <= 0) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
              }
              mPopupWindow.setHeight(height);
              mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, offsetY);
            }
          }
        }
      });
    }
  }

  /**
   * Uses this view as the anchor.
   */
  public void showDropDown() {
    if (PatchProxy.isSupport(
      new Object[] {},
      this,
      changeQuickRedirect,
      false,
      "4adb92f568f40c2412e67f98e6dc316a",
      4611686018427387904L
    )) {
      PatchProxy.accessDispatch(
        new Object[] {},
        this,
        changeQuickRedirect,
        false,
        "4adb92f568f40c2412e67f98e6dc316a"
      );
      return;
    }
    showDropDown(this);
  }

  /**
   * The field is replaced before any check, so null or empty input still overwrites mData but
   * leaves the list showing the previous adapter's items.
   */
  public void setData(List<T> optionData) {
    if (PatchProxy.isSupport(
      new Object[] {optionData},
      this,
      changeQuickRedirect,
      false,
      "95389b6107f1c819ec4b7e08d25c726a",
      4611686018427387904L
    )) {
      PatchProxy.accessDispatch(
        new Object[] {optionData},
        this,
        changeQuickRedirect,
        false,
        "95389b6107f1c819ec4b7e08d25c726a"
      );
      return;
    }
    this.mData = optionData;
    if (mData == null) {
      return;
    }
    if (verifyData()) {
      handleData();
    }
  }

  /**
   * The instanceof test also fails for null, so this returns true only for a non-null, non-empty
   * list.
   */
  public boolean verifyData() {
    if (PatchProxy.isSupport(
      new Object[] {},
      this,
      changeQuickRedirect,
      false,
      "0c89d28342ede069bcf2e00fae82aa9c",
      4611686018427387904L
    )) {
      return (Boolean) PatchProxy.accessDispatch(
        new Object[] {},
        this,
        changeQuickRedirect,
        false,
        "0c89d28342ede069bcf2e00fae82aa9c"
      );
    }
    if (!(this.mData instanceof List)) {
      return false;
    }
    return !(this.mData == null || this.mData.isEmpty());
  }

  /**
   * Builds a new adapter on each call and passes it this view. It attaches the adapter to the list
   * before pushing mData into it.
   */
  public void handleData() {
    if (PatchProxy.isSupport(
      new Object[] {},
      this,
      changeQuickRedirect,
      false,
      "686db085e77f106c127696e9670ff6ab",
      4611686018427387904L
    )) {
      PatchProxy.accessDispatch(
        new Object[] {},
        this,
        changeQuickRedirect,
        false,
        "686db085e77f106c127696e9670ff6ab"
      );
      return;
    }
    EPassportDropDownAdapter adapter = new EPassportDropDownAdapter(context, this);
    mOneLevelListView.setAdapter(adapter);
    adapter.update(mData);
  }

  /**
   * Called from the popup's dismiss listener on every dismissal, after this view has been made
   * unclickable.
   */
  public interface OnDropDownDismissListener {

    void dismiss();
  }

  /**
   * Typed item callback; the setter and getter below use the raw type, so the item type is not
   * checked at compile time.
   */
  public interface OnDropDownItemClickListener<T> {

    void onItemClick(T item);
  }

  /**
   * Replaces any previous listener; null is stored as given.
   */
  public void setOnItemClickListener(OnDropDownItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  public OnDropDownItemClickListener getOnItemClickListener() {
    return this.mOnItemClickListener;
  }
}
