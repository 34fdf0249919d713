// Stand-in for android-pdfview's PDFView (the library is not served): shows the chosen page of a PDF file,
// drawn by the platform's PdfRenderer and scaled to the view's width times the zoom; the calls keep the
// short names of the library's shrunk build (fromFile/enableSwipe/defaultPage/onLoad/load, zoomTo, loadPages).
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;

import java.io.File;

public class PDFView extends View {

    private File file;
    private int page;
    private int pageCount;
    private float zoom = 1f;
    private Bitmap pageBitmap;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // fromFile
    public Configurator a(File file) {
        return new Configurator(file);
    }

    // zoomTo
    public void a(float zoom) {
        this.zoom = zoom;
    }

    // loadPages: 按当前宽度与缩放重新绘制当前页
    public void b() {
        renderPage();
        requestLayout();
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }

    private void open(File file, int defaultPage, OnLoadCompleteListener listener) {
        this.file = file;
        pageCount = 0;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
        } catch (Exception ignored) {
            // 打不开的文件按 0 页处理
        }
        page = Math.max(0, Math.min(defaultPage - 1, pageCount - 1));
        b();
        if (listener != null) {
            listener.loadComplete(pageCount);
        }
    }

    private void renderPage() {
        pageBitmap = null;
        if (file == null || pageCount == 0) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd);
             PdfRenderer.Page current = renderer.openPage(page)) {
            int w = Math.max(1, (int) (width * zoom));
            int h = Math.max(1, (int) ((long) w * current.getHeight() / Math.max(1, current.getWidth())));
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            current.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageBitmap = bitmap;
        } catch (Exception ignored) {
            pageBitmap = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = pageBitmap == null ? 0 : pageBitmap.getHeight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap != null) {
            canvas.drawBitmap(pageBitmap, 0, 0, null);
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnLoadCompleteListener onLoadCompleteListener;

        Configurator(File file) {
            this.file = file;
        }

        // enableSwipe: 只显示一页，不翻页
        public Configurator a(boolean enableSwipe) {
            return this;
        }

        // defaultPage，从 1 开始
        public Configurator a(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        // onLoad
        public Configurator a(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        // load
        public void a() {
            open(file, defaultPage, onLoadCompleteListener);
        }
    }
}
