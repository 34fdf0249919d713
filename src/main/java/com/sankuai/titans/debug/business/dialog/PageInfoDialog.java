/*
 * Shows a page's URL, user agent, cookies and structure type, all taken from a PageInfo. The first
 * three copy their shown text to the clipboard on long press and confirm with a toast. setPageInfo
 * must run before the dialog is first shown, because onCreate reads mPageInfo without a null
 * check.
 */
package com.sankuai.titans.debug.business.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sankuai.mhotel.R;
import com.sankuai.titans.debug.adapter.bean.PageInfo;

/**
 * 页面信息 dialog
 */
public class PageInfoDialog extends TitansDebugBaseDialog {
    private PageInfo mPageInfo;

    /**
     * Returns this for chaining, as in new PageInfoDialog(ctx).setPageInfo(info).show().
     */
    public PageInfoDialog setPageInfo(PageInfo pageInfo) {
        this.mPageInfo = pageInfo;
        return this;
    }

    public PageInfoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titans_page_info_dialog);

        final TextView tvUrlContent = findViewById(R.id.tv_url_content);
        // The clipboard copy later reads this TextView, so the copied value is exactly what is
        // displayed.
        tvUrlContent.setText(mPageInfo.url);

        tvUrlContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager ssm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
                ssm.setText(tvUrlContent.getText().toString()); //复制文本到剪贴板
                Toast.makeText(getContext(), R.string.titans_debug_url_already_copied, Toast.LENGTH_SHORT).show();
                // Returning true consumes the long press, so no click handling follows it.
                return true;
            }
        });

        final TextView tvUaContent = findViewById(R.id.tv_ua_content);
        tvUaContent.setText(mPageInfo.ua);
        tvUaContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager ssm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
                ssm.setText(tvUaContent.getText().toString()); //复制文本到剪贴板
                Toast.makeText(getContext(), R.string.titans_debug_ua_already_copied, Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        final TextView tvCookieContent = findViewById(R.id.tv_cookie_content);
        // Cookies are read for the page URL once, at creation; CookieManager returns null when
        // none exist, which displays and copies as an empty string.
        tvCookieContent.setText(CookieManager.getInstance().getCookie(mPageInfo.url));
        tvCookieContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager ssm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪贴板
                ssm.setText(tvCookieContent.getText().toString()); //复制文本到剪贴板
                Toast.makeText(getContext(), R.string.titans_debug_cookie_alread_copied, Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        final TextView currentStructureContent = findViewById(R.id.current_structure_content);
        // Unlike the three fields above, the structure type has no copy handler.
        currentStructureContent.setText(mPageInfo.type);
    }
}
