/*
 * Provides a panel that toggles a custom screen density and keeps that panel positioned on screen.
 * bindViews restores the switch and input from UiToolManager and UEToolConfigStore, then registers
 * two listeners. A WindowUtils height listener re-centers or lifts the panel through centerContent
 * and adjustContentPosition. A switch listener validates the typed value and, one second later,
 * applies or restores the density and logs a click. screenHeight, panelHeight and lastHeight are
 * the state both layout helpers read. The views must be bound in onViewCreated before either
 * helper runs.
 */
package com.meituan.android.uitool.biz.pixel

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView
import com.meituan.android.uitool.UiToolManager
import com.meituan.android.uitool.base.BaseFragment
import com.meituan.android.uitool.biz.uitest.utils.UEToolConfigStore
import com.meituan.android.uitool.biz.uitest.utils.DensityAdapter
import com.meituan.android.uitool.utils.WindowUtils
import com.meituan.android.uitool.utils.DisplayUtils
import com.meituan.android.uitool.utils.ToastHelper
import com.meituan.android.uitool.utils.EventTracker
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.sankuai.mhotel.R

class PixelChangeFragment : BaseFragment() {

    /**
     * Heights in pixels. The first two are fixed at construction; lastHeight starts at 0 and then
     * holds the latest value from the WindowUtils listener.
     */
    private var screenHeight = 0
    private var panelHeight = 0
    private var lastHeight = 0

