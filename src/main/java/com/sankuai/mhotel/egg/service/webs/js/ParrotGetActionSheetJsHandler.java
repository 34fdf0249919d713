/*
 * Shows a bottom-anchored sheet of text options built from the page's arguments and reports the
 * tapped option's index back. exec takes the host context and calls showCustomerPhoneDialog. That
 * method inflates the sheet layout and fills it with a title, one row per selection, separators
 * and a cancel row. It then shows a full-width dialog and keeps it in customPhoneDialog.
 * onSelectionClicked sends selectedIndex and closes the dialog; onCancelClicked only closes it.
 */
package com.sankuai.mhotel.egg.service.webs.js;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.BridgeResult;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.global.AppInfo2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParrotGetActionSheetJsHandler extends DelegatedJsHandler<JSONObject, BridgeResult> {

    /**
     * The dialog last shown. Each call to showCustomerPhoneDialog replaces it, and both click
     * handlers dismiss whichever dialog it holds.
     */
    private Dialog customPhoneDialog;

    @Override
    public void exec() {

        // Missing arguments mean no sheet and no callback.
        if (args() == null) {
            return;
        }
        Context context = getJsHost().getContext();

        showCustomerPhoneDialog(context, args());
    }

    /**
     * 底部选项弹窗
     */
    public void showCustomerPhoneDialog(Context context, JSONObject args) {
        JSONArray phoneList = null;
        // optString yields an empty string for an absent title or cancelButton. A missing title
        // hides the title view; a missing cancel label leaves the cancel row blank.
        String title = args.optString("title");
        String cancelButton = args.optString("cancelButton");
        phoneList = args.optJSONArray("selections");

        View dialogView = LayoutInflater.from(context).inflate(R.layout.mh_parrot_dialog_sheet, null, false);
        LinearLayout container = (LinearLayout) dialogView.findViewById(R.id.content);

        // One-pixel-high view placed above the first option as a top separator.
        TextView lineView = new TextView(context);
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        lineView.setBackgroundColor(0xFF888888);
        container.addView(lineView);

        //标题
        if (TextUtils.isEmpty(title)) {
            dialogView.findViewById(R.id.title).setVisibility(View.GONE);
        } else {
            TextView title_view = (TextView) dialogView.findViewById(R.id.title);
            title_view.setText(title);
        }

        //选项
        for (int i = 0; phoneList != null && i < phoneList.length(); i++) {
            // Rows follow array order, so the index sent back matches the selection's position. A
            // missing selections array gives a sheet with only the cancel row. An entry getString
            // cannot read is logged and skipped, and later rows keep their own array index.
            try {
                String selection = phoneList.getString(i);

                TextView itemView = new TextView(context);
                itemView.setText(selection);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        AppInfo2.dpToPx(50)));
                itemView.setBackgroundColor(0xFFFFFFFF);
                itemView.setGravity(Gravity.CENTER);
                itemView.setTextSize(18);
                itemView.setTextColor(0xFFFF0000);
                // Copied into a final local so each listener keeps its own row's index; for
                // example, the third row reports 2.
                final int index = i;
                itemView.setOnClickListener(v -> onSelectionClicked(index, v));
                container.addView(itemView);

                //分割线
                TextView splitLine = new TextView(context);
                splitLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                splitLine.setBackgroundColor(0xFF888888);
                container.addView(splitLine);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //取消按钮
        TextView cancelButtonView = new TextView(context);
        cancelButtonView.setText(cancelButton);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppInfo2.dpToPx(50));
        // The cancel row sits a dpToPx(10) gap below the options.
        layoutParams.setMargins(0, AppInfo2.dpToPx(10), 0, 0);
        cancelButtonView.setLayoutParams(layoutParams);
        cancelButtonView.setBackgroundColor(0xFFFFFFFF);
        cancelButtonView.setGravity(Gravity.CENTER);
        cancelButtonView.setTextSize(18);
        cancelButtonView.setTextColor(0xFF000000);
        cancelButtonView.setOnClickListener(this::onCancelClicked);
        container.addView(cancelButtonView);
        customPhoneDialog = new Dialog(context, R.style.AlertDialogTheme);
        customPhoneDialog.setContentView(dialogView);
        Window window = customPhoneDialog.getWindow();
        // Anchored at the bottom and centred horizontally, then widened to the display width below
        // so it spans the screen.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth();    //宽度填满屏幕
        window.setAttributes(p);

        customPhoneDialog.show();

    }

    public final void onSelectionClicked(int which, View v) {
        try {
            JSONObject args = new JSONObject();
            args.put("selectedIndex", which);
            // The page is answered before the dialog closes. If put throws, neither happens.
            jsCallback(args);
            customPhoneDialog.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onCancelClicked(View view) {
        try {
            // Closing sends nothing to the page, so a cancelled sheet leaves the bridge call
            // without a reply.
            customPhoneDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
