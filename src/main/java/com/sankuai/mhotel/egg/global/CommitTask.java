package com.sankuai.mhotel.egg.global;

import android.content.SharedPreferences;

/**
 * Runs the blocking commit() of an editor on the executor that MerchantStore hands it to.
 */
class CommitTask implements Runnable {
    private final SharedPreferences.Editor editor;

    CommitTask(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        MerchantStore.commitEditor(editor);
    }
}
