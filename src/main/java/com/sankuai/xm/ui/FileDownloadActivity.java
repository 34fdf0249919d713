/*
 * Presents one received file described by intent extras. It either offers a button to download it
 * or open it with another app, or it shows a plain-text file inline. It registers with
 * GroupManager under the key "FileDownloadActivity" for download callbacks and unregisters in
 * onDestroy. Those callbacks are forwarded to the UI thread as runnables. onResume re-evaluates
 * the file on every return, trying the given path and then GroupManager's downloaded copy for the
 * url. showText and loadWebData repeat that lookup.
 */
package com.sankuai.xm.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sankuai.xm.ui.processors.TextProcessor;
import com.sankuai.xm.ui.util.EncodingUtils;
import com.sankuai.xm.ui.util.FileUtils;
import com.sankuai.xm.ui.util.LogUtil2;
import com.sankuai.xm.ui.view.LinkTextView;

import java.io.File;
import java.io.IOException;


public class FileDownloadActivity extends BaseActivity implements DownloadListener2 {
    private String fileUrl;
    private String fileName;
    private String filePath;
    private String token;
    private int fileSize;
    private ActionBarHelper titleBar;
    private RelativeLayout fileLayout;
    private RelativeLayout textLayout;
    private LinkTextView textView;
    private WebView webView;
    private TextView nameView;
    private Button openButton;
    private ProgressBar progressBar;
    private TextProcessor textProcessor;
    private boolean isLongText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = new ActionBarHelper(this);
        titleBar.initWindow();
        setContentView(LayoutRes.view_file_download);
        titleBar.initTitleBar();
        titleBar.setTitle("文件下载");
        textProcessor = TextProcessor.getInstance(this);

        fileLayout = (RelativeLayout) findViewById(IdRes.rl_file_download);

        textLayout = (RelativeLayout) findViewById(IdRes.rl_file_download_show_text);
        textView = (LinkTextView) findViewById(IdRes.uisdk_file_download_show_text_with_textview);
        webView = (WebView) findViewById(IdRes.uisdk_file_download_show_text_with_webview);
        progressBar = (ProgressBar) findViewById(IdRes.progress_bar_download_file_top);

        nameView = (TextView) findViewById(IdRes.tv_file_download_name);
        openButton = (Button) findViewById(IdRes.btn_file_download_open);
        // The key must match the one passed to removeListener in onDestroy so that registration
        // and removal pair up.
        GroupManager.getInstance().addListener("FileDownloadActivity", this);

        Intent intent = getIntent();
        fileName = intent.getStringExtra("name");
        filePath = intent.getStringExtra("filePath");
        // A missing size extra gives 0, and that is the value the download button then formats.
        fileSize = intent.getIntExtra("size", 0);
        fileUrl = intent.getStringExtra("url");
        token = intent.getStringExtra("token");
        isLongText = intent.getBooleanExtra("isLongText", false);

        nameView.setText(fileName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        progressBar.setVisibility(View.GONE);
        // With no path extra, nothing is shown beyond hiding the progress bar, and the open button
        // gets no click listener.
        if (filePath != null) {
            File file = new File(filePath);
            if (!file.exists()) {
                // When the given path is absent, the copy GroupManager holds for the url is tried
                // before offering a download labelled with the formatted size.
                file = GroupManager.getInstance().getDownloadedFile(fileUrl);
                if (!file.exists()) {
                    fileLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    String fileSizeText = FileUtils.formatSize(fileSize);
                    openButton.setText("下载(" + fileSizeText + ")");
                }
            }
            if (file.exists()) {
                // The type is judged from the display name, not the file contents. Only names that
                // FileUtils.getMimeType maps to text/plain are shown inline.
                if ("text/plain".equalsIgnoreCase(FileUtils.getMimeType(fileName))) {
                    fileLayout.setVisibility(View.GONE);
                    textLayout.setVisibility(View.VISIBLE);
                    showText();
                } else {
                    fileLayout.setVisibility(View.VISIBLE);
                    textLayout.setVisibility(View.GONE);
                    openButton.setText("用其他应用打开");
                    titleBar.setTitle("文件下载");
                }
            }
            // The listener receives whichever File was resolved, the local path or the downloaded
            // copy, even when neither exists yet.
            openButton.setOnClickListener(new FileOpenClickListener(this, file));
        }
    }

    /**
     * Returns the charset name detected for the file rather than its text. It falls back to gb2312
     * when detection throws an IOException.
     */
    private String readFileText(final File file) {
        String encode = "gb2312";
        try {
            encode = EncodingUtils.detectCharset(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encode;
    }

    private void showText() {
        // Reads filePath again, falling back to the downloaded copy as onResume does.
        if (filePath != null) {
            File file = new File(filePath);
            if (!file.exists()) {
                file = GroupManager.getInstance().getDownloadedFile(fileUrl);
            }
            if (file.exists() && !file.isDirectory()) {
                // Long-text views get a fixed viewer title instead of the file name.
                if (!isLongText) {
                    titleBar.setTitle(fileName);
                } else {
                    titleBar.setTitle("超长文本查看器");
                }
                // Files over 30 * 1024 = 30720 bytes go to the WebView, so a 40000-byte file is
                // loaded there. A 20000-byte file is read and shown in the text view here instead.
                if (file.length() > 30 * 1024) {
                    FileDownloadActivity.this.loadWebData();
                } else {
                    try {
                        progressBar.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        // Passes the file text through textProcessor before display. Any exception
                        // while reading or processing replaces it with a failure message.
                        textView.setText(textProcessor.process(FileUtils.readText(file)));
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        LogUtil2.error( "LongTextActivity.parseFileContent; ex=" + e.toString());
                        textView.setText("加载失败");
                    }
                }
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupManager.getInstance().removeListener("FileDownloadActivity");
    }

    @Override
    public final void onDownloadProgress(String url, int progress) {
         // Progress is posted to the UI thread through a runnable carrying the url and progress
         // value.
         runOnUiThread(new DownloadProgressRunnable(this, url, progress));
    }

    @Override
    public final void onDownloadStatus(int status, String extra, String desc) {
        // Only the status code and extra string are passed on to the UI-thread runnable.
        runOnUiThread(new DownloadStatusRunnable(this, extra, status));
    }

    private void loadWebData(){
        progressBar.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setWebChromeClient(new TextChromeClient(this, (byte) 0));
        File file = new File(filePath);
        if (!file.exists()) {
            file = GroupManager.getInstance().getDownloadedFile(fileUrl);
        }
        // The detected charset becomes the WebView's default text encoding before loading, so the
        // local file is decoded with it.
        String textEncode = readFileText(file);
        webView.getSettings().setDefaultTextEncodingName(textEncode);
        if(file.exists()){
            // The file is loaded through a file URI built by Uri.fromFile.
            webView.loadUrl(Uri.fromFile(file).toString());
        }
    }
}
