/*
 * Draws a 24 dp refresh icon on a pull-to-refresh canvas and spins it while a refresh runs.
 * setStyle picks one of two built-in images: "black" selects one and any other non-empty value the
 * other, while null or "none" turns drawing, start and stop into no-ops. draw places the icon by
 * how far the content is pulled. start sets the spinning flag and posts SpinRunnable to the
 * handler with a 400 ms delay; it then runs an endlessly repeating animator that writes the shared
 * rotation field and invalidates the view, so the next draw shows the turned icon. stop clears the
 * flag, removes the pending runnable and cancels the animator. Most methods first ask
 * PatchProxy.isSupport and, when it answers true, hand the call to PatchProxy.accessDispatch
 * instead of running their own body.
 */
package com.meituan.msc.mmpviews.refresh;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.meituan.msc.modules.reporter.ErrorReporter;
import com.meituan.msc.uimanager.DensityUtil2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class RefreshStyleHandler {

    /**
     * Static redirect handed to PatchProxy by every guarded method of this class; the nested
     * classes declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Current style value, compared in setStyle to skip re-decoding the same image; null or "none"
     * makes hasStyle false.
     */
    private String style;

    /**
     * Created in the constructor, so it posts to the Looper of the thread that built this object.
     */
    private Handler handler;
    /**
     * Degrees applied in draw while spinning, written only through setRotation by the animator
     * listener, always a multiple of 30 from 0 to 330.
     */
    private float rotation;
    /**
     * Set by start and cleared by stop; SpinRunnable reads it so a delayed start that fires after
     * stop creates no animator.
     */
    private boolean spinning;
    /**
     * Scaled icon; null before the first successful initBitmap and again after recycleBitmap,
     * which draw and ensureBitmap treat as a signal to rebuild.
     */
    private Bitmap bitmap;
    /**
     * Runnable posted by postNextFrame and removed by stop; replaced on every start.
     */
    private Runnable spinRunnable;
    /**
     * Animator created by SpinRunnable and kept here only so stop can cancel it.
     */
    private ValueAnimator spinAnimator;

    public RefreshStyleHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "af2d7843f9dd40bd73e2560bce1a52b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "af2d7843f9dd40bd73e2560bce1a52b1");
            return;
        }
        // new Handler() binds to the calling thread's Looper and throws on a thread without one,
        // so construct this on the UI thread.
        this.handler = new Handler();
    }

    public void draw(Canvas canvas, int offsetTop, int width, int height, Paint paint, int defaultOffset) {
        Object[] objArr = {canvas, new Integer(offsetTop), new Integer(width), new Integer(height), paint, new Integer(defaultOffset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "4103b02aba78dadc8d7ea6f4dc5d8d0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "4103b02aba78dadc8d7ea6f4dc5d8d0c");
        } else if (!hasStyle()) {
        } else {
            // Rebuilds the icon lazily after release or a failed load, using the current style.
            if (this.bitmap == null || this.bitmap.isRecycled()) {
                initBitmap();
            }
            // initBitmap leaves the field null when the style is empty, so nothing is drawn.
            if (this.bitmap == null) {
                return;
            }
            // Example: defaultOffset 100, width 300, offsetTop -150 gives halfOffset 50, centerX
            // 150 and pullDistance 150, which reaches the threshold, so offsetY is 100 and the
            // icon is centred at (150, 100).
            float halfOffset = ((float) defaultOffset) / 2.0f;
            float centerX = ((float) width) / 2.0f;
            // Opaque black (0xFF000000); this mutates the caller's Paint, which the caller keeps
            // using after draw returns.
            paint.setColor(-16777216);
            // offsetTop is negative while content is pulled down, so negating it gives the pull
            // distance in pixels.
            int pullDistance = -offsetTop;
            // Past the threshold the icon follows the content, staying halfOffset above the pull
            // edge.
            if (pullDistance >= defaultOffset) {
                int offsetY = (int) (((float) pullDistance) - halfOffset);
                if (!this.spinning) {
                    canvas.drawBitmap(this.bitmap, centerX - (((float) this.bitmap.getWidth()) / 2.0f), offsetY - (((float) this.bitmap.getWidth()) / 2.0f), paint);
                } else {
                    // save/restore scopes the translate and rotate to this icon, so later drawing
                    // on the same canvas is not shifted or turned.
                    canvas.save();
                    canvas.translate(centerX, offsetY);
                    // Rotation is about the icon centre because the canvas origin has been moved
                    // there first.
                    canvas.rotate(this.rotation);
                    canvas.drawBitmap(this.bitmap, -(((float) this.bitmap.getWidth()) / 2.0f), -(((float) this.bitmap.getHeight()) / 2.0f), paint);
                    canvas.restore();
                }
            } else {
                // Below the threshold the icon stays fixed at halfOffset and does not move with
                // the pull; with defaultOffset 100 its centre stays at y 50.
                canvas.drawBitmap(this.bitmap, centerX - (((float) this.bitmap.getWidth()) / 2.0f), halfOffset - (((float) this.bitmap.getHeight()) / 2.0f), paint);
            }
        }
    }

    /**
     * Begins the spin for the given view; the animator only starts once the delayed runnable runs.
     */
    public void start(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "accad0e5a93c5f6f742f3459d5048801", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "accad0e5a93c5f6f742f3459d5048801");
        } else if (!hasStyle()) {
        } else {
            this.spinning = true;
            // The runnable holds the view and this handler only weakly.
            this.spinRunnable = new SpinRunnable(view, this);
            postNextFrame();
        }
    }

    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "16ca445cd93d8ef5022c5bd4e9011873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "16ca445cd93d8ef5022c5bd4e9011873");
        } else if (!hasStyle()) {
        } else {
            // Clearing the flag first makes a runnable that is already executing skip animator
            // creation.
            this.spinning = false;
            // Drops a start that is still waiting out its 400 ms delay.
            this.handler.removeCallbacks(this.spinRunnable);
            if (this.spinAnimator != null) {
                this.spinAnimator.cancel();
                this.spinAnimator = null;
            }
        }
    }

    /**
     * Static access to the private rotation field for SpinRunnable's listener; returns the value
     * it stored.
     */
    public static float setRotation(RefreshStyleHandler refresher, float rotation2) {
        refresher.rotation = rotation2;
        return rotation2;
    }

    /**
     * Static read of the private spinning flag for SpinRunnable.
     */
    public static boolean isSpinning(RefreshStyleHandler refresher) {
        return refresher.spinning;
    }

    private void postNextFrame() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "e569e514da08baeb34bbb4c32d390bf3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "e569e514da08baeb34bbb4c32d390bf3");
        } else {
            // A 400 ms pause before the spin begins; stop can cancel it within that window.
            this.handler.postDelayed(this.spinRunnable, 400);
        }
    }

    /**
     * Reloads only if the style changed or the current bitmap is missing or recycled; otherwise
     * the call does nothing.
     */
    public void setStyle(String style2) {
        Object[] objArr = {style2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "2a9bcbaec0b2cc6364b0d7db15a512c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "2a9bcbaec0b2cc6364b0d7db15a512c7");
        } else if (!TextUtils.equals(this.style, style2) || this.bitmap == null || this.bitmap.isRecycled()) {
            // Frees the old image before the field is replaced, so its pixel memory is not left to
            // the garbage collector.
            recycleBitmap();
            this.style = style2;
            initBitmap();
        }
    }

    private void initBitmap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "f976fe42b7ddc2948a6bd751b320859c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "f976fe42b7ddc2948a6bd751b320859c");
        } else if (TextUtils.isEmpty(this.style)) {
            ErrorReporter.log("MSCRefreshStyleHandler", "initBitmap error, mRefresherDefaultStyle null");
        } else {
            // Any style other than "black" falls through to the second embedded image; flag 0 is
            // Base64.DEFAULT.
            byte[] imageBytes = Base64.decode("black".equals(this.style)
                    ? "iVBORw0KGgoAAAANSUhEUgAAAFoAAABaCAMAAAAPdrEwAAAAn1BMVEUAAAAgICAtLS0gICAfHx8eHh4gICAgICAgICAgICAdHR0gICAfHx8eHh4dHR0mJiYfHx8gICAaGhogICAeHh4gICAfHx8fHx8hISEgICAgICAgICApKSkgICAhISEgICAhISEhISEhISEjIyMgICAiIiIhISEhISEgICAhISEhISEgICAhISEhISEhISEgICAhISEgICAhISEgICAgICBQ/JWDAAAANXRSTlMACwW7OSDPj3ikNft8TyQJY6gO5EwQkmYXt/bmEtHgYBxJ+BVaKkTLvzCKfz9zbZ5UhJj38LlfaVoAAAQySURBVFjD7djbcqJAEIDhBkGRNYwQUYwIQzgYPJvd93+2ZaYROSmMu6nKRf67rU2+ND1Dqgz89HRk63lbAl/R6P397/7fEHyH0b/keH/5/xm9C8H4PvS9sTc0h40IaIHSz5eX1+HToV+e2vSRJIsSYw+v2atTo9plC1L7GSPHqNXSgctZbRti61E9/jYg8c0Dm0L3scxp1fRI1qWGG1LIFbseYxeWw9ogvsQfokuHl/37j4tc9ki4hd7zelXA/LCOk34zDaI5+MlGd+jSXE9hJMHuO6kRlfP0IJn2iP9IRf0W4kmSMvwVCe0FxU6zIdGWoLnUvGSeG6Jfnevv5YELh45L3SoNsGT3AJvxehVMXTbxSNW2+7t5XC9HsdQzhryjawosA6M1oqhmxdPdlRVpc0HOQyHmb3euVAq8jwvs/38Oi4HfmloyyYVOFR5YYP+zGiGb/zyj13ykzxDLbx5VuUJKcoGbdBaBiO+3ENRyt7JIWkeTO0MyRU2jObUznJztdefBlzTx5s5bTt0S5LruzBYasulcS/Dwh5qIm+ZzWGkaft1jE+bQv+I5J6wRG+yev8Vmi03m+vkZtoHJk7usuyHX3nc3Lai9JDpDQ67npNui8HH3bRTXnJ3upnjH9AZRRiX3CP5POD4CDoLUXahd9Yhs82wxxQ0gx0ZRHIDhfS7e5YMP32PZLeaLfjttUr/c1wOrn1gy6g/7KR6PRXyFoN6GR70lUO9JQqYOWhp25eOS6JyLf0/tNKS3lzIsijoveo2Wr0dYz1T4BjpPRlxu5r1T5fv55fKtylM9qTXCVJKhGBraprmZwidkWQWBLHc/y4FJ5N1gM70WVaQ0J5yOuLweDyHzoKXF2YHe7cHTDXusibQ2f4la8ZKSdfufLOQT3E37TAa8Y6VJyeEWRcDeuQmaLMerDzeFiOf5nvomTG74Ur7yt0DulyOBC6rnKJ9d+Xh523LB+f2JIfLtGUUK4kC5/YvpbSVpj0tRt7GpacdzefzndwYNJpOfT8sHWdQnGfz8Cdj7DMpQ5NMHo3Sxn4Xi8yeta5cadARyr5UubZcHunAS6Mozde0yGzfr9whkuLgzamlSwZrtPZnZS5vbfw5u4mm4UzWgo9d+yjlshdo33K7iR6oUO3M5dEL8DRGH/PHyejM1uu3DD93dOfgOi4EH2s3yWiN5G8tH9u34LmOOLQCZVrK944rSZ6TY5QP0EZDhGPTZ2R5h7TRTlMc++UZOsFN+9BOQ4AnGYvLVn7x3IKeVGl7yuhpRITpCNcRwD0aFBxbEZUprmNH7tPER9sWpA84tA73aYg5PQ3EZAPlIzyi4YxjO0J0wOWR+pimOHYqRCtcjuAxDQmnDSFanmSyZnXREnsnzzIIJQWLwIIuGiQl0Ak8USeNfWcaNEYf4CsKGJ3AVyQnx2Py8+nq+f4CoB17Y7rvBcAAAAAASUVORK5CYII="
                    : "iVBORw0KGgoAAAANSUhEUgAAAFoAAABaCAMAAAAPdrEwAAAABGdBTUEAALGPC/xhBQAAACBjSFJNAAB6JgAAgIQAAPoAAACA6AAAdTAAAOpgAAA6mAAAF3CculE8AAAC91BMVEVHcEy7u7vAwMDExMTV1dXExMTDw8PExMTFxcXGxsbg4ODExMTFxcXHx8fGxsa8vLy9vb28vLxISEgqKiouLi48PDy9vb28vLy+vr4rKysqKipbW1u8vLy8vLy7u7u+vr6/v78oKCgnJycpKSksLCwyMjK4uLi/v7+7u7szMzMvLy+3t7exsbErKys1NTW+vr7Dw8MnJye5ubm7u7u9vb26urouLi45OTm9vb1GRkYrKyu+vr68vLw8PDzAwMCcnJy7u7u9vb07OztISEi3t7exsbGzs7O1tbW1tbW2tra5ubnDw8PFxcU4ODg3Nzc4ODg6OjqysrK0tLS0tLS0tLTFxcU6Ojq1tbW3t7e0tLSkpKS5ubk7Ozuzs7O1tbW3t7dCQkKqqqqzs7O7u7s6Ojo8PDw6Ojo5OTm1tbU6Ojqzs7OysrK1tbWzs7O0tLSzs7OxsbFZWVmsrKyrq6utra2srKxISEhHR0dERERERERISEiqqqqrq6upqamqqqqpqamqqqpGRkZHR0erq6tHR0eoqKhYWFhISEipqamioqJYWFigoKChoaGioqKgoKBbW1tbW1taWlpaWlpeXl56enqfn5+goKChoaGenp5cXFxdXV2enp6ioqKfn59eXl5fX19dXV2enp6goKCgoKCenp6fn59fX19gYGBgYGBeXl6lpaVnZ2diYmKenp6bm5tra2uhoaFvb29dXV2hoaGcnJxfX1+VlZWUlJSUlJSRkZF0dHRzc3N0dHRvb29zc3NsbGxhYWGenp6WlpaUlJSTk5OVlZVycnJvb29xcXFiYmKbm5uUlJSTk5ORkZGZmZlzc3NhYWGVlZWTk5OGhoaHh4eDg4N5eXmQkJCGhoaIiIiGhoaDg4ODg4N1dXVvb2+SkpKHh4eDg4Nzc3N0dHRzc3ORkZGKioqBgYF+fn52dnaWlpZycnJxcXGRkZF1dXWUlJRvb2+QkJB0dHR1dXWUlJSTk5OQkJCEhIRvb2+FhYWDg4OFhYX///+FbMA0AAAA/HRSTlMACYzkCZT6+/39A+30FxODsR4MPVAJx/DYYG0FWO7v76FIbG5uLXTwOxc5NwFWHPBhJivr4BBuRCQOZmiqNEUDQ88iE10Uv+Pksth3eFt4eWh+4uOOu3qm42oHvnLixTFKGeCcVXt8btFjUsvh25rPQgzN19hmQYCFhk941lXD1KBkep6I1TSJE085D3XLtYWTko9TCsPLyotklDaryZV6Jh+Tx8eedZaVlAwskLspI6Q9k4huXZWyhBcXbZB+LB1sp72+vKahoKCCWJ+9u0CjRlBJRIKCQrpUsbCvraOUaqmlX6JXrBCtEJiLSHCWiDGIf3WgdmGor3dmYJ7FBdpaAAAAAWJLR0T8PA6jfwAAAAd0SU1FB+QIBhQlNfF1+EEAAAZtSURBVFjD7Zl7XFNlGMcPmKYzRUGcA8eSDRE5Oi9cRKUpgpuWAzcvhaKycF5SC7HM1OhiJnIXEYXAkAleEsJUzHsbwkmbmFZeElMj0sxLJpn6T+/7HnY529nOOfvE5+Mf/P7aeXn2/Tzn9zzP+54dMKxdrsrNvUMH9+faBN2x0/Odu3RsCzKvK0S/wGsDdLdOEN2527OM7u7Rw70nM9rTq5eXNzeyW28+n9+HgqFDewt8fHwEvpzQfYV+Ir7oRSZ0P38fsVgSwAndX+gnFIkCBzhHB/kDtEQ8kBM6GKD5In5vnjM0PgjYIZZIBnMzu4dQCNyWDnGGHuoPyGLxIG5kbNhwwBZJQ0Ido30FAC2RiIM4ojF3P6FQxJd6OEYPRDUMC+dKxkJDhDBv0QhH6AhYQ3HYSE/OaGwUqmTgaEfofggtieROxni9hbC5pS9R0F1M6MGk0QKZC2hsDHSELx3Lo8saHwTRYZIoV8gYNtoPph04ig4d4I+y7uUaGRsxHKUd0h1ddSfR5IX3SDgs4rBxrEBu0f0H2Cx5oCYJdCctQEdBVxxdeJE19LL5wuCBATR7Vcx4uVwxYRhlLXQiYIukInJ3fRmiX0EfPf0ReiR1Pw2apIyNjbPfYyerVHK1XD4lxnoxGjSJZdyHTJ06xOQ0qiFly/MOB+DYadPsR2i6SqVSq9WvTnwt3rLImwHZ0r62wUNRDQW4ZQWPnKkEXKBJNFknJCSo1HKFYtYYy+rsEDA4feyeEHwFcBCtdryoOKUylkTPsQ3GE2dpVEiAPt083Vjw6LGv98TsFNFP0MtCHpcEvYDkudp5NE0TM4Vkq4Hjco9QjLV8w80Za7VJEbQxsydoNKoEYIxaoZgfzXKC8YB5SqUp5QUOTwV84RsazSJkilwxI5gNOWiBUknWT6udGYk7DsTd+i8GtiwCicsViwYwk6OUrWZotXPDmZ4aei6BrgBbFIoJzOhJZnISm5kPHg9cAbao5zPHziO52jiWO6As+k0N7JYlzKFJzCbbKHTyYo1mfCJzYEQcMHkOt0ezmIVvubGJ840KiGAT54pw9l60C0oWQ1UoJwNxz2SqLN+On7w0xaRlpJa+zZ78zvJ3KVqxYvl7phNyZYqtVi1btpotOZLEUTWn9Y/vr7JVakrKB2zRH66g0UcO0UAfs0avoZEJvfITW6WmprI2ZC0d2mRI/MqlqVaC6Pc5lfFTqtZYygiab52N2IOB8GRPipLbZ/9ZUWJaGrujYO16bkdBekZmZmYWiwNsXHZO7oa8jazBvNX5mZmbNhVsZg7dUpiTk5ubvZ5luxV9BriAXJzFHJtdUoLgWz9nAS7dBqhAxWW67YzBeHnFjpKdOyF9C9Mjzq6MApRwcbFOl1/EnMjuLyoqSkoQe0Oes1cuvLQ9m8zk7ZVs3KvaWmFO3InlRV8WICsgOCuNZWXwapR4SeHevTk55VW0Meu+Ij0uLivT5e/bxQ4MlZwH4BUg8cKcvbn7abo8MavVCpDy5lLLnRyoOfi1ffShw0eOHjNfHT9BOg4Tz7ZnZxS0cnXfWMqHV+oN+tqT8bbB8Ufq6uoJq7vf/S1wnKTn2aG3IXKZbs8pq18astN6/Xe1xjO2wdUNDQRBHLUqh+wstHxHYWHhCTv0PkTOz0i3XvxerzfUGo3nyKvzP/x4nvz0U0MDTLuaYvn+HShx+6zTt5fpdNtKKWu7agyAfOECafbFS5d/vnKRtLqxEbCJq9TN43g5cLw82b4ybmdOVWLUjttnQEn/Qvp+DaKvkxE3Ght+BXk32TCqzq5lt1WVGgwG4PRvzeiq+dJlgP79Jnn3txohuv4QK5C9/gA5Az9anaag8duNwG6C+NM1cpEe5FxrvCOjQWOyuw3AEoLY7QpZdhKRjfcwOjR+rBFYUk/cd+W11ikDbOkLf2G0aAx7AJukrv42ZzCeXgPJxhrzlDdfpqIP/Y2a5Cr708ukh6iGxhbMERprgk1CEDe4kiv1yOh/NjpGb7wFZ5KoO84RfQB2tHnEW9GPKGg47rCS/3Ij30PDYryDO0Pjd8m5qeKEbgFGg/awPsPs0dgx1CQEtyY5h5x+iDlHY4fh2NRVc0LHnwbk0+lM6JtHgCP3uf3zBEtvOdjSTFkh0VcoaOxm04Mm7o1tK1r0/6M2RMuuPQLo6y69ZWfSY4h+3BZkzPfJ06dPOHZDu6z0H4QGY0zNTFkuAAAAJXRFWHRkYXRlOmNyZWF0ZQAyMDIwLTA4LTA2VDEyOjM3OjUzKzA4OjAwbH0HwAAAACV0RVh0ZGF0ZTptb2RpZnkAMjAyMC0wOC0wNlQxMjozNzo1MyswODowMB0gv3wAAAAZdEVYdGV4aWY6TWFrZQBNT1NJbWFnZVNlcnZpY2VYRgD8AAAAAElFTkSuQmCC",
                    0);
            Bitmap sourceBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            // Scaled to a 24 dp square in pixels for the current density, with filtering on for
            // smoother edges.
            this.bitmap = Bitmap.createScaledBitmap(sourceBitmap, DensityUtil2.dpToPx(24.0d), DensityUtil2.dpToPx(24.0d), true);
        }
    }

    private void recycleBitmap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "7fb716b4b5e1b9d9606ff054e152bbd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "7fb716b4b5e1b9d9606ff054e152bbd4");
        } else if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }

    /**
     * Frees only the bitmap; the spinning flag, pending runnable and animator are untouched and
     * end only through stop.
     */
    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "bb9a1097483e10718eb45627dda10e07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "bb9a1097483e10718eb45627dda10e07");
        } else {
            recycleBitmap();
        }
    }

    /**
     * Rebuilds the icon from the current style when it is missing or recycled, for example after
     * release.
     */
    public void ensureBitmap() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "58e61a1314d5343f49a274df0aa99a40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "58e61a1314d5343f49a274df0aa99a40");
        } else if (this.bitmap == null || this.bitmap.isRecycled()) {
            initBitmap();
        }
    }

    /**
     * True for any non-null style except "none", including values initBitmap cannot load.
     */
    public boolean hasStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "8d4a68f52c72cb42e3413dc6a247960b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "8d4a68f52c72cb42e3413dc6a247960b")).booleanValue();
        }
        if (this.style != null && !"none".equals(this.style)) {
            return true;
        }
        return false;
    }

    /**
     * Starts the endless spin animation when run after start's delay, provided both the view and
     * the handler still exist.
     */
    public static class SpinRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int frameCount;
        /**
         * Weak, so if the view has been collected by the time the delayed run happens, run does
         * nothing.
         */
        private WeakReference<View> viewRef;
        /**
         * Weak reference to the owning handler; a collected owner also makes run do nothing.
         */
        private WeakReference<RefreshStyleHandler> ownerRef;

        public SpinRunnable(View view, RefreshStyleHandler owner) {
            Object[] objArr = {view, owner};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "9412eb6ae544acc14786ab1d3429946d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "9412eb6ae544acc14786ab1d3429946d");
                return;
            }
            this.frameCount = 12;
            this.viewRef = new WeakReference<>(view);
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (!PatchProxy.isSupport(objArr, (Object) this, changeQuickRedirect2, false, "4585bfde35ac3bcb412312ae79dc7e74", 4611686018427387904L)) {
                RefreshStyleHandler refresher = (RefreshStyleHandler) this.ownerRef.get();
                // Re-checks the flag because stop may have run during the 400 ms delay.
                if (refresher != null && RefreshStyleHandler.isSpinning(refresher)) {
                    View view = (View) this.viewRef.get();
                    if (view != null) {
                        // Yields frames 0 to 11 evenly over 1600 ms and repeats forever (-1 is
                        // ValueAnimator.INFINITE), so the icon moves in 30-degree steps about
                        // every 133 ms.
                        ValueAnimator animator = ValueAnimator.ofInt(new int[]{0, 11});
                        animator.setDuration(1600);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.setRepeatCount(-1);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                Object[] listenerArgs = {animation};
                                ChangeQuickRedirect listenerRedirect = changeQuickRedirect;
                                if (PatchProxy.isSupport(listenerArgs, this, listenerRedirect, false, "64b01455b2ff87c414f811bbb3a942fc", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(listenerArgs, this, listenerRedirect, false, "64b01455b2ff87c414f811bbb3a942fc");
                                    return;
                                }
                                int frame = ((Integer) animation.getAnimatedValue()).intValue();
                                // Example: frame 5 gives 150 degrees; frame 11 gives 330, one step
                                // short of a full turn, before the animation wraps back to 0.
                                RefreshStyleHandler.setRotation(refresher, ((float) frame) * 30.0f);
                                // Requests a redraw, and that draw picks up the new rotation.
                                view.invalidate();
                            }
                        });
                        animator.start();
                        // Stored on the owner so stop can cancel it; without this the animator
                        // would keep invalidating the view after stop.
                        refresher.spinAnimator = animator;
                    }
                }
            } else {
                PatchProxy.accessDispatch(objArr, (Object) this, changeQuickRedirect2, false, "4585bfde35ac3bcb412312ae79dc7e74");
                return;
            }
        }
    }
}
