/*
 * Builds a fixed set of keyframe-animated sprites whose layout follows the device's display size.
 * A caller creates the object with a Context, may call setBitmap, and then calls setSize with the
 * view's width and height. setSize derives scale factors by dividing the display pixels by a 750
 * by 1334 reference and computes one offset that all sprites share, then builds the sprites into a
 * list that getSprites returns. Each create method decodes a drawable (the last uses the stored
 * bitmap instead), fills AnimConfig.Keyframes tracks and hands them to buildSprite, which applies
 * the shared size, offset and scale. Every method except the plain getters and setBitmap first
 * asks PatchProxy whether to dispatch elsewhere, and returns without running its own body if so.
 */
package com.meituan.android.cashier.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.mhotel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the layout state that every sprite receives (size, scale, offset, bitmap) and the sprite
 * list exposed through getSprites.
 */
public class TransGuideAnimation {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; it is public and
     * static, so it can be assigned from outside.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used for resource access: display metrics in setSize and drawable decoding in each create
     * method.
     */
    private Context context;
    /**
     * Created once in the constructor and only appended to, by buildSprites; getSprites hands out
     * this same list rather than a copy.
     */
    private List<LogoPiece> sprites;

    /**
     * Pixels per reference unit on each axis; both stay 1 until setSize accepts a nonzero size.
     */
    private float scaleX = 1;
    private float scaleY = 1;

    /**
     * View size from the last accepted setSize call, passed unchanged to every sprite that is
     * built afterwards.
     */
    private int width;
    private int height;

    /**
     * Offset shared by all sprites, computed in setSize from a scaled reference point minus half
     * the view size.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Becomes true on the first setSize call with a nonzero width and height, and nothing here
     * resets it to false.
     */
    private boolean ready = false;
    /**
     * Read only while buildSprites runs, so setBitmap must come before setSize for the value to
     * reach the last sprite.
     */
    private Bitmap bitmap;

