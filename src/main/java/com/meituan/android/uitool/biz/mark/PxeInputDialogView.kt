/*
 * Shows an editing panel for one mark: bind fills an index badge, a description field and an "all
 * n" entry from a MarkItemModel, and the four click listeners forward that bound model to a
 * MarkActionListener. The confirm button stays enabled only while the description is not blank,
 * and it is rechecked on every text change. adjustHeight moves the input block by changing its
 * bottom margin, either growing it toward a cap or restoring the default. bind has to run before
 * any click, because the listeners read the lateinit model.
 */
package com.meituan.android.uitool.biz.mark

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meituan.android.uitool.utils.DisplayUtils
import com.sankuai.mhotel.R

class PxeInputDialogView : FrameLayout {
    /**
     * Number of marks passed to bind; it stays 0 until then, so adjustHeight uses the larger cap
     * without the footer.
     */
    private var itemCount = 0
    /** 屏幕宽度 px **/
    private var screenWidth: Int = 0
    /** 标题高度 px **/
    private val headerHeight: Int
    /** 底部高度 px **/
    private val footerHeight: Int
    /** 输入框 bottomMargin px **/
    private var inputHeight: Int
    /** 默认 bottomMargin **/
    private var defaultBottomMargin: Int
    private var enabled: Boolean = false
    private lateinit var model: MarkItemModel

    private lateinit var tvDelete: TextView
    private lateinit var tvConfirm: TextView
    private lateinit var tvOpenAll: TextView
    private lateinit var tvIndex: TextView
    private lateinit var inputDesc: EditText
    private lateinit var rootView: LinearLayout
    private lateinit var ivBottom: ImageView
    private lateinit var inputContainer: LinearLayout

    /**
     * Setting the listener reruns bindListeners, because during construction it is still null and
     * no click handlers are attached then.
     */
    var listener: MarkActionListener? = null
        set(value) {
            field = value
            bindListeners()
        }

    constructor(context: Context?) : super(context) {
        screenWidth = DisplayUtils.getScreenWidth()
        headerHeight = DisplayUtils.dpToPx(108f)
        footerHeight = DisplayUtils.dpToPx(62f)
        inputHeight = (300)
        defaultBottomMargin = inputHeight
        enabled = true

        setup()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        screenWidth = DisplayUtils.getScreenWidth()
        headerHeight = DisplayUtils.dpToPx(108f)
        footerHeight = DisplayUtils.dpToPx(62f)
        inputHeight = (300)
        defaultBottomMargin = inputHeight
        enabled = true
        setup()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        screenWidth = DisplayUtils.getScreenWidth()
        headerHeight = DisplayUtils.dpToPx(108f)
        footerHeight = DisplayUtils.dpToPx(62f)
        inputHeight = (300)
        defaultBottomMargin = inputHeight
        enabled = true
        setup()
    }

    private fun setup() {
        findViews()
        bindListeners()
    }

    private fun findViews() {
        LayoutInflater.from(context).inflate(R.layout.pxe_input_dialog_view, this)
        inputDesc = findViewById(R.id.et_desc)
        tvDelete = findViewById(R.id.tv_delete)
        tvConfirm = findViewById(R.id.tv_confirm)
        tvOpenAll = findViewById(R.id.tv_open_all)
        tvIndex = findViewById(R.id.tv_index)
        rootView = findViewById(R.id.root_view)
        ivBottom = findViewById(R.id.iv_bottom)
        inputContainer = findViewById(R.id.fl_input_container)

        // The default margin is half of what is left of screenWidth after the header and footer;
        // with screenWidth 1080 and dpToPx giving 324 and 186, it is (1080 - 324 - 186) / 2 = 285
        // px. This replaces the 300 set in the constructors.
        inputHeight = ((screenWidth - headerHeight - footerHeight) / 2f).toInt()
        defaultBottomMargin = inputHeight
        val layoutParams = inputContainer.layoutParams as LinearLayout.LayoutParams
        layoutParams.bottomMargin = inputHeight
        inputContainer.layoutParams = layoutParams
    }

