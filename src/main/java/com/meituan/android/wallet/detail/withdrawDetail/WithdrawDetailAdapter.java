/*
 * Fills a list with withdrawal records, one row per WithdrawInfo. getView reuses or inflates a row
 * and keeps its subviews in a ViewHolder2. bindView then writes the record's texts and rebuilds a
 * column of step rows from its process list, coloring lines and icons by the record's status code.
 * Each record's expanded flag decides whether that column is hidden, and bindView sets the flag
 * itself when a record has no steps. A step link keeps its URL in a view tag and sends taps to
 * onClick, which opens the URL in WebViewActivity.
 */
package com.meituan.android.wallet.detail.withdrawDetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.paycommon.lib.WebView.WebViewActivity;
import com.meituan.android.paycommon.lib.assist.PayListAdapter;
import com.meituan.android.paycommon.lib.utils.CollectionUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.List;

public class WithdrawDetailAdapter extends PayListAdapter<WithdrawInfo> implements View.OnClickListener {

    /**
     * Static hook read by the PatchProxy.isSupport check at the top of each method here. When that
     * check reports a replacement, PatchProxy.accessDispatch runs and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The patch check runs after super(context), so the base adapter is set up in either case.
     */
    public WithdrawDetailAdapter(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6af693fb3bf87250a620c348cc262fd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6af693fb3bf87250a620c348cc262fd0");
            return;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "13fde20d2378ccda8830d3ceba13eff5", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "13fde20d2378ccda8830d3ceba13eff5");
        }
        WithdrawInfo info = getData().get(position);
        ViewHolder2 holder2;
        if (convertView == null) {
            holder2 = new ViewHolder2();
            // Inflating with a null parent and attachToRoot false returns a detached row; the list
            // attaches it once getView returns it.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.wallet__withdraw_child_task, null, false);
            holder2.titleText = (TextView) convertView.findViewById(R.id.title_text);
            holder2.statusText = (TextView) convertView.findViewById(R.id.status_text);
            holder2.destText = (TextView) convertView.findViewById(R.id.dest_text);
            holder2.arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
            holder2.statusLayout = (LinearLayout) convertView.findViewById(R.id.status_layout);
            holder2.divider = convertView.findViewById(R.id.divider_up);
            // The else branch below uses this tag to get the holder back for a recycled view.
            convertView.setTag(holder2);
        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }

        bindView(holder2, info);
        return convertView;
    }

    /**
     * Writes one record into a row. A null or empty string becomes empty text, so a recycled row
     * does not keep the previous record's title, destination or status text. The step column is
     * rebuilt on every bind, and its visibility is decided from the expanded flag at the end.
     */
    private void bindView(final ViewHolder2 holder, final WithdrawInfo info) {
        if (PatchProxy.isSupport(new Object[]{holder, info}, this, changeQuickRedirect, false, "d1547d59f1dbfc1f56d1a7c01169ccc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, info}, this, changeQuickRedirect, false, "d1547d59f1dbfc1f56d1a7c01169ccc3");
            return;
        }
        if (!TextUtils.isEmpty(info.getValue())) {
            holder.titleText.setText(info.getValue());
        } else {
            holder.titleText.setText("");
        }
        if (!TextUtils.isEmpty(info.getText())) {
            holder.destText.setText(info.getText());
        } else {
            holder.destText.setText("");
        }
        if (!TextUtils.isEmpty(info.getStatus())) {
            // The color comes from the numeric status code, not from the text. Code 4 gives the
            // failed color and any other code gives the common color.
            holder.statusText.setTextColor(getStatusColor(info.getStatusCode()));
            holder.statusText.setText(info.getStatus());
        } else {
            holder.statusText.setText("");
        }

        // The column is cleared first; without removeAllViews, each rebind of a recycled row would
        // append another copy of the steps.
        if (!CollectionUtils2.isListEmpty(info.getProcessList())) {
            holder.statusLayout.removeAllViews();
            List<WithdrawProcessStep> list = info.getProcessList();
            for (int i = 0; i < list.size(); i++) {
                WithdrawProcessStep step = list.get(i);
                // Each step gets a newly inflated row, so the styling below starts from the
                // layout's defaults and not from an earlier bind.
                View childTask = LayoutInflater.from(getContext()).inflate(R.layout.wallet__withdraw_process_item_layout, null, false);
                if (!TextUtils.isEmpty(step.getTitle())) {
                    ((TextView) childTask.findViewById(R.id.title_text)).setText(step.getTitle());
                }
                if (!TextUtils.isEmpty(step.getTime())) {
                    ((TextView) childTask.findViewById(R.id.time_text)).setText(step.getTime());
                }
                if (!TextUtils.isEmpty(step.getStatus())) {
                    // Only the last step's status text takes the record's status color. For
                    // example, with three steps only i == 2 is recolored, and with one step the
                    // only step (i == 0) is also the last.
                    if (i == list.size() - 1) {
                        ((TextView) childTask.findViewById(R.id.status_text)).setTextColor(getStatusColor(info.getStatusCode()));
                    }
                    ((TextView) childTask.findViewById(R.id.status_text)).setText(step.getStatus());
                }
                // The message view is only made visible here; a step without a message keeps the
                // layout's default visibility for it.
                if (!TextUtils.isEmpty(step.getMessage())) {
                    ((TextView) childTask.findViewById(R.id.msg_text)).setText(step.getMessage());
                    childTask.findViewById(R.id.msg_text).setVisibility(View.VISIBLE);
                }

                // The link shows only when it has non-empty text. Its URL is kept in a tag keyed
                // by wallet__tag_withdraw_web, and the adapter itself is the click listener, so
                // one listener serves every link in the list.
                if (step.getHrefLink() != null && !TextUtils.isEmpty(step.getHrefLink().getHrefText())) {
                    final TextView operationText = (TextView) childTask.findViewById(R.id.operation_text);
                    operationText.setVisibility(View.VISIBLE);
                    operationText.setText(step.getHrefLink().getHrefText());
                    operationText.setTag(R.id.wallet__tag_withdraw_web, step.getHrefLink().getHrefUrl());
                    operationText.setOnClickListener(this);
                } else {
                    childTask.findViewById(R.id.operation_text).setVisibility(View.GONE);
                }

                // Codes 0, 2, 4 and 8 each style the first step (i == 0) one way and every later
                // step another; any other code leaves lines and icons as inflated. The first step
                // hides line_up and colors line_down. Each later step colors line_up and hides
                // line_down and its divider, so in a three-step list the middle step also loses
                // its lower line.
                if (info.getStatusCode() == 0) {
                    // Code 0 gives gray lines and the doing icon on the first step; later steps
                    // get a gray icon and gray title text.
                    if (i == 0) {
                        childTask.findViewById(R.id.line_down).setBackgroundColor(getContext().getResources().getColor(R.color.wallet__withdraw_status_gray));
                        childTask.findViewById(R.id.line_up).setVisibility(View.INVISIBLE);
                        ((ImageView) childTask.findViewById(R.id.imageView)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.wallet__withdraw_status_doing));
                    } else {
                        childTask.findViewById(R.id.line_up).setBackgroundColor(getContext().getResources().getColor(R.color.wallet__withdraw_status_gray));
                        childTask.findViewById(R.id.line_down).setVisibility(View.INVISIBLE);
                        ((ImageView) childTask.findViewById(R.id.imageView)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.wallet__withdraw_status_gray));
                        childTask.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                        ((TextView) childTask.findViewById(R.id.title_text)).setTextColor(getContext().getResources().getColor(R.color.wallet__withdraw_task_dest_text_gray));
                    }
                } else if (info.getStatusCode() == 2) {
                    // Code 2 gives success-colored lines, a green icon on the first step and the
                    // doing icon on later steps.
                    if (i == 0) {
                        childTask.findViewById(R.id.line_down).setBackgroundColor(getContext().getResources().getColor(R.color.wallet__withdraw_status_success));
                        childTask.findViewById(R.id.line_up).setVisibility(View.INVISIBLE);
                        ((ImageView) childTask.findViewById(R.id.imageView)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.wallet__withdraw_status_success_green));
                    } else {
                        childTask.findViewById(R.id.line_up).setBackgroundColor(getContext().getResources().getColor(R.color.wallet__withdraw_status_success));
                        childTask.findViewById(R.id.line_down).setVisibility(View.INVISIBLE);
                        ((ImageView) childTask.findViewById(R.id.imageView)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.wallet__withdraw_status_doing));
                        childTask.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                    }
                } else if (info.getStatusCode() == 4) {
                    // Code 4 gives failed-colored lines, a red icon on the first step and the
                    // failed icon on later steps.
                    if (i == 0) {
                        childTask.findViewById(R.id.line_down).setBackgroundColor(getContext().getResources().getColor(R.color.wallet__withdraw_status_failed));
                        childTask.findViewById(R.id.line_up).setVisibility(View.INVISIBLE);
                        ((ImageView) childTask.findViewById(R.id.imageView)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.wallet__withdraw_status_success_red));
                    } else {
                        childTask.findViewById(R.id.line_up).setBackgroundColor(getContext().getResources().getColor(R.color.wallet__withdraw_status_failed));
                        childTask.findViewById(R.id.line_down).setVisibility(View.INVISIBLE);
                        ((ImageView) childTask.findViewById(R.id.imageView)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.wallet__withdraw_status_failed));
                        childTask.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                    }
                } else if (info.getStatusCode() == 8) {
                    // Code 8 gives success-colored lines and the green icon on every step.
                    if (i == 0) {
                        childTask.findViewById(R.id.line_down).setBackgroundColor(getContext().getResources().getColor(R.color.wallet__withdraw_status_success));
                        childTask.findViewById(R.id.line_up).setVisibility(View.INVISIBLE);
                        ((ImageView) childTask.findViewById(R.id.imageView)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.wallet__withdraw_status_success_green));
                    } else {
                        childTask.findViewById(R.id.line_up).setBackgroundColor(getContext().getResources().getColor(R.color.wallet__withdraw_status_success));
                        childTask.findViewById(R.id.line_down).setVisibility(View.INVISIBLE);
                        ((ImageView) childTask.findViewById(R.id.imageView)).setImageDrawable(getContext().getResources().getDrawable(R.drawable.wallet__withdraw_status_success_green));
                        childTask.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
                    }
                }

                holder.statusLayout.addView(childTask);
                // The arrow is shown once at least one step row has been added; the branch for an
                // empty list hides it.
                holder.arrowImage.setVisibility(View.VISIBLE);
            }
        } else {
            // With no steps, the record is forced into the expanded state, which hides the column
            // below. notifyDataSetChanged is called only when the flag was false, so the rebind it
            // triggers already sees true and does not call it again. For example, a record
            // arriving with expanded false causes exactly one extra pass.
            boolean wasExpanded = info.isExpanded();
            info.setExpanded(true);
            holder.arrowImage.setVisibility(View.INVISIBLE);
            if (!wasExpanded) {
                notifyDataSetChanged();
            }
        }


        // the flag being set hides the step list and shows the down arrow
        if (info.isExpanded()) {
            holder.arrowImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wallet__arrow_down));
            holder.statusLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else if (!info.isExpanded()) {
            // When the flag is clear, the step column and its divider are shown under the up
            // arrow.
            holder.arrowImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.wallet__arrow_up));
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a status code to a resolved color value. Only 4 has its own failed color, so codes 0, 2
     * and 8 all get the common color.
     */
    private int getStatusColor(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "0e3bbc072697da2098f55996e553ef47", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "0e3bbc072697da2098f55996e553ef47");
        }
        switch (status) {
            case 4:
                return getContext().getResources().getColor(R.color.wallet__withdraw_status_failed);
            default:
                return getContext().getResources().getColor(R.color.wallet__withdraw_status_common);
        }

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e3d5ed4c89fb3daa04499fe5424b575a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e3d5ed4c89fb3daa04499fe5424b575a");
            return;
        }
        // Within this class, the adapter is set as listener only on operation_text views, and
        // bindView gives each of them this tag before registering.
        final String url = v.getTag(R.id.wallet__tag_withdraw_web).toString();
        WebViewActivity.start(v.getContext(), url);

    }

    /**
     * Keeps a row's looked-up subviews so a recycled row skips findViewById; getView fills it once
     * for each row it inflates.
     */
    public static class ViewHolder2 {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView titleText;
        public TextView destText;
        public TextView statusText;
        public ImageView arrowImage;
        /**
         * Container that bindView empties and refills with one inflated row per process step.
         */
        public LinearLayout statusLayout;
        /**
         * Hidden and shown together with statusLayout, based on the expanded flag.
         */
        public View divider;
    }
}
