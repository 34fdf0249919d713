/*
 * Feeds a list view with send units, drawing each one with one of three row layouts chosen from
 * its imSendUnitType. getItemViewType maps the type code to a row kind. getView inflates that
 * kind's layout once, caches its child views in a holder stored as a keyed tag, and on recycling
 * fetches the holder back before binding title, prices, description and cover image. The list is
 * shared with the caller and replaced wholesale by setSendUnits, which also tells the view to
 * redraw. Most adapter methods first ask PatchProxy whether a redirect is supported and, if so,
 * return the dispatched result without running their own body.
 */
package com.dianping.communication.plugins;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.communication.ui.DecimalFormatUtil;
import com.dianping.models.ImSendUnitDo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.squareup.picasso.v;

import java.util.ArrayList;

public class SendUnitAdapter extends BaseAdapter{

    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    /**
     * Mirrors the fixed 3 returned by getViewTypeCount, which does not read this field.
     */
    public int viewTypeCount;
    public LayoutInflater inflater;
    /**
     * These three row-kind numbers repeat the literals 0, 1 and 2 that getItemViewType returns and
     * getView switches on; changing a field here does not change that mapping.
     */
    public int viewTypeCase;
    public int viewTypeTaoCan;
    public int viewTypeTuan;
    /**
     * Held by reference from the caller, and every row is read from it by position, so it must be
     * non-null and any change to it must be followed by notifyDataSetChanged.
     */
    private ArrayList<ImSendUnitDo> sendUnits;
    public LinearLayout headerLayout;

