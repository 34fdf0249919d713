/*
 * Lists country calling codes as rows showing each entry's getZh text and its code prefixed with
 * "+", and forwards row taps to one View.OnClickListener given at construction. Each row view
 * carries its CountryCode as its tag, so that listener can read the chosen entry from the view
 * instead of from a position. The list is kept by reference, not copied, so a caller that changes
 * it must notify the adapter itself.
 */
package com.meituan.ssologin.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.CountryCode;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.CountryCodeViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every row; may be null, in which case taps do nothing.
     */
    private View.OnClickListener clickListener;
    /**
     * Kept as given; the constructor replaces a null list with an empty one.
     */
    public List<? extends CountryCode> countryCodes;

    public class CountryCodeViewHolder extends RecyclerView.ViewHolder {
        public ChangeQuickRedirect changeQuickRedirect;
        public TextView nameText;
        public TextView codeText;
        public View itemLayout;

        /**
         * This holder constructor also goes through a PatchProxy check; if a patch handles it, the
         * three view fields stay null.
         */
        public CountryCodeViewHolder(View view) {
            super(view);
            Object[] objArr = {CountryCodeAdapter.this, view};
            ChangeQuickRedirect changeQuickRedirect2 = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "554d05fdd27adc9c015b96ff57ba79bd", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "554d05fdd27adc9c015b96ff57ba79bd");
                return;
            }
            this.nameText = (TextView) view.findViewById(R.id.mCountryNameText);
            this.codeText = (TextView) view.findViewById(R.id.mCodeText);
            this.itemLayout = view.findViewById(R.id.mItem);
        }

        public void bind(CountryCode countryCode) {
            Object[] objArr = {countryCode};
            ChangeQuickRedirect changeQuickRedirect2 = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0edb26d5f4f69e2c4d0b93abcbc2a449", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0edb26d5f4f69e2c4d0b93abcbc2a449");
            } else if (countryCode != null) {
                this.nameText.setText(countryCode.getZh());
                // Example: a code of 44 is shown as +44.
                this.codeText.setText("+" + countryCode.getCode());
                // The tag holds the entry so the shared listener can tell from the view alone
                // which country was tapped.
                this.itemLayout.setTag(countryCode);
                // Set again on every bind, so a recycled row's click always reaches the listener
                // with the current entry in its tag.
                this.itemLayout.setOnClickListener(new View.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        Object[] objArr = {view};
                        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c956fba60f521016c165e03c96667b15", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c956fba60f521016c165e03c96667b15");
                        } else if (CountryCodeAdapter.this.clickListener != null) {
                            // Passes the row view itself, whose tag is the CountryCode set above.
                            CountryCodeAdapter.this.clickListener.onClick(view);
                        }
                    }
                });
            }
        }
    }

    public CountryCodeAdapter(List<? extends CountryCode> list, View.OnClickListener onClickListener) {
        Object[] objArr = {list, onClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "75351d6531db68d79b55e19e2e1c89f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "75351d6531db68d79b55e19e2e1c89f3");
            return;
        }
        this.countryCodes = list;
        this.clickListener = onClickListener;
        // A null list becomes an empty one so getItemCount returns 0 instead of throwing.
        if (this.countryCodes == null) {
            this.countryCodes = new ArrayList();
        }
    }

    public CountryCodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Object[] objArr = {viewGroup, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "dc5a94b5c4e400b99b1969facb2728cc", 4611686018427387904L)) {
            return (CountryCodeViewHolder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "dc5a94b5c4e400b99b1969facb2728cc");
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new CountryCodeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_country_code, viewGroup, false));
    }

    public int getItemCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e0810c4aa10b177e4d37dc7578d435ed", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e0810c4aa10b177e4d37dc7578d435ed")).intValue();
        }
        return this.countryCodes.size();
    }

    public void onBindViewHolder(CountryCodeViewHolder countryCodeViewHolder, int i) {
        Object[] objArr = {countryCodeViewHolder, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d7ef1fd8a54be166fcbb1f6d0633d356", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d7ef1fd8a54be166fcbb1f6d0633d356");
            return;
        }
        // The position comes from RecyclerView and is within 0..getItemCount()-1.
        countryCodeViewHolder.bind((CountryCode) this.countryCodes.get(i));
    }
}
