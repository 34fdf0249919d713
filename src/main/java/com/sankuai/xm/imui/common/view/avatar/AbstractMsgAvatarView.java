/*
 * An abstract chat-message avatar view. Subclasses implement loadAvatar, and this base class sizes
 * itself around its children when either dimension wraps its content. It looks up the adapter that
 * handles avatar clicks on first use. Callers pass each message through setMessage, which stores
 * it and then installs click and long-click listeners that forward to the adapter, or removes
 * them.
 */
package com.sankuai.xm.imui.common.view.avatar;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.sankuai.xm.imui.session.CommonAdapterFactory;
import com.sankuai.xm.imui.session.entity.IMMessage;
import com.sankuai.xm.imui.session.view.adapter.ICommonAdapter;

public abstract class AbstractMsgAvatarView extends RelativeLayout {

    /**
     * Read by subclasses through getMessage, so setMessage should run before loadAvatar if the
     * adapter's answers depend on the message.
     */
    private IMMessage message;
    private ICommonAdapter commonAdapter;

    public AbstractMsgAvatarView(Context context) {
        super(context);
    }

    public AbstractMsgAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractMsgAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 对头像进行更新，需要处理头像加载前的placeholder
     *
     * @param avatarUrl    头像的url
     * @param placeholder  默认的占位图
     */
    public abstract void loadAvatar(String avatarUrl, int placeholder);

    /**
     * Runs after the normal RelativeLayout measurement and only adjusts that result, so the
     * children already carry their measured sizes.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A dimension counts as wrapping only when its layout param is WRAP_CONTENT and the parent
        // did not impose an EXACTLY size.
        boolean wrapWidth = getLayoutParams().width == LayoutParams.WRAP_CONTENT
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY;
        boolean wrapHeight = getLayoutParams().height == LayoutParams.WRAP_CONTENT
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        if (!wrapWidth && !wrapHeight) {
            return;
        }
        // Tracks the largest child extent including margins, skipping GONE children and zero
        // sizes; a child 40 px tall with top and bottom margins of 4 gives 48.
        int maxHeight = 0, maxWidth = 0;
        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
            if (child.getMeasuredHeight() > 0) {
                int height = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                if (height > maxHeight) {
                    maxHeight = height;
                }
            }
            if (child.getMeasuredWidth() > 0) {
                int width = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                if (width > maxWidth) {
                    maxWidth = width;
                }
            }
        }
        int heightSize, widthSize;
        // With a child extent found, padding is added, so 48 plus padding of 2 and 2 gives 52;
        // otherwise the size from super stays.
        if (maxHeight > 0 && wrapHeight) {
            heightSize = maxHeight + getPaddingTop() + getPaddingBottom();
        } else {
            heightSize = getMeasuredHeight();
        }
        if (maxWidth > 0 && wrapWidth) {
            widthSize = maxWidth + getPaddingLeft() + getPaddingRight();
        } else {
            widthSize = getMeasuredWidth();
        }
        // If either result is zero, the measurement from super is kept unchanged.
        if (widthSize > 0 && heightSize > 0) {
            setMeasuredDimension(widthSize, heightSize);
        }
    }

    /**
     * The result is cached only when non-null, so a null lookup is retried on the next call.
     */
    public final ICommonAdapter getCommonAdapter() {
        if (this.commonAdapter == null) {
            commonAdapter = CommonAdapterFactory.obtainAdapter(this);
        }
        return this.commonAdapter;
    }

    public final IMMessage getMessage() {
        return message;
    }

    /**
     * Hook that subclasses can override to turn off avatar clicks for some messages; the default
     * allows every message.
     */
    public boolean isAvatarClickable(IMMessage message) {
        return true;
    }

    @CallSuper
    public void setMessage(final IMMessage message) {
        this.message = message;
        // Clickability is checked before the adapter is looked up, so a view that is not clickable
        // never triggers the lookup.
        boolean avatarClickable = isAvatarClickable(message);
        if (avatarClickable && getCommonAdapter() != null) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the message passed to this call; a later setMessage call replaces both
                    // listeners.
                    getCommonAdapter().onAvatarClick(AbstractMsgAvatarView.this, message);
                }
            });
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    getCommonAdapter().onAvatarLongClick(AbstractMsgAvatarView.this, message);
                    // Returning true consumes the long press, so the click handler does not also
                    // run when the finger lifts.
                    return true;
                }
            });
        } else {
            // Clearing both listeners stops listeners set for an earlier message from firing when
            // this message is not clickable or no adapter exists.
            setOnClickListener(null);
            setOnLongClickListener(null);
        }
    }
}