    public TransGuideAnimation(Context context) {
        // The PatchProxy check runs before any field is assigned, so when it dispatches, neither
        // the context nor the sprite list is set by this body.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a7f315373fb3b05366a195d50c58b129", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a7f315373fb3b05366a195d50c58b129");
            return;
        }
        this.context = context;
        sprites = new ArrayList<>();
    }

    /**
     * Returns the live list, which is empty until setSize succeeds.
     */
    public List<LogoPiece> getSprites() {
        return sprites;
    }

    /**
     * Stores the view size, derives the scale and offset from the current display, and builds the
     * sprites. Example: a 1080 by 1920 display gives scaleX 1.44 and scaleY about 1.4393; with a
     * 200 by 100 view, offsetX is 1.44 times 376.2 minus 100, about 441.73, and offsetY is 1.4393
     * times 369 minus 50, about 481.09.
     */
    public void setSize(int width, int height) {
        // The ints are boxed into an Object array so that a dispatched implementation receives the
        // same width and height.
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "ed2e739d28ecf55dab46c28afb9434af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "ed2e739d28ecf55dab46c28afb9434af");
            return;
        }
        // A zero dimension returns early, leaving ready false and building nothing; negative
        // values are not rejected and pass through.
        if (width == 0 || height == 0) {
            return;
        }
        ready = true;
        this.width = width;
        this.height = height;

        // Uses the whole display in pixels rather than the view size, so the scale follows the
        // screen regardless of the view's dimensions.
        float frameWidth = context.getResources().getDisplayMetrics().widthPixels;
        float frameHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Dividing by the reference dimensions gives how many pixels one reference unit covers,
        // for example 1080 / 750 = 1.44.
        scaleX = frameWidth / 750.0f;
        scaleY = frameHeight / 1334.0f;

        // A box that starts at offsetX and is width wide has its midpoint at scaleX times 376.2,
        // and likewise vertically at scaleY times 369.
        offsetX = scaleX * 376.2f - width / 2f;
        offsetY = scaleY * 369.0f - height / 2f;

        // Every call that reaches this line appends another eleven sprites; the list is not
        // cleared first, so a second accepted call leaves twenty-two entries.
        buildSprites();
    }

    /**
     * False until setSize has received a nonzero width and height.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Only stores the reference; it has an effect when the next buildSprites call creates the
     * bitmap sprite, and sprites that already exist are not changed.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Appends eleven sprites in a fixed order: seven star variants, the card, the rocket, its
     * flame, and last the stored bitmap. List order is the only ordering this class gives them.
     */
    private void buildSprites() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7dba994e6b50e1f61b35d899c866f36d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7dba994e6b50e1f61b35d899c866f36d");
            return;
        }
        // Each create call reads width, height, offset and scale through buildSprite, so these
        // fields must already be set, which setSize does just before calling this method.
        sprites.add(createStarSprite());
        sprites.add(createStarGlowSprite());
        sprites.add(createStarTwinkleSprite());
        sprites.add(createStarPulseSprite());
        sprites.add(createStarFadeSprite());
        sprites.add(createStarDimSprite());
        sprites.add(createStarSparkSprite());
        sprites.add(createCardSprite());
        sprites.add(createRocketSprite());
        sprites.add(createRocketFireSprite());
        // Passes the bitmap field as it stands at this moment, which is null if setBitmap was
        // never called.
        sprites.add(createBitmapSprite(bitmap));
    }

    /**
     * Wraps a bitmap and config in a LogoPiece with the constant 3000 and the shared layout. Every
     * sprite gets the same size, offset and horizontal scale; scaleY is not passed, so the
     * vertical factor affects only offsetY.
     */
    private LogoPiece buildSprite(Bitmap bitmap, AnimConfig config) {
        if (PatchProxy.isSupport(new Object[]{bitmap, config}, this, changeQuickRedirect, false, "48d2dd7a4d33d00040c584f9ea53e0ec", 4611686018427387904L)) {
            return (LogoPiece) PatchProxy.accessDispatch(new Object[]{bitmap, config}, this, changeQuickRedirect, false, "48d2dd7a4d33d00040c584f9ea53e0ec");
        }
        LogoPiece sprite = new LogoPiece(bitmap, config, 3000);
        sprite.setSize(width, height);
        sprite.setOffset(offsetX, offsetY);
        sprite.setScale(scaleX);
        return sprite;
    }

    /**
     * First star: paired by index, alpha is 0 at time 0, 1 from 120 to 840, 0 from 1080 to 1520, 1
     * from 1840 to 2400, and 0 from 2560 to 3000.
     */
    private LogoPiece createStarSprite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "341ee6ac8e841ed5d58acffa5012fb09", 4611686018427387904L)) {
            return (LogoPiece) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "341ee6ac8e841ed5d58acffa5012fb09");
        }
        // Decodes its own bitmap from the star drawable; each star variant decodes a separate copy
        // rather than sharing one.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.cashier__trans_guide_star);
        // Each Keyframes pairs times with values by index, so the two arrays must have equal
        // length; here both have nine entries.
        AnimConfig.Keyframes alpha = new AnimConfig.Keyframes();
        alpha.setTimes(new float[]{0, 120, 840, 1080, 1520, 1840, 2400, 2560, 3000});
        alpha.setValues(new float[]{0, 1, 1, 0, 0, 1, 1, 0, 0});

        // Rotation passes 85 at 240 and 190 at 640, holds 190 until 1520, edges to 192 at 1680,
        // and reaches 550 at 2560, its last keyframe.
        AnimConfig.Keyframes rotation = new AnimConfig.Keyframes();
        rotation.setTimes(new float[]{0, 240, 640, 1520, 1680, 2560});
        rotation.setValues(new float[]{0, 85, 190, 190, 192, 550});

        // A single keyframe at time 0 gives this sprite the scale value 0.406.
        AnimConfig.Keyframes scaleX = new AnimConfig.Keyframes();
        scaleX.setTimes(new float[]{0});
        scaleX.setValues(new float[]{0.406f});
        // scaleY reuses scaleX's times and values, so both axes get identical keyframes.
        AnimConfig.Keyframes scaleY = new AnimConfig.Keyframes();
        scaleY.setTimes(scaleX.getTimes());
        scaleY.setValues(scaleX.getValues());

        // translateX and translateY share the same eleven time points; at 2190 and 2550, X stays
        // at 335 while Y goes from 374 to 660.
        AnimConfig.Keyframes translateX = new AnimConfig.Keyframes();
        translateX.setTimes(new float[]{0, 30, 240, 360, 830, 1080, 1510, 1870, 2190, 2550, 3000});
        translateX.setValues(new float[]{374, 374, 349, 362, 362, 375, 375, 335, 335, 335, 335});

        AnimConfig.Keyframes translateY = new AnimConfig.Keyframes();
        translateY.setTimes(translateX.getTimes());
        translateY.setValues(new float[]{489, 489, 390f, 410f, 410f, 489f, 489f, 374, 374, 660, 660});

        // Every create method passes the same duration 750 and delay 1334 and sets all six tracks
        // before calling buildSprite.
        AnimConfig config = new AnimConfig();
        config.setDuration(750);
        config.setDelay(1334);
        config.setAlpha(alpha);
        config.setRotation(rotation);
        config.setScaleX(scaleX);
        config.setScaleY(scaleY);
        config.setTranslateX(translateX);
        config.setTranslateY(translateY);

        return buildSprite(bmp, config);
    }

    /**
     * Glow variant starts fully visible, with alpha 1 at 0 and 110. It is hidden from 1110 to
     * 2030, visible again by 2190, and reaches 0 at 3000. Its scale is fixed at 0.5.
     */
    private LogoPiece createStarGlowSprite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c9b626af4d29eac8e17ba9f6da2d85e", 4611686018427387904L)) {
            return (LogoPiece) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c9b626af4d29eac8e17ba9f6da2d85e");
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.cashier__trans_guide_star);
        AnimConfig.Keyframes alpha = new AnimConfig.Keyframes();
        alpha.setTimes(new float[]{0, 110, 1030, 1110, 2030, 2190, 2750, 3000});
        alpha.setValues(new float[]{1, 1, 1, 0, 0, 1, 1, 0});

        AnimConfig.Keyframes rotation = new AnimConfig.Keyframes();
        // Rotation holds 190 from 710 to 2030, then goes to 550 at 2950 and stays there at 3000.
        rotation.setTimes(new float[]{0, 230, 710, 2030, 2950, 3000});
        rotation.setValues(new float[]{0, 85, 190, 190, 550, 550});

        AnimConfig.Keyframes scaleX = new AnimConfig.Keyframes();
        scaleX.setTimes(new float[]{0});
        scaleX.setValues(new float[]{0.5f});
        AnimConfig.Keyframes scaleY = new AnimConfig.Keyframes();
        scaleY.setTimes(scaleX.getTimes());
        scaleY.setValues(scaleX.getValues());

        AnimConfig.Keyframes translateX = new AnimConfig.Keyframes();
        // At 1110 and 2030 the position is back at 375.8, 489, the same point the sprite holds at
        // 0 and 30.
        translateX.setTimes(new float[]{0, 30, 230, 350, 830, 950, 1110, 2030, 2190, 2550, 3000});
        translateX.setValues(new float[]{375.8f, 375.8f, 235.8f, 266.8f, 266.8f, 238f, 375.8f, 375.8f, 315.8f, 315.8f, 315.8f});

        AnimConfig.Keyframes translateY = new AnimConfig.Keyframes();
        translateY.setTimes(translateX.getTimes());
        translateY.setValues(new float[]{489, 489, 445.5f, 457, 457, 448f, 489f, 489f, 610.5f, 610.5f, 670.5f});

        AnimConfig config = new AnimConfig();
        config.setDuration(750);
        config.setDelay(1334);
        config.setAlpha(alpha);
        config.setRotation(rotation);
        config.setScaleX(scaleX);
        config.setScaleY(scaleY);
        config.setTranslateX(translateX);
        config.setTranslateY(translateY);

        return buildSprite(bmp, config);
    }

    /**
     * Twinkle variant starts at alpha 0.54 rather than 0. It is fully visible from 110 to 1030,
     * hidden from 1110 to 1710, visible from 2000 to 2270, and at 0 again from 2550.
     */
    private LogoPiece createStarTwinkleSprite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d58881e85ee78aafae0198ddbb1307de", 4611686018427387904L)) {
            return (LogoPiece) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d58881e85ee78aafae0198ddbb1307de");
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.cashier__trans_guide_star);
        AnimConfig.Keyframes alpha = new AnimConfig.Keyframes();
        alpha.setTimes(new float[]{0, 110, 1030, 1110, 1710, 2000, 2270, 2550, 3000});
        alpha.setValues(new float[]{0.54f, 1, 1, 0, 0, 1, 1, 0, 0});

        AnimConfig.Keyframes rotation = new AnimConfig.Keyframes();
        // Rotation stays at 0 through time 30 before turning, whereas the first star starts
        // turning from 0.
        rotation.setTimes(new float[]{0, 30, 230, 670, 1710, 2550, 3000});
        rotation.setValues(new float[]{0, 0, 85, 190, 190, 550, 550});

        AnimConfig.Keyframes scaleX = new AnimConfig.Keyframes();
        scaleX.setTimes(new float[]{0});
        scaleX.setValues(new float[]{0.5f});
        AnimConfig.Keyframes scaleY = new AnimConfig.Keyframes();
        scaleY.setTimes(scaleX.getTimes());
        scaleY.setValues(scaleX.getValues());

        AnimConfig.Keyframes translateX = new AnimConfig.Keyframes();
        // The last translate time is 2550, earlier than the 3000 used by alpha and rotation. X
        // holds 446.5 from 2000 on, while Y goes from 551 at 2270 to 671 at 2550.
        translateX.setTimes(new float[]{0, 30, 230, 350, 830, 950, 1110, 1710, 2000, 2270, 2550});
        translateX.setValues(new float[]{376f, 376f, 503.5f, 467.5f, 467.5f, 510.5f, 374.5f, 374.5f, 446.5f, 446.5f, 446.5f});

        AnimConfig.Keyframes translateY = new AnimConfig.Keyframes();
        translateY.setTimes(translateX.getTimes());
        translateY.setValues(new float[]{489, 489, 506.5f, 498.5f, 498.5f, 510.5f, 489f, 489f, 551f, 551f, 671f});

        AnimConfig config = new AnimConfig();
        config.setDuration(750);
        config.setDelay(1334);
        config.setAlpha(alpha);
        config.setRotation(rotation);
        config.setScaleX(scaleX);
        config.setScaleY(scaleY);
        config.setTranslateX(translateX);
        config.setTranslateY(translateY);

        return buildSprite(bmp, config);
    }

    /**
     * Pulse variant: alpha rises from 0 to 1 by 110, is hidden from 1110 to 1350, visible from
     * 1670 to 2270, and at 0 from 2510.
     */
    private LogoPiece createStarPulseSprite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27aa7f95755f4eef60fd9d9c88ae8fba", 4611686018427387904L)) {
            return (LogoPiece) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27aa7f95755f4eef60fd9d9c88ae8fba");
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.cashier__trans_guide_star);
        AnimConfig.Keyframes alpha = new AnimConfig.Keyframes();
        alpha.setTimes(new float[]{0, 110, 1030, 1110, 1350, 1670, 2270, 2510, 3000});
        alpha.setValues(new float[]{0, 1, 1, 0, 0, 1, 1, 0, 0});

        AnimConfig.Keyframes rotation = new AnimConfig.Keyframes();
        // Rotation has no hold at 190: it reaches 85 at 230, 190 at 1350, and 550 at 2510.
        rotation.setTimes(new float[]{0, 30, 230, 1350, 2510, 3000});
        rotation.setValues(new float[]{0, 0, 85, 190, 550, 550});

        AnimConfig.Keyframes scaleX = new AnimConfig.Keyframes();
        scaleX.setTimes(new float[]{0});
        scaleX.setValues(new float[]{0.5f});
        AnimConfig.Keyframes scaleY = new AnimConfig.Keyframes();
        scaleY.setTimes(scaleX.getTimes());
        scaleY.setValues(scaleX.getValues());

        AnimConfig.Keyframes translateX = new AnimConfig.Keyframes();
        // The eleven translate points end at 2510, where Y reaches 671 while X stays at 290.2 from
        // 1670 on.
        translateX.setTimes(new float[]{0, 30, 230, 350, 830, 950, 1110, 1350, 1670, 2030, 2510});
        translateX.setValues(new float[]{376.2f, 376.2f, 249.8f, 286.2f, 286.2f, 243.2f, 374.2f, 374.2f, 290.2f, 290.2f, 290.2f});

        AnimConfig.Keyframes translateY = new AnimConfig.Keyframes();
        translateY.setTimes(translateX.getTimes());
        translateY.setValues(new float[]{489, 489, 528.2f, 517.2f, 517.2f, 530f, 489f, 489f, 516f, 516f, 671f});

        AnimConfig config = new AnimConfig();
        config.setDuration(750);
        config.setDelay(1334);
        config.setAlpha(alpha);
        config.setRotation(rotation);
        config.setScaleX(scaleX);
        config.setScaleY(scaleY);
        config.setTranslateX(translateX);
        config.setTranslateY(translateY);

        return buildSprite(bmp, config);
    }

    /**
     * Fade variant starts at alpha 0.14. It is fully visible from 110 to 1030, hidden from 1110 to
     * 1870, visible from 2190 to 2590, and at 0 from 2830.
     */
    private LogoPiece createStarFadeSprite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0989509f26844994095661d442890572", 4611686018427387904L)) {
            return (LogoPiece) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0989509f26844994095661d442890572");
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.cashier__trans_guide_star);
        AnimConfig.Keyframes alpha = new AnimConfig.Keyframes();
        alpha.setTimes(new float[]{0, 110, 1030, 1110, 1870, 2190, 2590, 2830, 3000});
        alpha.setValues(new float[]{0.14f, 1, 1, 0, 0, 1, 1, 0, 0});

        AnimConfig.Keyframes rotation = new AnimConfig.Keyframes();
        rotation.setTimes(new float[]{0, 30, 230, 630, 1870, 2830, 3000});
        rotation.setValues(new float[]{0, 0, 85, 190, 190, 550, 550});

        AnimConfig.Keyframes scaleX = new AnimConfig.Keyframes();
        scaleX.setTimes(new float[]{0});
        // Fixed scale of 0.547, slightly above the 0.5 used by the three preceding star variants.
        scaleX.setValues(new float[]{0.547f});
        AnimConfig.Keyframes scaleY = new AnimConfig.Keyframes();
        scaleY.setTimes(scaleX.getTimes());
        scaleY.setValues(scaleX.getValues());

        AnimConfig.Keyframes translateX = new AnimConfig.Keyframes();
        // Twelve translate time points, one more than the earlier stars; the keyframe at 3000
        // repeats the 2830 position of 442.5, 669.
        translateX.setTimes(new float[]{0, 30, 230, 350, 830, 950, 1110, 1870, 2190, 2390, 2830, 3000});
        translateX.setValues(new float[]{374.5f, 374.5f, 491.5f, 479.5f, 479.5f, 513.5f, 374.5f, 374.5f, 442.5f, 442.5f, 442.5f, 442.5f});

        AnimConfig.Keyframes translateY = new AnimConfig.Keyframes();
        translateY.setTimes(translateX.getTimes());
        translateY.setValues(new float[]{489, 489, 416.2f, 427.2f, 427.2f, 404.2f, 489f, 489f, 404f, 404f, 669f, 669f});

        AnimConfig config = new AnimConfig();
        config.setDuration(750);
        config.setDelay(1334);
        config.setAlpha(alpha);
        config.setRotation(rotation);
        config.setScaleX(scaleX);
        config.setScaleY(scaleY);
        config.setTranslateX(translateX);
        config.setTranslateY(translateY);

        return buildSprite(bmp, config);
    }

    /**
     * Dim variant appears only once: alpha is 0.54 at 0, 1 from 110 to 1030, and 0 from 1110 to
     * the end.
     */
    private LogoPiece createStarDimSprite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8cfacbbef3dd9ff71af28b7763041bb3", 4611686018427387904L)) {
            return (LogoPiece) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8cfacbbef3dd9ff71af28b7763041bb3");
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.cashier__trans_guide_star);
        AnimConfig.Keyframes alpha = new AnimConfig.Keyframes();
        alpha.setTimes(new float[]{0, 110, 1030, 1110, 3000});
        alpha.setValues(new float[]{0.54f, 1, 1, 0, 0});

        AnimConfig.Keyframes rotation = new AnimConfig.Keyframes();
        // Rotation reaches 190 at 830 and holds it until 3000.
        rotation.setTimes(new float[]{0, 30, 230, 830, 3000});
        rotation.setValues(new float[]{0, 0, 85, 190, 190});

        AnimConfig.Keyframes scaleX = new AnimConfig.Keyframes();
        scaleX.setTimes(new float[]{0});
        // Fixed scale of 0.734.
        scaleX.setValues(new float[]{0.734f});
        AnimConfig.Keyframes scaleY = new AnimConfig.Keyframes();
        scaleY.setTimes(scaleX.getTimes());
        scaleY.setValues(scaleX.getValues());

        AnimConfig.Keyframes translateX = new AnimConfig.Keyframes();
        // Eight translate points: the sprite leaves 374.5, 489, passes 400.5, 341.8 and then
        // 414.5, 328.8, and is back at 374.5, 489 from 1110 on.
        translateX.setTimes(new float[]{0, 30, 230, 350, 830, 950, 1110, 3000});
        translateX.setValues(new float[]{374.5f, 374.5f, 400.5f, 390.5f, 390.5f, 414.5f, 374.5f, 374.5f});

        AnimConfig.Keyframes translateY = new AnimConfig.Keyframes();
        translateY.setTimes(translateX.getTimes());
        translateY.setValues(new float[]{489, 489, 341.8f, 369.8f, 369.8f, 328.8f, 489f, 489f});

        AnimConfig config = new AnimConfig();
        config.setDuration(750);
        config.setDelay(1334);
        config.setAlpha(alpha);
        config.setRotation(rotation);
        config.setScaleX(scaleX);
        config.setScaleY(scaleY);
        config.setTranslateX(translateX);
        config.setTranslateY(translateY);

        return buildSprite(bmp, config);
    }

    /**
     * Spark variant has the same alpha keyframes as the dim star. It differs in its larger fixed
     * scale of 0.781, an earlier rotation stop at 630, and a path to the left, with X going down
     * to 249.8.
     */
    private LogoPiece createStarSparkSprite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3987f61da7de5407ed3c9ece2ce2155", 4611686018427387904L)) {
            return (LogoPiece) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3987f61da7de5407ed3c9ece2ce2155");
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.cashier__trans_guide_star);
        AnimConfig.Keyframes alpha = new AnimConfig.Keyframes();
        alpha.setTimes(new float[]{0, 110, 1030, 1110, 3000});
        alpha.setValues(new float[]{0.54f, 1, 1, 0, 0});

        AnimConfig.Keyframes rotation = new AnimConfig.Keyframes();
        rotation.setTimes(new float[]{0, 30, 230, 630, 3000});
        rotation.setValues(new float[]{0, 0, 85, 190, 190});

        AnimConfig.Keyframes scaleX = new AnimConfig.Keyframes();
        scaleX.setTimes(new float[]{0});
        scaleX.setValues(new float[]{0.781f});
        AnimConfig.Keyframes scaleY = new AnimConfig.Keyframes();
        scaleY.setTimes(scaleX.getTimes());
        scaleY.setValues(scaleX.getValues());

        AnimConfig.Keyframes translateX = new AnimConfig.Keyframes();
        translateX.setTimes(new float[]{0, 30, 230, 350, 830, 950, 1110, 3000});
        // X ends at 374.8 rather than the 374.5 it starts from.
        translateX.setValues(new float[]{374.5f, 374.5f, 267.2f, 286.8f, 286.8f, 249.8f, 374.8f, 374.8f});

        AnimConfig.Keyframes translateY = new AnimConfig.Keyframes();
        translateY.setTimes(translateX.getTimes());
        translateY.setValues(new float[]{489, 489, 379.8f, 406.8f, 406.8f, 366.8f, 489f, 489f});

        AnimConfig config = new AnimConfig();
        config.setDuration(750);
        config.setDelay(1334);
        config.setAlpha(alpha);
        config.setRotation(rotation);
        config.setScaleX(scaleX);
        config.setScaleY(scaleY);
        config.setTranslateX(translateX);
        config.setTranslateY(translateY);

        return buildSprite(bmp, config);
    }

    /**
     * Card sprite uses its own drawable and changes only alpha and scale. Rotation stays 0, and
     * the position stays at 374.5, 492 across both of its keyframes.
     */
    private LogoPiece createCardSprite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3fd50a476868c88c04ee0f055ebf6bef", 4611686018427387904L)) {
            return (LogoPiece) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3fd50a476868c88c04ee0f055ebf6bef");
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.cashier__trans_guide_card);
        AnimConfig.Keyframes alpha = new AnimConfig.Keyframes();
        alpha.setTimes(new float[]{0, 110, 1030, 1110, 3000});
        // Same alpha keyframes as the dim and spark stars, so the card is at alpha 0 from 1110 on.
        alpha.setValues(new float[]{0.54f, 1, 1, 0, 0});

        AnimConfig.Keyframes rotation = new AnimConfig.Keyframes();
        rotation.setTimes(new float[]{0, 3000});
        rotation.setValues(new float[]{0, 0});

        AnimConfig.Keyframes scaleX = new AnimConfig.Keyframes();
        // Scale goes from 0.3 up to 1.2 at 190, settles at 1.0 from 270 to 830, rises to 1.3 at
        // 910, then drops to 0.14 at 1070 and holds there.
        scaleX.setTimes(new float[]{0, 190, 270, 830, 910, 1070, 3000});
        scaleX.setValues(new float[]{0.3f, 1.2f, 1.0f, 1.0f, 1.3f, 0.14f, 0.14f});
        AnimConfig.Keyframes scaleY = new AnimConfig.Keyframes();
        scaleY.setTimes(scaleX.getTimes());
        scaleY.setValues(scaleX.getValues());

        AnimConfig.Keyframes translateX = new AnimConfig.Keyframes();
        translateX.setTimes(new float[]{0, 3000});
        translateX.setValues(new float[]{374.5f, 374.5f});

        AnimConfig.Keyframes translateY = new AnimConfig.Keyframes();
        translateY.setTimes(translateX.getTimes());
        translateY.setValues(new float[]{492f, 492f});

        AnimConfig config = new AnimConfig();
        config.setDuration(750);
        config.setDelay(1334);
        config.setAlpha(alpha);
        config.setRotation(rotation);
        config.setScaleX(scaleX);
        config.setScaleY(scaleY);
        config.setTranslateX(translateX);
        config.setTranslateY(translateY);

        return buildSprite(bmp, config);
    }

    /**
     * Rocket sprite: alpha stays 0 until 1110, is 1 from 1311 through 2390, 0.26 at 2750, and 0
     * from 2790. Its keyframes run to 3200.
     */
    private LogoPiece createRocketSprite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2d0e1c3ba67110e0c980ec75d6450aa", 4611686018427387904L)) {
            return (LogoPiece) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2d0e1c3ba67110e0c980ec75d6450aa");
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.cashier__trans_guide_rokect);
        AnimConfig.Keyframes alpha = new AnimConfig.Keyframes();
        alpha.setTimes(new float[]{0, 1110, 1311, 2390, 2750, 2790, 3200});
        alpha.setValues(new float[]{0, 0, 1, 1, 0.26f, 0, 0});

        AnimConfig.Keyframes rotation = new AnimConfig.Keyframes();
        rotation.setTimes(new float[]{0});
        rotation.setValues(new float[]{0});

        AnimConfig.Keyframes scaleX = new AnimConfig.Keyframes();
        // Scale holds 1.4 until 1210, dips to 0.51 at 1430, and stays at 1.0 from 1610.
        scaleX.setTimes(new float[]{0, 1210, 1430, 1610, 3200});
        scaleX.setValues(new float[]{1.4f, 1.4f, 0.51f, 1.0f, 1.0f});
        AnimConfig.Keyframes scaleY = new AnimConfig.Keyframes();
        scaleY.setTimes(scaleX.getTimes());
        scaleY.setValues(scaleX.getValues());

        AnimConfig.Keyframes translateX = new AnimConfig.Keyframes();
        // X is 375 at all nine points, so only Y moves. It alternates between 508 and 468 from
        // 1650 to 2330, reaches 528 at 2590, and then 258 at 2750.
        translateX.setTimes(new float[]{0, 1390, 1650, 1910, 2170, 2330, 2590, 2750, 3200});
        translateX.setValues(new float[]{375f, 375f, 375f, 375f, 375f, 375f, 375f, 375f, 375f});

        AnimConfig.Keyframes translateY = new AnimConfig.Keyframes();
        translateY.setTimes(translateX.getTimes());
        translateY.setValues(new float[]{475, 475, 508, 468f, 508f, 468f, 528, 258, 258});

        AnimConfig config = new AnimConfig();
        config.setDuration(750);
        config.setDelay(1334);
        config.setAlpha(alpha);
        config.setRotation(rotation);
        config.setScaleX(scaleX);
        config.setScaleY(scaleY);
        config.setTranslateX(translateX);
        config.setTranslateY(translateY);

        return buildSprite(bmp, config);
    }

    /**
     * Flame sprite shares the rocket's translate times and X. Its Y is 102 larger than the
     * rocket's at the first two points and 99 larger at the other seven, for example 577 against
     * 475 and 357 against 258.
     */
    private LogoPiece createRocketFireSprite() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "032e8573cf363e593633eb927cb55958", 4611686018427387904L)) {
            return (LogoPiece) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "032e8573cf363e593633eb927cb55958");
        }
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.cashier__trans_guide_rokectfire);
        AnimConfig.Keyframes alpha = new AnimConfig.Keyframes();
        // Alpha goes from 0 at 1589 to 1 at 1590, holds 1 until 2391, and is 0 from 2710.
        alpha.setTimes(new float[]{0, 1589, 1590, 2391, 2710, 3200});
        alpha.setValues(new float[]{0, 0, 1, 1, 0, 0});

        AnimConfig.Keyframes rotation = new AnimConfig.Keyframes();
        rotation.setTimes(new float[]{0});
        rotation.setValues(new float[]{0});

        AnimConfig.Keyframes scaleX = new AnimConfig.Keyframes();
        scaleX.setTimes(new float[]{0});
        // Fixed scale of 1, so the flame does not take on the rocket's change from 1.4 to 0.51.
        scaleX.setValues(new float[]{1});
        AnimConfig.Keyframes scaleY = new AnimConfig.Keyframes();
        scaleY.setTimes(scaleX.getTimes());
        scaleY.setValues(scaleX.getValues());

        AnimConfig.Keyframes translateX = new AnimConfig.Keyframes();
        translateX.setTimes(new float[]{0, 1390, 1650, 1910, 2170, 2330, 2590, 2750, 3200});
        translateX.setValues(new float[]{375f, 375f, 375f, 375f, 375f, 375f, 375f, 375f, 375f});

        AnimConfig.Keyframes translateY = new AnimConfig.Keyframes();
        translateY.setTimes(translateX.getTimes());
        translateY.setValues(new float[]{577, 577, 607, 567f, 607f, 567f, 627, 357, 357});

        AnimConfig config = new AnimConfig();
        config.setDuration(750);
        config.setDelay(1334);
        config.setAlpha(alpha);
        config.setRotation(rotation);
        config.setScaleX(scaleX);
        config.setScaleY(scaleY);
        config.setTranslateX(translateX);
        config.setTranslateY(translateY);

        return buildSprite(bmp, config);
    }

    /**
     * Sprite for the supplied bitmap, the only one not decoded from a drawable. It is fixed at
     * 375, 489, has alpha 0 until 2670, and has alpha 1 from 2671.
     */
    private LogoPiece createBitmapSprite(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "726a455c19b2087558b194c24895a0c2", 4611686018427387904L)) {
            return (LogoPiece) PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "726a455c19b2087558b194c24895a0c2");
        }

        AnimConfig.Keyframes alpha = new AnimConfig.Keyframes();
        alpha.setTimes(new float[]{0, 2670, 2671, 3200});
        alpha.setValues(new float[]{0, 0, 1, 1});

        AnimConfig.Keyframes rotation = new AnimConfig.Keyframes();
        rotation.setTimes(new float[]{0});
        rotation.setValues(new float[]{0});

        AnimConfig.Keyframes scaleX = new AnimConfig.Keyframes();
        // Scale stays 0.25 until 2670, rises to 1.4 at 2870, and is 1.0 from 3030 on.
        scaleX.setTimes(new float[]{0, 2670, 2870, 3030, 3200});
        scaleX.setValues(new float[]{0.25f, 0.25f, 1.4f, 1.0f, 1.0f});
        AnimConfig.Keyframes scaleY = new AnimConfig.Keyframes();
        scaleY.setTimes(scaleX.getTimes());
        scaleY.setValues(scaleX.getValues());

        AnimConfig.Keyframes translateX = new AnimConfig.Keyframes();
        translateX.setTimes(new float[]{0});
        translateX.setValues(new float[]{375});

        AnimConfig.Keyframes translateY = new AnimConfig.Keyframes();
        translateY.setTimes(translateX.getTimes());
        translateY.setValues(new float[]{489});

        AnimConfig config = new AnimConfig();
        config.setDuration(750);
        config.setDelay(1334);
        config.setAlpha(alpha);
        config.setRotation(rotation);
        config.setScaleX(scaleX);
        config.setScaleY(scaleY);
        config.setTranslateX(translateX);
        config.setTranslateY(translateY);

        // The parameter, filled by buildSprites from the bitmap field, is passed on as is; nothing
        // in this method checks it for null.
        return buildSprite(bitmap, config);
    }
}
