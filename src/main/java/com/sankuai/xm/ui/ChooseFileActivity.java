/*
 * Builds a file picker over the external storage root. When storage is mounted, collectFiles keeps
 * each top-level regular file and each top-level directory that holds a file at any depth. The
 * resulting paths feed a FileListAdapter and an item click listener. When storage is not mounted
 * or its root does not exist, a toast is shown and the activity finishes.
 */
package com.sankuai.xm.ui;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;


public class ChooseFileActivity extends BaseActivity {

    private ArrayList<String> files;
    private ListView fileListView;
    private FileListAdapter fileAdapter;
    private ActionBarHelper titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new ActionBarHelper(this);
        titleBar.initWindow();
        setContentView(LayoutRes.chat_view_choose_file);
        titleBar.initTitleBar();
        titleBar.setTitle("选择文件");

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().toString();
            File file = new File(path);
            if (file.exists()) {
                if (file.isDirectory()) {
                    files = collectFiles(file.list(), file.getAbsolutePath());
                }
            } else {
                Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
            finish();
        }

        fileListView = (ListView) findViewById(IdRes.list_choose_file);
        fileAdapter = new FileListAdapter(this, files);
        fileListView.setAdapter(fileAdapter);
        fileListView.setOnItemClickListener(new FileItemClickListener(this));
    }

    private ArrayList<String> collectFiles(String[] fileList, String path) {
        // Assigns the files field as well as returning it. A null listing, which File.list gives
        // when the directory cannot be read, yields an empty list.
        files = new ArrayList<>();
        if (fileList != null) {
            for (String file : fileList) {
                File checkFile = new File(path + File.separator + file);
                // Entries that fail the exists check between listing and checking are skipped.
                if (!checkFile.exists()){
                    continue;
                }
                if (checkFile.isDirectory()) {
                    // A directory is offered only when a regular file exists somewhere beneath it.
                    // For example, a folder holding only empty subfolders is hidden.
                    if (containsFile(checkFile)) {
                        files.add(path + File.separator + file);
                    }
                } else {
                    files.add(path + File.separator + file);
                }
            }
        }
        return files;
    }

    // 依次查看存在的条目：是文件则返回true，是目录则继续向下查找
    private boolean containsFile(File directory) {
        // A null listing counts as having no files, so the directory is treated as empty.
        String[] fileList = directory.list();
        if (fileList != null) {
            for (String file : fileList) {
                File checkFile = new File(directory.getAbsolutePath() + File.separator + file);
                if (checkFile.exists()) {
                    if (checkFile.isDirectory()) {
                        if (containsFile(checkFile)) {
                            return true;
                        }
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
