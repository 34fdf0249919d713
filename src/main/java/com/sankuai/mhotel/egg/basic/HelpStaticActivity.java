/*
 * Shows a help PDF whose title and url come from saved state or from the launching Uri's query
 * parameters. The PDF is cached as <external cache>/help/<name>. A cached file under a day old is
 * shown directly. Otherwise the file is fetched through a loader that returns an HttpResponse. A
 * background thread writes the body to the cache file and then switches to the UI thread to
 * display it. Whenever the url, cache directory, response or write is missing or fails, the view
 * shows the help image, and once a request has been made it also shows an error text.
 */
package com.sankuai.mhotel.egg.basic;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.joanzapata.pdfview.PDFView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;
import com.sankuai.mhotel.egg.component.activity.BaseToolbarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import roboguice.util.Strings;

public class HelpStaticActivity extends BaseToolbarActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private String url;
    /**
     * Milliseconds from the start of the cache write to its end, recorded after a successful
     * download.
     */
    private long cachedTime;
    private long loadStartTime;
    /**
     * The cache file name. It is set in onCreate and read on the download thread, which depends on
     * it being assigned before the loader starts.
     */
    private String fileName;

    private PDFView pdfView;
    private ViewGroup progressContainer;
    private TextView helpText;
    private ImageView helpImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17413)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17413);
            return;
        }
        // super inflates activity_help_static through contentLayoutRes, so the views looked up
        // in init exist only after this call.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored values default to the instruction title and an empty url. An empty url
            // leads to the image-only branch below.
            title = savedInstanceState.getString("title", getString(R.string.instruction_title));
            url = savedInstanceState.getString("url", "");
        } else if (getIntent() != null) {
            Uri data = getIntent().getData();
            if (data != null) {
                title = data.getQueryParameter("title");
                url = data.getQueryParameter("url");
            }
        }
        // Covers a Uri with no title parameter, and a launch with no data at all.
        if(title==null){
            title = getString(R.string.instruction_title);
        }
        setToolbarTitle(title);
        // This private init, not the parent's, caches the views. It must run before any visibility
        // helper is used.
        init();
        File cacheDir = getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable. That case also
        // leads to the image-only branch.
        String absolutePath = cacheDir != null ? cacheDir.getAbsolutePath() : null;
        if (!TextUtils.isEmpty(absolutePath) && !TextUtils.isEmpty(url)) {
            // cache file is named after the url's md5, else after the url's last path segment
            fileName = Strings.md5(url);
            if (TextUtils.isEmpty(fileName)) {
                // The fallback name is the text after the last separator. For example,
                // "a/b/guide.pdf" gives "guide.pdf", and a url with no separator is used whole.
                int lastIndexOf = url.lastIndexOf(File.separator);
                if (lastIndexOf >= 0) {
                    fileName = url.substring(lastIndexOf + 1);
                } else {
                    fileName = url;
                }
            } else {
                fileName = fileName + ".pdf";
            }
            File file = new File(absolutePath + File.separator + "help" + File.separator + fileName);
            if (file.exists()) {
                // a cached copy older than one day is downloaded again
                if (System.currentTimeMillis() - file.lastModified() > 86400000L) {
                    file.delete();
                    loadHelpFromServer();
                } else {
                    loadPdf(file);
                }
            } else {
                loadHelpFromServer();
            }
        } else {
            // The help image is shown without error text, because no request was made.
            setViewVisibility(false, false, true);
        }
    }

    /**
     * Supplies the layout whose ids init looks up. It is final, so subclasses cannot replace it
     * with a layout that lacks those ids.
     */
    @Override
    public final int contentLayoutRes() {
        return R.layout.activity_help_static;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 17415)) {
            PatchProxy.accessDispatchVoid(new Object[]{outState}, this, changeQuickRedirect, false, 17415);
            return;
        }
        super.onSaveInstanceState(outState);
        // Saving title and url lets recreation skip the Uri and look up the same cache file.
        outState.putString("title", title);
        outState.putString("url", url);
    }

    private void init() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17416)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17416);
            return;
        }
        pdfView = (PDFView) findViewById(R.id.help_pdf);
        progressContainer = (ViewGroup) findViewById(R.id.help_progress_container);
        helpText = (TextView) findViewById(R.id.help_text);
        helpImage = (ImageView) findViewById(R.id.help_image);
    }

    private void setViewVisibility(boolean pdfVisible, boolean progressVisible, boolean imageVisible) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{pdfVisible, progressVisible, imageVisible}, this, changeQuickRedirect, false, 17417)) {
            PatchProxy.accessDispatchVoid(new Object[]{pdfVisible, progressVisible, imageVisible}, this, changeQuickRedirect, false, 17417);
            return;
        }
        // Each flag maps to VISIBLE or GONE. helpText is not included here; setHelpTextVisible
        // handles it.
        pdfView.setVisibility(pdfVisible ? View.VISIBLE : View.GONE);
        progressContainer.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
        helpImage.setVisibility(imageVisible ? View.VISIBLE : View.GONE);
    }

    private void setHelpTextVisible(boolean visible) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{visible}, this, changeQuickRedirect, false, 17418)) {
            PatchProxy.accessDispatchVoid(new Object[]{visible}, this, changeQuickRedirect, false, 17418);
            return;
        }
        helpText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setHelpText(String text) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 17419)) {
            PatchProxy.accessDispatchVoid(new Object[]{text}, this, changeQuickRedirect, false, 17419);
            return;
        }
        helpText.setText(text);
    }

    private void loadHelpFromServer() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17421)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 17421);
            return;
        }
        setViewVisibility(false, true, false);
        setHelpTextVisible(false);

        // initLoader with id 123 reuses an existing loader with that id instead of creating a new
        // one. onCreateLoader reads url only when the loader is first created.
        getSupportLoaderManager().initLoader(123, null, loaderCallbacks);
    }

    private void loadPdf(final File file) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 17420)) {
            PatchProxy.accessDispatchVoid(new Object[]{file}, this, changeQuickRedirect, false, 17420);
            return;
        }
        // Only the PDF view stays visible while the file is handed to pdfView's call chain.
        setViewVisibility(true, false, false);
        pdfView.a(file)
                .a(true)
                .a(1)
                .a(pageCount -> {
                    pdfView.a(1.3f);
                    pdfView.b();
                })
                .a();

    }

    /**
     * onCreateLoader builds a GET request for the current url and gives it to SimpleHttpLoader.
     */
    private LoaderManager.LoaderCallbacks<HttpResponse> loaderCallbacks = new LoaderManager.LoaderCallbacks<HttpResponse>() {
        @Override
        public Loader<HttpResponse> onCreateLoader(int i, Bundle bundle) {
            return new SimpleHttpLoader(HelpStaticActivity.this, new HttpGet(url));
        }

        @Override
        public void onLoadFinished(Loader<HttpResponse> loader, final HttpResponse httpResponse) {
            // A download counts as usable only with a response, status 200, and both url and
            // fileName set. Any other case goes to the error branch at the end.
            if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200 &&
                    HelpStaticActivity.this.url != null && fileName != null) {
                loadStartTime = System.currentTimeMillis();
                final String absolutePath = getExternalCacheDir().getAbsolutePath();

                if (!TextUtils.isEmpty(absolutePath)) {
                    // The body is streamed to disk on a new thread to keep this I/O off the UI
                    // thread.
                    new Thread() {
                        @Override
                        public void run() {
                            File dir = new File(absolutePath + File.separator + "help");
                            if (!dir.exists()) {
                                // mkdir creates only the help folder; the cache directory above it
                                // already exists.
                                dir.mkdir();
                            }
                            final File file = new File(dir.getAbsolutePath() + File.separator + fileName);
                            FileOutputStream fileOutputStream = null;
                            try {
                                if (file.exists()) {
                                    // Any earlier copy is removed so the new body is not appended
                                    // to old bytes.
                                    file.delete();
                                }
                                file.createNewFile();
                                fileOutputStream = new FileOutputStream(file);
                                httpResponse.getEntity().writeTo(fileOutputStream);

                                cachedTime = System.currentTimeMillis()-loadStartTime;
                                // loadPdf changes views, so it is posted back to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadPdf(file);
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                // A partial file is deleted so the next open does not treat a
                                // truncated but recent file as a valid cache.
                                file.delete();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setHelpText(getString(R.string.loading_my_scans_failed));
                                        setHelpTextVisible(true);
                                        setViewVisibility(false, false, true);
                                    }
                                });
                            } finally {
                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    }.start();
                } else {
                    // Reached when the cache directory path is empty. Nothing is written, and the
                    // error text and image are shown.
                    setHelpText(getString(R.string.loading_my_scans_failed));
                    setHelpTextVisible(true);
                    setViewVisibility(false, false, true);
                }
            } else {
                setHelpText(getString(R.string.loading_my_scans_failed));
                setHelpTextVisible(true);
                setViewVisibility(false, false, true);
            }
        }

        @Override
        public void onLoaderReset(Loader<HttpResponse> loader) {

        }
    };
}
