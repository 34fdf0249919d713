package com.sankuai.mhotel.biz.price.group;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.egg.bean.price.PriceDialogInfo;
import com.sankuai.mhotel.egg.utils.DialogUtils;

import rx.functions.Action1;

/**
 * Callback that builds the confirm dialog from the fetched title and text. It holds the activity
 * and the check flag chosen by the status check.
 */
public class DealChangePriceConfirmActivity$3
  implements Action1<PriceDialogInfo>
{
  public static ChangeQuickRedirect changeQuickRedirect;
  public final DealChangePriceConfirmActivity activity;
  public final boolean noNeedCheck;

  public DealChangePriceConfirmActivity$3(DealChangePriceConfirmActivity activity, boolean noNeedCheck)
  {
    this.activity = activity;
    this.noNeedCheck = noNeedCheck;
  }

  @Override
  public void call(PriceDialogInfo paramPriceDialogInfo)
  {
    if (PatchProxy.isSupport(new Object[] { paramPriceDialogInfo }, this, changeQuickRedirect, false, "a175502f3719e399e35bc0c7badaff73", 4611686018427387904L))
    {
      PatchProxy.accessDispatch(new Object[] { paramPriceDialogInfo }, this, changeQuickRedirect, false, "a175502f3719e399e35bc0c7badaff73");
      return;
    }
    // Nothing is shown when the dialog info is missing or the activity has already been destroyed.
    if ((paramPriceDialogInfo == null) || (!this.activity.isCurActive))
      return;
    // The dialog is stored on the activity field so that both button handlers below can dismiss
    // it.
    this.activity.priceNoCheckDialog = DialogUtils.createConfirmDialog(this.activity, paramPriceDialogInfo.getTitle(), paramPriceDialogInfo.getContent(), "再看看", "提交",
      view -> {
        if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, "fee7a00104e955916416a340ce598d89", 4611686018427387904L))
        {
          PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, "fee7a00104e955916416a340ce598d89");
          return;
        }
        // 再看看 only closes the dialog, and the user stays on the confirm screen.
        DialogUtils.dismissDialog(this.activity.priceNoCheckDialog);
      },
      view -> {
        if (PatchProxy.isSupport(new Object[] { new Byte(this.noNeedCheck ? (byte) 1 : (byte) 0), view }, this, changeQuickRedirect, false, "1809ee1d4f1e7b08b9040c4fe2bac736", 4611686018427387904L))
        {
          PatchProxy.accessDispatch(new Object[] { new Byte(this.noNeedCheck ? (byte) 1 : (byte) 0), view }, this, changeQuickRedirect, false, "1809ee1d4f1e7b08b9040c4fe2bac736");
          return;
        }
        // 提交 starts the submit first, so its progress dialog is shown before this dialog is
        // dismissed.
        this.activity.submitNewDealChangePriceApply(this.noNeedCheck);
        DialogUtils.dismissDialog(this.activity.priceNoCheckDialog);
      });
    DialogUtils.showDialog(this.activity.priceNoCheckDialog);
  }
}
