/*
 * Turns a list of StepDetail objects into a row of step cards, each sized to 77% of the screen
 * width, followed by one blank spacer sized to 23%. setSteps replaces the whole list and redraws
 * everything. setCurrentStep moves the progress marker and refreshes the affected cards with the
 * "REFRESH_POINT" payload. The three-argument onBindViewHolder turns that payload into a lighter
 * update of the ring, the point and the text colour only. Both bind paths read the same
 * currentStep and share one blinking animation instance. The constructor needs a non-null context,
 * because inflating, measuring and resource lookups all use the stored application context.
 */
package com.meituan.poi.video.page.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.meituan.poi.video.model.StepDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class ShootBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * A single Animation instance, started on whichever point view belongs to the current step.
   */
  private Animation blinkAnimation;
  private Context context;
  /**
   * Zero means not measured yet; onCreateViewHolder fills it in once and keeps it for later
   * holders.
   */
  private int screenWidth;
  private List<StepDetail> steps;
  /**
   * Index of the active step; -1 means none is active, so every card draws as upcoming.
   */
  private int currentStep;

  public ShootBottomAdapter(Context context) {
    Object[] objArr = {context};
    // If a replacement is registered on changeQuickRedirect, PatchProxy runs it and the body below
    // is skipped; most methods in this class open with the same guard.
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cafaa876a2846539ce5571bb9292801c", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cafaa876a2846539ce5571bb9292801c");
      return;
    }
    this.steps = new ArrayList();
    this.currentStep = -1;
    this.screenWidth = 0;
    setContext(context);
    // Loaded from the constructor argument rather than the stored field, so it works even before
    // setContext has stored anything.
    this.blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.video_alpha_anim);
    this.blinkAnimation.setInterpolator(new LinearInterpolator());
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    Object[] objArr = {viewGroup, new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ff407e1a51cc88c0d5d4951f317b4f3", 4611686018427387904L)) {
      return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ff407e1a51cc88c0d5d4951f317b4f3");
    }
    // The screen width is read from the default display on the first holder creation only, and is
    // then reused.
    if (this.screenWidth == 0) {
      WindowManager systemService = (WindowManager) this.context.getSystemService("window");
      Point point = new Point();
      systemService.getDefaultDisplay().getSize(point);
      this.screenWidth = point.x;
    }

    if (i == 0) {
      // View type 0 is a step card. At a 1080 px screen width, 1080 * 0.77 = 831.6, which is cast
      // down to 831 px.
      ShootBottomStepHolder stepHolder = new ShootBottomStepHolder(LayoutInflater.from(this.context).inflate(R.layout.view_shoot_bottom, viewGroup, false));
      ViewGroup.LayoutParams layoutParams = stepHolder.itemView.getLayoutParams();
      layoutParams.width = (int) (this.screenWidth * 0.77f);
      stepHolder.itemView.setLayoutParams(layoutParams);
      return stepHolder;
    }
    // Any other type is the trailing spacer. At 1080 px, 1080 * 0.23 = 248.4, which becomes 248
    // px, so one card plus the spacer spans about the full screen.
    ShootBottomEmptyHolder emptyHolder = new ShootBottomEmptyHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_empty, viewGroup, false));
    ViewGroup.LayoutParams layoutParams2 = emptyHolder.itemView.getLayoutParams();
    layoutParams2.width = (int) (this.screenWidth * 0.23f);
    emptyHolder.itemView.setLayoutParams(layoutParams2);
    return emptyHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder uVar, int i) {
    Object[] objArr = {uVar, new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "69f4745a2af03536741a3ef7f96def31", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "69f4745a2af03536741a3ef7f96def31");
      return;
    }
    int size = this.steps.size();
    // The spacer sits at position steps.size(), so it and any stale position past the list are
    // left unbound.
    if (i >= size) {
      return;
    }
    if (uVar instanceof ShootBottomStepHolder) {
      ShootBottomStepHolder stepHolder = (ShootBottomStepHolder) uVar;
      StepDetail stepDetail = this.steps.get(i);
      // The label gets a 1-based index and the total; the second of four steps passes 2 and 4 to
      // the format string.
      stepHolder.stepText.setText(context.getResources().getString(R.string.poi_video_shoot_bottom_step, (i + 1), size));
      stepHolder.titleText.setText(stepDetail.getTitle());
      stepHolder.descText.setText(stepDetail.getSubtitle());

      // Steps before the current one show the done icon with no point, the current one shows the
      // active ring plus the blinking point, and later ones show neither.
      if (i < this.currentStep) {
        stepHolder.ringView.setBackgroundResource(R.drawable.icon_shoot_statue_done);
        stepHolder.ringView.setVisibility(View.VISIBLE);
        stepHolder.pointView.setVisibility(View.GONE);
        stepHolder.pointView.clearAnimation();
      } else if (i == this.currentStep) {
        stepHolder.ringView.setBackgroundResource(R.drawable.bg_shoot_status_on);
        stepHolder.ringView.setVisibility(View.VISIBLE);
        stepHolder.pointView.setVisibility(View.VISIBLE);
        stepHolder.pointView.startAnimation(this.blinkAnimation);
      } else {
        stepHolder.ringView.setVisibility(View.GONE);
        stepHolder.pointView.setVisibility(View.GONE);
        stepHolder.pointView.clearAnimation();
      }
      // The connector line is hidden only on the last card, so it appears only between consecutive
      // steps.
      if (i == this.steps.size() - 1) {
        stepHolder.stepLineView.setVisibility(View.GONE);
      } else {
        stepHolder.stepLineView.setVisibility(View.VISIBLE);
      }
      // Position 0 always gets colour 5, even while currentStep is -1; other steps get it once
      // they are at or before the current step, and otherwise colour 9.
      final int color = (i == 0 || i <= this.currentStep) ?
          context.getResources().getColor(R.color.poi_video_text_color_5) : context.getResources().getColor(R.color.poi_video_text_color_9);
      stepHolder.stepText.setTextColor(color);
      stepHolder.titleText.setTextColor(color);
      stepHolder.descText.setTextColor(color);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder uVar, int i, @NonNull List<Object> list) {
    Object[] objArr = {uVar, new Integer(i), list};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5a1a5f5cec9b93902e1da6daf68bffc", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5a1a5f5cec9b93902e1da6daf68bffc");
      return;
    }
    super.onBindViewHolder(uVar, i, list);
    if (list.size() <= 0 || list.get(0) == null || !"REFRESH_POINT".equals(list.get(0))) {
      onBindViewHolder(uVar, i);
      return;
    }
    if (i >= this.steps.size()) {
      return;
    }
    if (uVar instanceof ShootBottomStepHolder) {
      ShootBottomStepHolder stepHolder = (ShootBottomStepHolder) uVar;
      // Repeats the status and colour rules of the full bind but leaves the texts, the connector
      // line and the point's running animation as they were last bound.
      if (i < this.currentStep) {
        stepHolder.ringView.setBackgroundResource(R.drawable.icon_shoot_statue_done);
        stepHolder.ringView.setVisibility(View.VISIBLE);
        stepHolder.pointView.setVisibility(View.GONE);
      } else if (i == this.currentStep) {
        stepHolder.ringView.setBackgroundResource(R.drawable.bg_shoot_status_on);
        stepHolder.ringView.setVisibility(View.VISIBLE);
        stepHolder.pointView.setVisibility(View.VISIBLE);
      } else {
        stepHolder.ringView.setVisibility(View.GONE);
        stepHolder.pointView.setVisibility(View.GONE);
      }
      final int color = (i == 0 || i <= this.currentStep) ?
          context.getResources().getColor(R.color.poi_video_text_color_5) : context.getResources().getColor(R.color.poi_video_text_color_9);
      stepHolder.stepText.setTextColor(color);
      stepHolder.titleText.setTextColor(color);
      stepHolder.descText.setTextColor(color);
    }
  }

  @Override
  public int getItemCount() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "82a172a595318ea463820d038cf33574", 4611686018427387904L)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "82a172a595318ea463820d038cf33574")).intValue();
    }
    // One extra item for the trailing spacer, so an empty step list still yields a single spacer
    // item.
    return this.steps.size() + 1;
  }

  @Override
  public int getItemViewType(int i) {
    Object[] objArr = {new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c559bf5736a88e60d6f60fb785c82c6", 4611686018427387904L)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c559bf5736a88e60d6f60fb785c82c6")).intValue();
    } else if (i == this.steps.size()) {
      return 1;
    } else {
      return 0;
    }
  }

  /**
   * Returns the adapter's own list, not a copy; changes made through it are not shown until a
   * notify call.
   */
  public List<StepDetail> getSteps() {
    return this.steps;
  }

  public void setContext(Context context) {
    Object[] objArr = {context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "430cbc233c8b8181adf10c52c13b9934", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "430cbc233c8b8181adf10c52c13b9934");
    } else if (context != null) {
      this.context = context.getApplicationContext();
    }
  }

  @SuppressLint("NotifyDataSetChanged")
  public void setSteps(List<StepDetail> list) {
    Object[] objArr = {list};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe29a87b77a690796444b3db530a2098", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe29a87b77a690796444b3db530a2098");
      return;
    }
    // The old steps are removed first, so a null list leaves the adapter with only the spacer
    // before the full refresh.
    this.steps.clear();
    if (list == null) {
      notifyDataSetChanged();
      return;
    }
    this.steps.addAll(list);
    notifyDataSetChanged();
  }

  /**
   * Moves the active step and redraws only the cards whose status can change, using the
   * partial-bind payload.
   */
  public void setCurrentStep(int i) {
    Object[] objArr = {new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2d47060968e7c6bb314ec0a7c08eeb7b", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2d47060968e7c6bb314ec0a7c08eeb7b");
    } else if (i != this.currentStep && i < this.steps.size()) {
      int i2 = this.currentStep;
      this.currentStep = i;
      // The start of the range is always position 0, also on the first call while currentStep is
      // still -1, so the refresh covers 0 through the larger index. Going from step 1 to step
      // 3 refreshes 4 items starting at 0.
      int min = Math.max(0, Math.min(0, Math.min(i2, this.currentStep)));
      notifyItemRangeChanged(min, Math.max(0, Math.max(i2, this.currentStep)) - min + 1, "REFRESH_POINT");
    }
  }

  /**
   * Caches the child views of one view_shoot_bottom card so that binding does not look them up
   * again.
   */
  public static class ShootBottomStepHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView descText;
    public View pointView;
    public View ringView;
    public View rootView;
    public View stepLineView;
    public TextView stepText;
    public TextView titleText;

    public ShootBottomStepHolder(@NonNull View view) {
      super(view);
      this.rootView = view;
      this.stepText = (TextView) view.findViewById(R.id.shoot_bottom_step);
      this.titleText = (TextView) view.findViewById(R.id.shoot_bottom_title);
      this.descText = (TextView) view.findViewById(R.id.shoot_bottom_desc);
      this.ringView = view.findViewById(R.id.shoot_bottom_ring);
      this.pointView = view.findViewById(R.id.shoot_bottom_point);
      this.stepLineView = view.findViewById(R.id.shoot_bottom_step_line);
    }
  }

  /**
   * Holds the blank spacer item; it needs no fields because the only thing set on it is its width,
   * at creation.
   */
  public static class ShootBottomEmptyHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ShootBottomEmptyHolder(@NonNull View view) {
      super(view);
    }
  }
}
