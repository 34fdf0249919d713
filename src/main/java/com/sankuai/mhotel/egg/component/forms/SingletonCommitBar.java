package com.sankuai.mhotel.egg.component.forms;

import android.content.Context;
import android.util.AttributeSet;

import com.sankuai.mhotel.R;

/**
 * Bar with a single commit TextView under the key "commit". Its layout must contain
 * R.id.forms_commit.
 */
public class SingletonCommitBar extends CommitBar {

    public SingletonCommitBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutRes() {
        // A constant, because it is read before this class's fields are initialized.
        return R.layout.mh_common_forms_singleton_commit_bar_view;
    }
}
