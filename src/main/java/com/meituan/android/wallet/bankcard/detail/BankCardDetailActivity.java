/*
 * Screen that shows one bank card's details and offers an unbind action. onCreate decodes the card
 * from the "bankcard" intent extra with Gson. Only when that yields a card does bindCardDetail
 * fill the text fields and the icon, set up the background and attach the unbind listener. The
 * background URL is handed to Picasso with imageTarget, which is created in the constructor; its
 * callbacks send the bitmap or the error drawable through setCardBackground onto the stored
 * layout. Clicking unbind starts UnBindBankCardActivity with the card id.
 */
package com.meituan.android.wallet.bankcard.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.pay.utils.StringUtils2;
import com.meituan.android.paycommon.lib.activity.PayBaseActivity;
import com.meituan.android.paycommon.lib.utils.ImageUrlUtils;
import com.meituan.android.wallet.bankcard.unbind.UnBindBankCardActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BankCardDetailActivity extends PayBaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null when there is no intent, the extra is absent or Gson yields null, and in that
     * case no view is bound.
     */
    private BankCardDetail bankCard;
    /**
     * Assigned in bindCardDetail; setCardBackground skips any update while it is still null.
     */
    private LinearLayout background;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement, it runs instead and the whole body, including
        // super.onCreate, is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7f5cb55ab81a11d95d9cb301f1375839", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7f5cb55ab81a11d95d9cb301f1375839");
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet__bankcard_detail);
        getSupportActionBar().setTitle(R.string.wallet__bankcard_detail_title);
        if (getIntent() != null) {
            bankCard = new Gson().fromJson(getIntent().getStringExtra("bankcard"), BankCardDetail.class);
        }
        // Returning here leaves the layout empty and the unbind button without a listener.
        if (bankCard == null) {
            return;
        }
        bindCardDetail();
    }

    private void bindCardDetail() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "c9de73994fb02785ae20ca3fdda635ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "c9de73994fb02785ae20ca3fdda635ba");
            return;
        }

        TextView bankName = (TextView) findViewById(R.id.bank_name);
        // Bank name and last digits are joined with no separator, so "Bank" and "1234" render as
        // "Bank1234".
        bankName.setText(bankCard.getBankName() + bankCard.getLastDigits());
        TextView tips = (TextView) findViewById(R.id.tips);
        tips.setText(getString(R.string.wallet__bankcard_detail_bankcard_number_prefix) + bankCard.getCardNumber());
        TextView maxAmountPerTime = (TextView) findViewById(R.id.max_amount_per_time);
        // Each limit is shortened by StringUtils2.formatShort and then inserted into the
        // wallet__text_money format string.
        maxAmountPerTime.setText(getString(R.string.wallet__text_money, StringUtils2.formatShort(bankCard.getMaxAmountPerTime())));
        TextView maxAmountPerDay = (TextView) findViewById(R.id.max_amount_per_day);
        maxAmountPerDay.setText(getString(R.string.wallet__text_money, StringUtils2.formatShort(bankCard.getMaxAmountPerDay())));
        ImageView icon = (ImageView) findViewById(R.id.bank_icon);
        background = (LinearLayout) findViewById(R.id.bankcard_background);
        // The listener is attached only here, so unbind responds only after a card has been
        // parsed.
        findViewById(R.id.unbind).setOnClickListener(this);
        // Without an icon URL the default bank icon is set directly; with one, the URL resolved by
        // ImageUrlUtils is handed to Picasso along with the same default drawable and the icon
        // view.
        if (!TextUtils.isEmpty(bankCard.getIconUrl())) {
            Picasso.k(this).c(ImageUrlUtils.getImageUrl(bankCard.getIconUrl())).c(R.drawable.wallet__ic_bank).a(icon);
        } else {
            icon.setImageResource(R.drawable.wallet__ic_bank);
        }

        // The background is handed to imageTarget rather than a view, because the result must
        // become the LinearLayout's background through setCardBackground.
        if (!TextUtils.isEmpty(bankCard.getBackgroundUrl())) {
            Picasso.k(this).c(ImageUrlUtils.getImageUrl(bankCard.getBackgroundUrl())).c(R.drawable.wallet__bankcard_list_item_background_default).a(imageTarget);
        } else {
            setCardBackground(getResources().getDrawable(R.drawable.wallet__bankcard_list_item_background_default));
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "59ecf5a2fc5857b661974eb193eae9be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "59ecf5a2fc5857b661974eb193eae9be");
            return;
        }

        // Only the unbind view is handled; any other id falls through with no effect.
        int id = v.getId();
        if (id == R.id.unbind) {
            Intent intent = new Intent(this, UnBindBankCardActivity.class);
            // The outgoing extra is the int card id, or 0 with no card, under the same "bankcard"
            // key that carries JSON text into this screen.
            intent.putExtra("bankcard", (bankCard != null) ? bankCard.getId() : 0);
            startActivity(intent);
        }
    }

    /**
     * Picasso holds Targets weakly, so keeping this one in a field keeps its callbacks reachable
     * while the activity lives.
     */
    public Target imageTarget;

    public BankCardDetailActivity() {
        // If a patch replaces the constructor, imageTarget is never assigned and stays null.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "4fcd0402b0d9309302554aceb853aa3e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "4fcd0402b0d9309302554aceb853aa3e");
            return;
        }

        imageTarget = new Target() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                if (PatchProxy.isSupport(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "d776689cebb6f49e65b0edd49f6661bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{bitmap, from}, this, changeQuickRedirect, false, "d776689cebb6f49e65b0edd49f6661bc");
                    return;
                }

                // The bitmap is wrapped with this activity's resources so it can serve as a view
                // background.
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                setCardBackground(drawable);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "2f153df84a55d913a8a0c6d236073f55", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "2f153df84a55d913a8a0c6d236073f55");
                    return;
                }

                // A null error drawable is ignored by setCardBackground, and the current
                // background stays.
                setCardBackground(errorDrawable);
            }

            // Nothing changes while loading; the layout keeps whatever background it already has.
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }

    private void setCardBackground(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "8e539963a15444984e4e768dbc81bf0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "8e539963a15444984e4e768dbc81bf0d");
            return;
        }

        // Both the layout and the drawable must be non-null; otherwise the call does nothing.
        if (background != null && drawable != null) {
            // setBackground is only available from API 16 (Jelly Bean), so older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                background.setBackground(drawable);
            } else {
                background.setBackgroundDrawable(drawable);
            }
        }
    }
}
