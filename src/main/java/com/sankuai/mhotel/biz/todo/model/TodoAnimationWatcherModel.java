/*
 * Tracks whether two list animations have both finished. setAnimationFinished raises one flag for
 * each recognised animation class, isAnimationFinished reports true only once both flags are
 * raised, and clear lowers both so that a new round of reports starts from scratch.
 */
package com.sankuai.mhotel.biz.todo.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.NoProguard;

import java.io.Serializable;

import com.meituan.android.hplus.ripper.block.Block;

@NoProguard
public class TodoAnimationWatcherModel implements Serializable {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Starts false. Only setAnimationFinished sets it to true, and only clear sets it back to false.
   */
  private boolean unConfirmOrderAnimationFinished;

  private boolean unCheckOrderAnimationFinished;

  public TodoAnimationWatcherModel() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fad5b13fdafaa138e66d47285a1045fe", 4611686018427387904L, new Class[0],
        Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fad5b13fdafaa138e66d47285a1045fe", new Class[0], Void.TYPE);
    }
  }

  /**
   * Lowers both flags, so isAnimationFinished stays false until both finish reports arrive again.
   */
  public void clear() {
    unConfirmOrderAnimationFinished = false;
    unCheckOrderAnimationFinished = false;
  }


  /**
   * False until both flags are raised, in either order. A repeated report for the same class
   * changes nothing, so one animation finishing twice never completes the pair.
   */
  public boolean isAnimationFinished() {
    return unConfirmOrderAnimationFinished && unCheckOrderAnimationFinished;
  }

  /**
   * Matches by exact class identity, so a subclass of either animation sets neither flag. Any
   * other Block class is ignored.
   */
  public void setAnimationFinished(Class<? extends Block> animationClass) {
    // If a patch is registered for this method, the call is handed to it and the flag checks below
    // are skipped.
    if (PatchProxy.isSupport(new Object[]{animationClass}, this, changeQuickRedirect, false, "e3c6e2d5de95213e50f7e686ff1af93d", 4611686018427387904L,
        new Class[]{Class.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{animationClass}, this, changeQuickRedirect, false, "e3c6e2d5de95213e50f7e686ff1af93d", new Class[]{Class.class},
          Void.TYPE);
      return;
    }
    if (animationClass == UnConfirmOrderAnimation.class) {
      unConfirmOrderAnimationFinished = true;
    }
    if (animationClass == UnCheckOrderAnimation.class) {
      unCheckOrderAnimationFinished = true;
    }
  }
}