    /**
     * Loads a mark into the panel; n is the total mark count and decides whether the "all n" entry
     * and its bottom image show.
     */
    fun bind(info: MarkItemModel, n: Int) {
        model = info
        itemCount = n
        tvIndex.text = info.index.toString()
        inputDesc.setText(info.desc)
        updateConfirmState(info.desc)
        if (info.isConfirm()) {
            tvIndex.setBackgroundResource(R.drawable.pxe_mark_view_confirmed)
        } else {
            tvIndex.setBackgroundResource(R.drawable.pxe_mark_view_un_confirm_bg)
        }
        // Places the cursor after the existing text; a null desc puts it at 0.
        inputDesc.setSelection(info.desc?.length ?: 0)
        if (n > 1) {
            tvOpenAll.text = "全部 $n 个"
            ivBottom.visibility = View.VISIBLE
            tvOpenAll.visibility = View.VISIBLE
        } else {
            tvOpenAll.visibility = View.GONE
            ivBottom.visibility = View.GONE
        }
        inputDesc.requestFocus()
    }

    /**
     * Click handlers are attached only when a listener exists, while the text watcher is added on
     * every call.
     */
    private fun bindListeners() {
        listener?.let {
            tvDelete.setOnClickListener(DeleteClickListener(it, this))
            tvOpenAll.setOnClickListener(OpenAllClickListener(it, this))
            tvConfirm.setOnClickListener(ConfirmClickListener(it, this))
            rootView.setOnClickListener(RootClickListener(it, this))
        }
        inputDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateConfirmState(s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {}

        })
    }

    /**
     * isNullOrBlank treats null, empty and whitespace-only text alike, so the button is disabled
     * for all three.
     */
    fun updateConfirmState(s: String?) {
        tvConfirm.isEnabled = !s.isNullOrBlank()
    }

    /**
     * Grows the bottom margin when height exceeds the current one, capped and padded by 10 dp; -1
     * restores the default, and any other smaller value leaves the layout unchanged.
     */
    fun adjustHeight(height: Int) {
        if (height > inputHeight) {
            val maxHeight = if (itemCount > 1) {
                screenWidth - headerHeight - footerHeight
            } else {
                screenWidth - headerHeight
            }
            // At the sizes above with two marks, the cap is 1080 - 324 - 186 = 570, so height 600
            // gives min(570, 600) + 30 = 600 px; with one mark the cap is 756.
            inputHeight = maxHeight.coerceAtMost(height) + DisplayUtils.dpToPx(10f)
            val layoutParams = inputContainer.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = inputHeight
            inputContainer.layoutParams = layoutParams
            invalidate()
        } else if (height == -1) {
            val layoutParams = inputContainer.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = defaultBottomMargin
            inputHeight = defaultBottomMargin
            inputContainer.layoutParams = layoutParams
        }
    }

    /**
     * Appends the candidate to the current text rather than replacing it, then moves the cursor to
     * the end.
     */
    fun setDescByCandidate(desc: String) {
        val newDesc = (inputDesc.text?.toString() ?: "") + desc
        inputDesc.setText(newDesc)
        inputDesc.setSelection(newDesc.length)
    }

    /**
     * Hiding with GONE drops focus from the description field; VISIBLE or INVISIBLE requests it
     * again.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.GONE) {
            inputDesc.clearFocus()
        } else {
            inputDesc.requestFocus()
        }
    }

    /**
     * Each callback receives the model given to the last bind call.
     */
    interface MarkActionListener {
        fun onDelete(info: MarkItemModel)
        fun onOpenAll(info: MarkItemModel)
        fun onConfirm(info: MarkItemModel, data: String)
        fun onRootClick(info: MarkItemModel)
    }

    private class DeleteClickListener(
            private val listener: MarkActionListener,
            private val view: PxeInputDialogView
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            listener.onDelete(this.view.model)
        }
    }

    private class OpenAllClickListener(
            private val listener: MarkActionListener,
            private val view: PxeInputDialogView
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            listener.onOpenAll(this.view.model)
        }
    }

    private class ConfirmClickListener(
            private val listener: MarkActionListener,
            private val view: PxeInputDialogView
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            // Whitespace-only text is ignored here as well, so onConfirm only gets text with a
            // non-blank character; the untrimmed text is passed on.
            val desc = this.view.inputDesc.text?.toString() ?: ""
            if (desc.trim().isBlank()) {
                return
            }
            listener.onConfirm(this.view.model, desc)
        }
    }

    private class RootClickListener(
            private val listener: MarkActionListener,
            private val view: PxeInputDialogView
    ) : View.OnClickListener {

        override fun onClick(view: View?) {
            listener.onRootClick(this.view.model)
        }
    }
}
