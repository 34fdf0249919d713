package com.dianping.parrot.kit.widget.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.mhotel.R;

/**
 * 添加或编辑一条快捷回复。参数"title"、"content"存在时为编辑(预填当前内容),确定后交给宿主页面
 * (QuickAddListener)的doClickEdit,否则交给doClickAdd;由宿主在保存成功后关闭。
 */
public class AddQuickFragment extends DialogFragment {

    public interface QuickAddListener {
        void doClickEdit(String text);

        void doClickAdd(String text);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        final boolean edit = arguments != null && arguments.containsKey("content");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(getContext());
        title.setText(edit && arguments.getString("title") != null ? arguments.getString("title") : getString(R.string.parrot_quick_add_title));
        root.addView(title);
        final EditText editText = new EditText(getContext());
        editText.setId(R.id.parrot_quick_edit);
        editText.setHint(R.string.parrot_quick_hint);
        if (edit) {
            editText.setText(arguments.getString("content"));
        }
        root.addView(editText);
        Button ok = new Button(getContext());
        ok.setId(R.id.parrot_quick_ok);
        ok.setText(R.string.parrot_quick_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text) || !(getActivity() instanceof QuickAddListener)) {
                    return;
                }
                if (edit) {
                    ((QuickAddListener) getActivity()).doClickEdit(text);
                } else {
                    ((QuickAddListener) getActivity()).doClickAdd(text);
                }
            }
        });
        root.addView(ok);
        return root;
    }
}