    /**
     * Assigned in bindViews; reading any of them before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootLayout: FrameLayout
    lateinit var contentView: ConstraintLayout
    lateinit var tvTip: TextView
    lateinit var switch: Switch
    lateinit var etPixel: EditText

    init {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "2ae508a26bf5bfcd98c760b53f81476e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "2ae508a26bf5bfcd98c760b53f81476e");
        } else {
            screenHeight = DisplayUtils.getScreenHeight()
            // Both layout helpers treat the panel as 142 dp tall after this conversion to pixels.
            panelHeight = DisplayUtils.dpToPx(142f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.isSupport(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, "226e9bad33b0542794fee6942e280ab3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, "226e9bad33b0542794fee6942e280ab3");
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // bindViews must run first because centerContent reads contentView, which is lateinit and
        // would throw if unbound.
        bindViews(view)
        centerContent()
        setTitle("分辨率修改")
    }

    private fun bindViews(view: View) {
        if (PatchProxy.isSupport(arrayOf(view), this, changeQuickRedirect, false, "0200ab5c82034f33e8f1ed05c6c4012e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(view), this, changeQuickRedirect, false, "0200ab5c82034f33e8f1ed05c6c4012e");
            return
        }
        rootLayout = view.findViewById(R.id.fl_root)
        contentView = view.findViewById(R.id.cl_content)
        tvTip = view.findViewById(R.id.tv_tip)
        switch = view.findViewById(R.id.switch_btn)
        etPixel = view.findViewById(R.id.et_pixel)

        // The switch state is set before its listener is attached further down, so this initial
        // assignment does not trigger a density change.
        switch.isChecked = UiToolManager.isShown()
        tvTip.text = if (switch.isChecked) "关闭后恢复原始屏幕分辨率" else "开启后更新屏幕分辨率"
        // When the tool is off, the field offers 750, the same fallback the switch listener uses
        // for unparsable input. setSelection then places the cursor after the text.
        val density = if (switch.isChecked) UEToolConfigStore.getDensity().toString() else "750"
        etPixel.setText(density)
        etPixel.setSelection(density.length)

        // Re-centers the panel when the reported height shrinks to 35 or less, otherwise shifts it up if needed.
        WindowUtils.setIntValueListener(activity!!, object : WindowUtils.IntValueListener {
            override fun onValueChanged(height: Int) {
                if (PatchProxy.isSupport(arrayOf(height), this, changeQuickRedirect, false, "d840e242b87f1eed9e9f3521e41cbf2c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(arrayOf(height), this, changeQuickRedirect, false, "d840e242b87f1eed9e9f3521e41cbf2c");
                    return
                }
                // lastHeight is updated on both branches. A shrinking value only re-centers at 35
                // or below, while a growing or equal value calls adjustContentPosition, which
                // reads the new lastHeight.
                if (lastHeight > height) {
                    lastHeight = height
                    if (height <= 35)
                        centerContent()
                } else {
                    lastHeight = height
                    adjustContentPosition()
                }
            }
        })

        switch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (PatchProxy.isSupport(arrayOf(buttonView, isChecked), this, changeQuickRedirect, false, "5e1505f6e693894d4a56bf20aab2696d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(arrayOf(buttonView, isChecked), this, changeQuickRedirect, false, "5e1505f6e693894d4a56bf20aab2696d");
                    return
                }
                WindowUtils.hideSoftInput(activity!!)
                // Empty or non-numeric text falls back to 750, so "" or "abc" are both treated as
                // 750.
                val value: Int = etPixel.text.toString().toIntOrNull() ?: 750

                // Only turning on is range-checked, inclusive of 720 and 1080: 719 or 1081 is
                // rejected, while turning off accepts any value. Resetting isChecked to false
                // changes the switch, so CompoundButton calls this listener again with isChecked
                // false, and that call schedules the off branch.
                if (isChecked && (value < 720 || value > 1080)) {
                    switch.isChecked = false
                    ToastHelper.showToast("分辨率生效范围为720-1080")
                    return
                }

                // value and isChecked are captured now and used after a 1000 ms delay. The
                // activity check below skips the work if the screen is gone or finishing by then.
                switch.postDelayed(object : Runnable {
                    override fun run() {
                        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "ab42899beb9638c63adde4a37bdd166d", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "ab42899beb9638c63adde4a37bdd166d");
                            return
                        }
                        if (activity == null || activity!!.isFinishing) {
                            return
                        }

                        val params = mutableMapOf<String, Any>("text" to value)
                        if (isChecked) {
                            params["type"] = 1
                            // The density is stored before the tool is marked shown and applied.
                            // This stored value is what bindViews puts in the field the next time
                            // the fragment opens with the switch on.
                            UEToolConfigStore.setDensity(value.toString())
                            UiToolManager.setShown(true)
                            DensityAdapter.applyDensityToTopActivity()
                            tvTip.text = "关闭后恢复原始屏幕分辨率"
                        } else {
                            params["type"] = 0
                            DensityAdapter.restoreDensity()
                            UiToolManager.setShown(false)
                            tvTip.text = "开启后更新屏幕分辨率"
                        }
                        EventTracker.logClick("b_meishi_esbzii3x_mc", params)
                    }
                }, 1000)
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (PatchProxy.isSupport(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, "72e4dfcca3e6a65bf6f38594024e870c", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, "72e4dfcca3e6a65bf6f38594024e870c") as View?;
        }
        return inflater.inflate(R.layout.pxe_pixel_change_layout, container, false)
    }

    // Moves the panel up when the centered position would overlap the reported height.
    private fun adjustContentPosition() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "a1b3b97d4a2c5ca844999fe4490e9be3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "a1b3b97d4a2c5ca844999fe4490e9be3");
            return
        }
        // Example: screenHeight 1920 and panelHeight 426 give a centered top of 747. With
        // lastHeight 800 the difference is -53, so topMargin becomes (1920 - 800 - 426) / 2 = 347.
        // With lastHeight 500 the difference is 247 and the margin is left as it is.
        if ((screenHeight - panelHeight) / 2 - lastHeight < 0) {
            val params = contentView.layoutParams as FrameLayout.LayoutParams
            params.topMargin = (screenHeight - lastHeight - panelHeight) / 2
            contentView.layoutParams = params
        }
    }

    private fun centerContent() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "96144ca70124ebbac13bedcc4d763689", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "96144ca70124ebbac13bedcc4d763689");
            return
        }
        // The margin is half the space left over after the panel, e.g. (1920 - 426) / 2 = 747 px,
        // leaving equal space above and below it.
        val centerY = (screenHeight - panelHeight) / 2
        val params = contentView.layoutParams as FrameLayout.LayoutParams
        params.topMargin = centerY
        contentView.layoutParams = params
    }

    override fun onDestroy() {
        if (PatchProxy.isSupport(arrayOf(), this, changeQuickRedirect, false, "116a5ef64857d31e9c15fd9967a32156", 4611686018427387904L)) {
            PatchProxy.accessDispatch(arrayOf(), this, changeQuickRedirect, false, "116a5ef64857d31e9c15fd9967a32156");
            return
        }
        super.onDestroy()
        WindowUtils.restore(activity!!.window)
    }


    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun newInstance(): PixelChangeFragment {
            if (PatchProxy.isSupport(arrayOf(), null, changeQuickRedirect, true, "5a4c19e4f419c53669227672b3059fd5", 4611686018427387904L)) {
                return PatchProxy.accessDispatch(arrayOf(), null, changeQuickRedirect, true, "5a4c19e4f419c53669227672b3059fd5") as PixelChangeFragment;
            }
            return PixelChangeFragment()
        }
    }


}