    public SendUnitAdapter(Context context, ArrayList<ImSendUnitDo> sendUnits) {
        super();
        // When the redirect is supported the constructor returns before any field is set, leaving
        // sendUnits and inflater null.
        if (PatchProxy.isSupport(new Object[]{context, sendUnits}, this, changeQuickRedirect, false, "4defd4e84d9ac1c16a8b8142c47b54f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, sendUnits}, this, changeQuickRedirect, false, "4defd4e84d9ac1c16a8b8142c47b54f2");
            return;
        }
        this.headerLayout = null;
        // This empty list is overwritten at the end of the constructor, so the argument must be
        // non-null for getCount and getView to work.
        this.sendUnits = new ArrayList<ImSendUnitDo>();
        this.viewTypeCount = 3;
        this.viewTypeTuan = 0;
        this.viewTypeTaoCan = 1;
        this.viewTypeCase = 2;
        this.context = context;
        // The inflater is taken from the given context once and reused for every newly created
        // row.
        this.inflater = LayoutInflater.from(this.context);
        this.sendUnits = sendUnits;
    }

    public void setSendUnits(ArrayList<ImSendUnitDo> sendUnits) {
        if (PatchProxy.isSupport(new Object[]{sendUnits}, this, changeQuickRedirect, false, "78502ba349daca3146495e6bb5a5a634", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sendUnits}, this, changeQuickRedirect, false, "78502ba349daca3146495e6bb5a5a634");
            return;
        }
        // Keeps the caller's list itself, so later edits made to it elsewhere also need
        // notifyDataSetChanged before the view shows them.
        this.sendUnits = sendUnits;
        // Makes the list view call getCount and getView again against the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns; recycled rows are kept per type, and
        // types 0, 1 and 2 all fit within a count of 3.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "14b0db94909b0c2f9139ac5fd86468be", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "14b0db94909b0c2f9139ac5fd86468be");
        }
        // Defaults to 0, so any type code not listed below is drawn with the Tuan layout.
        int viewType = 0;
        // Codes 4 and 7 give 2 (case layout), 6 gives 0 (Tuan), 3 gives 1 (TaoCan); for example a
        // unit of type 7 uses select_case_layout, and one of type 5 falls through to 0.
        switch(sendUnits.get(position).imSendUnitType){
            case 4:
            case 7:
                viewType = 2;
                break;
            case 6:
                viewType = 0;
                break;
            case 3:
                viewType = 1;
                break;
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "d174c820e729663f40f6e84a188b3501", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "d174c820e729663f40f6e84a188b3501");
        }
        ImSendUnitDo sendUnit = sendUnits.get(position);
        View view = convertView;
        TuanViewHolder tuanViewHolder;
        TaoCanViewHolder taoCanViewHolder;
        CaseViewHolder caseViewHolder;
        // A recycled convertView is only handed back for a row of the same view type, so the tag
        // lookup below finds the holder class matching this type.
        int type = getItemViewType(position);
        // All three holders start null and only the one for this row's type is filled, so the
        // binding switch reads only that holder.
        tuanViewHolder = null;
        taoCanViewHolder =null;
        caseViewHolder = null;
        // No recycled row: inflate this type's layout, find its child views once and keep them in
        // a new holder.
        if(view == null){
            switch(type){
                case 0:
                    tuanViewHolder = new TuanViewHolder();
                    view = this.inflater.inflate(R.layout.select_tuanitem_layout, null);
                    TuanViewHolder.setCoverImage(tuanViewHolder, (ImageView) view.findViewById(R.id.tuancoverimage));
                    TuanViewHolder.setNameView(tuanViewHolder, (TextView) view.findViewById(R.id.tuan_nametv));
                    TuanViewHolder.setMakePriceView(tuanViewHolder, (TextView) view.findViewById(R.id.tuan_maketprice));
                    TuanViewHolder.setOriginPriceView(tuanViewHolder, (TextView) view.findViewById(R.id.tuan_originprice));
                    // The holder is stored under a resource id used as the tag key; the recycled
                    // path reads it with the same key, so each type's key must match in both
                    // places.
                    view.setTag(R.id.tuan_maketprice, tuanViewHolder);
                    break;
                case 1:
                    taoCanViewHolder = new TaoCanViewHolder();
                    view = this.inflater.inflate(R.layout.select_taocan_item_layout, null);
                    TaoCanViewHolder.setCoverImage(taoCanViewHolder, (ImageView) view.findViewById(R.id.taocan_coverimage));
                    TaoCanViewHolder.setNameView(taoCanViewHolder, (TextView) view.findViewById(R.id.taocan_nametv));
                    TaoCanViewHolder.setMakePriceView(taoCanViewHolder, (TextView) view.findViewById(R.id.taocan_maketprice));
                    TaoCanViewHolder.setOriginPriceView(taoCanViewHolder, (TextView) view.findViewById(R.id.taocan_originprice));
                    TaoCanViewHolder.setDesView(taoCanViewHolder, (TextView) view.findViewById(R.id.taocan_des_tv));
                    view.setTag(R.id.taocan_coverimage, taoCanViewHolder);
                    break;
                case 2:
                    caseViewHolder = new CaseViewHolder();
                    view = this.inflater.inflate(R.layout.select_case_layout, null);
                    CaseViewHolder.setCoverImage(caseViewHolder, (ImageView) view.findViewById(R.id.select_case_coverimage));
                    CaseViewHolder.setNameView(caseViewHolder, (TextView) view.findViewById(R.id.select_case_nametv));
                    CaseViewHolder.setDesView(caseViewHolder, (TextView) view.findViewById(R.id.case_des_tv));
                    view.setTag(R.id.select_case_coverimage, caseViewHolder);
                    break;
            }
        }else{
            // Recycled row: reuse the cached holder instead of searching the view tree again.
            switch(type){
                case 0:
                    tuanViewHolder =  (TuanViewHolder) view.getTag(R.id.tuan_maketprice);
                    break;
                case 1:
                    taoCanViewHolder = (TaoCanViewHolder) view.getTag(R.id.taocan_coverimage);
                    break;
                case 2:
                    caseViewHolder = (CaseViewHolder) view.getTag(R.id.select_case_coverimage);
                    break;
            }
        }
        // Binding runs for new and recycled rows alike and sets every value the row shows, so
        // nothing from a previously bound unit stays on screen.
        switch(type){
            case 0:
                TuanViewHolder.getNameView(tuanViewHolder).setText(sendUnit.title);
                // The sale price is "¥" plus the formatted value with no space, while the market
                // price below uses "¥ " with a space.
                TuanViewHolder.getMakePriceView(tuanViewHolder).setText("¥" + DecimalFormatUtil.formatDecimal(sendUnit.salePrice));
                // The market price is shown only when the sale price is positive; otherwise it is
                // INVISIBLE, which keeps its space in the layout. Both branches set visibility
                // because a recycled row may carry the other state.
                if (sendUnit.salePrice > 0) {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    String makePriceText = "¥ " + DecimalFormatUtil.formatDecimal(sendUnit.marketPrice);
                    SpannableString makePriceSpan = new SpannableString(makePriceText);
                    // The strike starts at index 1, so the currency sign is not struck: if the
                    // market price formats as "199", the text is "¥ 199" of length 5, struck over
                    // " 199", while size and gray color cover 0 to 5.
                    makePriceSpan.setSpan(new StrikethroughSpan(), 1, makePriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    makePriceSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.parrot_text_size_hint)), 0, makePriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    makePriceSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.parrot_light_gray)), 0, makePriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(makePriceSpan);
                    TuanViewHolder.getOriginPriceView(tuanViewHolder).setText(makePriceSpan);
                    TuanViewHolder.getOriginPriceView(tuanViewHolder).setVisibility(View.VISIBLE);
                } else {
                    TuanViewHolder.getOriginPriceView(tuanViewHolder).setVisibility(View.INVISIBLE);
                }
                v.k(context).c(sendUnit.imageUrl).c(R.drawable.placeholder_error).a(TuanViewHolder.getCoverImage(tuanViewHolder));
                break;
            case 1:
                TaoCanViewHolder.getNameView(taoCanViewHolder).setText(sendUnit.title);
                TaoCanViewHolder.getMakePriceView(taoCanViewHolder).setText("¥" + DecimalFormatUtil.formatDecimal(sendUnit.salePrice));
                // Same price rules as the Tuan row: plain sale price, plus a struck, smaller, gray
                // market price only when the sale price is above zero.
                if (sendUnit.salePrice > 0) {
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    String makePriceText = "¥ " + DecimalFormatUtil.formatDecimal(sendUnit.marketPrice);
                    SpannableString makePriceSpan = new SpannableString(makePriceText);
                    makePriceSpan.setSpan(new StrikethroughSpan(), 1, makePriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    makePriceSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.parrot_text_size_hint)), 0, makePriceText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    makePriceSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.parrot_light_gray)), 0, makePriceText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(makePriceSpan);
                    TaoCanViewHolder.getOriginPriceView(taoCanViewHolder).setText(makePriceSpan);
                    TaoCanViewHolder.getOriginPriceView(taoCanViewHolder).setVisibility(View.VISIBLE);
                } else {
                    TaoCanViewHolder.getOriginPriceView(taoCanViewHolder).setVisibility(View.INVISIBLE);
                }
                // TaoCan rows also show the unit's desc text, which the Tuan row has no view for.
                TaoCanViewHolder.getDesView(taoCanViewHolder).setText(sendUnit.desc);
                v.k(context).c(sendUnit.imageUrl).c(R.drawable.placeholder_error).a(TaoCanViewHolder.getCoverImage(taoCanViewHolder));
                break;
            case 2:
                // Case rows bind title, desc and cover only; no price is shown.
                CaseViewHolder.getNameView(caseViewHolder).setText(sendUnit.title);
                CaseViewHolder.getDesView(caseViewHolder).setText(sendUnit.desc);
                v.k(context).c(sendUnit.imageUrl).c(R.drawable.placeholder_error).a(CaseViewHolder.getCoverImage(caseViewHolder));
                break;
        }
        return view;
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "2be9c4e7f7e8662efc7acc22e5a1207e", 4611686018427387904L)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "2be9c4e7f7e8662efc7acc22e5a1207e");
        }
        return sendUnits.get(position);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd739e9852db5d9a3227c0a0855b2a03", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd739e9852db5d9a3227c0a0855b2a03");
        }
        // The row count is read straight from the current list on each call.
        return sendUnits.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with a unit when the list is replaced or
        // reordered.
        return position;
    }

    /**
     * Caches the child views of a Tuan row so later binds skip findViewById; access goes through
     * static methods taking the holder first, and each setter returns the view it stored.
     */
    public static class TuanViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView makePriceView;
        private TextView originPriceView;
        private TextView nameView;
        private ImageView coverImage;

        public static ImageView setCoverImage(TuanViewHolder instance, ImageView coverImage) {
            instance.coverImage = coverImage;
            return coverImage;
        }

        public static TextView getNameView(TuanViewHolder instance) {
            return instance.nameView;
        }
        public static TextView setNameView(TuanViewHolder instance, TextView nameView) {
            instance.nameView = nameView;
            return nameView;
        }
        public static TextView getMakePriceView(TuanViewHolder instance) {
            return instance.makePriceView;
        }
        public static TextView setMakePriceView(TuanViewHolder instance, TextView makePriceView) {
            instance.makePriceView = makePriceView;
            return makePriceView;
        }
        public static TextView getOriginPriceView(TuanViewHolder instance) {
            return instance.originPriceView;
        }
        public static TextView setOriginPriceView(TuanViewHolder instance, TextView originPriceView) {
            instance.originPriceView = originPriceView;
            return originPriceView;
        }
        public static ImageView getCoverImage(TuanViewHolder instance) {
            return instance.coverImage;
        }
    }
    /**
     * Same pattern as TuanViewHolder, with an extra desc view for the TaoCan row.
     */
    public static class TaoCanViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView makePriceView;
        private TextView originPriceView;
        private TextView desView;
        private TextView nameView;
        private ImageView coverImage;

        public static ImageView setCoverImage(TaoCanViewHolder instance, ImageView coverImage) {
            instance.coverImage = coverImage;
            return coverImage;
        }

        public static TextView getNameView(TaoCanViewHolder instance) {
            return instance.nameView;
        }

        public static TextView setNameView(TaoCanViewHolder instance, TextView nameView) {
            instance.nameView = nameView;
            return nameView;
        }

        public static TextView getMakePriceView(TaoCanViewHolder instance) {
            return instance.makePriceView;
        }

        public static TextView setMakePriceView(TaoCanViewHolder instance, TextView makePriceView) {
            instance.makePriceView = makePriceView;
            return makePriceView;
        }

        public static TextView getOriginPriceView(TaoCanViewHolder instance) {
            return instance.originPriceView;
        }

        public static TextView setOriginPriceView(TaoCanViewHolder instance, TextView originPriceView) {
            instance.originPriceView = originPriceView;
            return originPriceView;
        }

        public static TextView getDesView(TaoCanViewHolder instance_) {
            return instance_.desView;
        }

        public static TextView setDesView(TaoCanViewHolder instance, TextView desView) {
            instance.desView = desView;
            return desView;
        }

        public static ImageView getCoverImage(TaoCanViewHolder instance) {
            return instance.coverImage;
        }
    }
    /**
     * Holder for case rows: name, desc and cover image, with no price views.
     */
    public static class CaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private TextView desView;
        private TextView nameView;
        private ImageView coverImage;

        public static ImageView setCoverImage(CaseViewHolder instance, ImageView coverImage) {
            instance.coverImage = coverImage;
            return coverImage;
        }

        public static TextView getNameView(CaseViewHolder instance) {
            return instance.nameView;
        }

        public static TextView setNameView(CaseViewHolder instance, TextView nameView) {
            instance.nameView = nameView;
            return nameView;
        }

        public static TextView getDesView(CaseViewHolder instance) {
            return instance.desView;
        }

        public static TextView setDesView(CaseViewHolder instance, TextView desView) {
            instance.desView = desView;
            return desView;
        }

        public static ImageView getCoverImage(CaseViewHolder instance) {
            return instance.coverImage;
        }
    }
}
