/*
 * Lays out a strip in which a single video frame bitmap sits between two blank spacers, each half
 * the screen wide. Position 0 and the last position are spacers, and everything in between maps to
 * the frames list shifted by one. setFrame replaces the frame and announces it as an insertion at
 * position 1. When a frame is bound, its ImageView is passed to the BitmapViewModel and sized to
 * keep the bitmap's aspect ratio. Spacer holders take their width once through applyWidth.
 */
package com.meituan.poi.video.page.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.meituan.poi.video.viewmodel.BitmapViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class VideoFrameAdapter extends RecyclerView.Adapter {
  public static ChangeQuickRedirect changeQuickRedirect;

  private Context context;
  private List<BitmapViewModel> frames;
  /**
   * Half the screen width, measured once in the constructor and used as the width of both spacers.
   */
  private int itemWidth;

  public VideoFrameAdapter(Context context) {
    Object[] objArr = {context};
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b131959e32cb697bb63be6a3029f3b24", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b131959e32cb697bb63be6a3029f3b24");
      return;
    }
    this.frames = new ArrayList<>();
    this.itemWidth = 0;
    setContext(context);
    // This reads the stored field, so it depends on setContext having received a non-null context
    // just above.
    WindowManager systemService = (WindowManager) this.context.getSystemService("window");
    Point point = new Point();
    systemService.getDefaultDisplay().getSize(point);
    // On a 1080 px wide display, each spacer becomes 540 px.
    this.itemWidth = point.x / 2;
  }

  @Override
  public int getItemViewType(int i) {
    Object[] objArr = {new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d3e6cbe2e96c3c6e23a9e5193e75a98d", 4611686018427387904L)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d3e6cbe2e96c3c6e23a9e5193e75a98d")).intValue();
    } else if (i == 0 || i == getItemCount() - 1) {
      return 0;
    } else {
      return 1;
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    Object[] objArr = {viewGroup, new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a873ffe2feeed53e585bd2e345ec94f", 4611686018427387904L)) {
      return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a873ffe2feeed53e585bd2e345ec94f");
    } else if (i == 1) {
      return new FrameImageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.view_frame_image, viewGroup, false));
    } else {
      return new EmptyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_empty, viewGroup, false));
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder uVar, int i) {
    Object[] objArr = {uVar, new Integer(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bd781a93084076eaa43d0edb98742c75", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bd781a93084076eaa43d0edb98742c75");
      return;
    }
    if (uVar instanceof FrameImageViewHolder) {
      // Subtracting one skips the leading spacer, so adapter position 1 reads frames[0].
      BitmapViewModel bitmapViewModel = this.frames.get(i - 1);
      Bitmap bitmap = bitmapViewModel.getBitmap();
      ImageView imageView = ((FrameImageViewHolder) uVar).frameImage;
      // Without a bitmap or an image view, the holder keeps whatever size and image it had before.
      if (imageView == null || bitmap == null) {
        return;
      }
      bitmapViewModel.setImageView(imageView);
      ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      // The width follows the layout height to keep the aspect ratio: a 1280x720 bitmap in a 180
      // px tall view scales by 0.25, which gives a width of 320.
      float height = ((float) layoutParams.height) / ((float) bitmap.getHeight());
      layoutParams.width = Math.round(((float) bitmap.getWidth()) * height);
      imageView.setLayoutParams(layoutParams);
      imageView.setImageBitmap(bitmap);
    } else if (uVar instanceof EmptyViewHolder) {
      ((EmptyViewHolder) uVar).applyWidth(this.itemWidth);
    }
  }

  @Override
  public int getItemCount() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9c1d9b2ed6353e11b516eb297f313db7", 4611686018427387904L)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9c1d9b2ed6353e11b516eb297f313db7")).intValue();
    }
    // Two extra items for the leading and trailing spacers, so even with no frame the list shows
    // both spacers.
    return this.frames.size() + 2;
  }

  public int getItemWidth() {
    return this.itemWidth;
  }

  /**
   * Keeps at most one frame: any earlier frame is dropped before the new one is added.
   */
  public void setFrame(BitmapViewModel bitmapViewModel) {
    Object[] objArr = {bitmapViewModel};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27ac021eb6e0ff7645f5428b50868239", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27ac021eb6e0ff7645f5428b50868239");
      return;
    }
    this.frames.clear();
    if (bitmapViewModel == null) {
      return;
    }
    this.frames.add(bitmapViewModel);
    // Position 1 is the slot right after the leading spacer.
    notifyItemInserted(1);
  }

  public void setContext(Context context2) {
    Object[] objArr = {context2};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bbd5fc85392436249950e6649092e970", 4611686018427387904L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bbd5fc85392436249950e6649092e970");
    } else if (context2 != null) {
      // Null is ignored so the earlier context stays; the application context is kept instead of
      // the caller's.
      this.context = context2.getApplicationContext();
    }
  }

  public static class FrameImageViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ImageView frameImage;

    public FrameImageViewHolder(View view) {
      super(view);
      this.frameImage = (ImageView) view.findViewById(R.id.frame_imageview);
    }
  }

  public static class EmptyViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set on the first applyWidth call; it makes later calls on the same holder no-ops, even with
     * a different width.
     */
    private boolean widthApplied;

    private View view;

    public EmptyViewHolder(View view) {
      super(view);
      Object[] objArr = {view};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b569c3616e9618fa4c92bfda745dcb27", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b569c3616e9618fa4c92bfda745dcb27");
        return;
      }
      this.widthApplied = false;
      this.view = view;
    }

    public void applyWidth(int i) {
      Object[] objArr = {new Integer(i)};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a24f95780c4907e9c058660c0c934e60", 4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a24f95780c4907e9c058660c0c934e60");
        return;
      }
      if (this.widthApplied) {
        return;
      }
      this.widthApplied = true;
      // The flag is already set at this point, so a holder whose view has no layout params keeps
      // its inflated width.
      ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
      if (layoutParams != null) {
        layoutParams.width = i;
        this.view.setLayoutParams(layoutParams);
      }
    }
  }
}
