/*
 * Runs an AI comparison between the running screen and the design image over the same on-screen
 * rectangle. The caller fills runGraphView, designImageView and markView, then calls
 * captureAndCheck. That method checks its inputs, crops both images to the view's global rect, and
 * saves them as PNGs under one timestamp. It then uploads the pair, sends both URLs to
 * UiCompareClient, and draws each parsed AiCheckResult on markView. Loading state goes back
 * through onToggled, and onCountChanged is called only when results exist.
 */
package com.meituan.android.uitool.biz.ai.presenter

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Log
import android.view.View
import com.meituan.android.uitool.base.net.HttpClient2
import com.meituan.android.uitool.base.net.UiCompareClient
import com.meituan.android.uitool.biz.ai.view.CountListener
import com.meituan.android.uitool.biz.mark.LongImageView
import com.meituan.android.uitool.biz.mark.PxeMarkFragment
import com.meituan.android.uitool.biz.mark.PxeMarkView
import com.meituan.android.uitool.model.AiCheckResult
import com.meituan.android.uitool.utils.AiCheckConverter
import com.meituan.android.uitool.utils.ImageUploader
import com.meituan.android.uitool.utils.PxeLog
import com.meituan.android.uitool.utils.ToastHelper
import com.meituan.android.uitool.utils.callback.ResultCallback
import java.io.File

class AiCheckPresenter(val iAiCheckView: CountListener) {

    /**
     * Required: if it is null, captureAndCheck shows a toast and returns before any capture.
     */
    var runGraphView: View? = null
    var designImageView: LongImageView? = null

    var markFragment: PxeMarkFragment? = null
    /**
     * If it is null, results are still counted but no marks are drawn.
     */
    var markView: PxeMarkView? = null


    /**
     * 1. 截取运行时界面，保存到本地
     * 2. 获取设计图当前区域，保存到本地
     * 3. 上传截图
     * 4. 上传成功调用AI比对
     * 5. 根据结果绘制标注
     */
    fun captureAndCheck(view: View) {
        if (runGraphView == null) {
            ToastHelper.showToast("获取运行图失败!")
            return
        }
        if (designImageView == null) {
            ToastHelper.showToast("获取设计图失败!")
            return
        }
        // Screen coordinates of the selection view. The same rect crops the run view and the
        // design image and offsets every result.
        val globalVisibleRect = Rect().apply {
            view.getGlobalVisibleRect(this)
        }
        // Comparing with false lets a null receiver pass, but the null case was already rejected
        // above. The rect must lie within the design image.
        if(designImageView?.isRectWithinImage(globalVisibleRect) == false){
            ToastHelper.showToast("请确保框选框内有完整的设计稿")
            return
        }
        // From here on, each failure path turns loading off again.
        iAiCheckView.onToggled(true)
        val currentTimeMillis = System.currentTimeMillis()
        // One millisecond timestamp names both files, so a value of 123 gives 123_a_.png for the
        // run image and 123_d_.png for the design image.
        val runGraphFileName = "${currentTimeMillis}_a_.png"
        val designImageFileName = "${currentTimeMillis}_d_.png"

        // 1. 截取运行时界面，保存到本地
        val viewFile: File? =
            ImageUploader.captureViewToFile(runGraphView!!, globalVisibleRect, runGraphFileName)

        // 2. 获取设计图当前区域，保存到本地
        val bitmap: Bitmap? = designImageView!!.cropBitmap(globalVisibleRect)
        val designFile: File? = ImageUploader.saveBitmap(bitmap, designImageFileName)

        // If either the capture or the save fails, the method stops before uploading.
        if (viewFile == null || designFile == null) {
            iAiCheckView.onToggled(false)
            ToastHelper.showToast("截图失败,请重试!")
            return
        }
        Log.d("PxeAiPresenter", "保存成功")
        // 3. 上传截图
        ImageUploader.uploadPair(viewFile, designFile, object : ResultCallback {

            // A missing or blank URL counts as failure even when success is true, since both URLs
            // are needed for the comparison.
            override fun onResult(success: Boolean, runUrl: String?, designUrl: String?) {

                PxeLog.logFormat("设计图URL: $designUrl")
                PxeLog.logFormat("运行图URL: $runUrl")

                // 上传失败，停止AI比对
                if (!success || runUrl.isNullOrBlank() || designUrl.isNullOrBlank()) {
                    iAiCheckView.onToggled(false)
                    ToastHelper.showToast("图片上传失败,请重试!")
                    return
                }

                // 4. 上传成功调用AI比对
                UiCompareClient.compareUiLayout(
                    designUrl,
                    runUrl,
                    object : HttpClient2.ResponseCallback {
                        override fun onSuccess(jsonString: String) {
                            // 5. 根据结果绘制标注
                            PxeLog.logFormat("智能对比结果:$jsonString")
                            val uiCompareResponse =
                                AiCheckConverter.parseUiCompareResults( jsonString)
                            val aiCheckResults: List<AiCheckResult?>? =
                                AiCheckConverter.toAiCheckResults(uiCompareResponse)

                            // On a null or empty list only the no-issue toast is shown;
                            // onCountChanged is not called, so the fragment's host stays open.
                            if (!aiCheckResults.isNullOrEmpty()) {
                                PxeLog.log(aiCheckResults)
                                for (aiCheckResult in aiCheckResults) {
                                    // Each result takes the rect's top-left corner so its mark is
                                    // placed relative to the selection. A null element throws
                                    // here.
                                    aiCheckResult!!.rawX = globalVisibleRect.left
                                    aiCheckResult.rawY = globalVisibleRect.top
                                    markView?.addAiMark(aiCheckResult, globalVisibleRect, runUrl, designUrl)
                                }
                                // Reports the list size, which makes the fragment show the count
                                // and finish its host.
                                iAiCheckView.onCountChanged(aiCheckResults.size)
                            } else {
                                ToastHelper.showToast("暂未发现问题")
                            }
                            // 关闭加载状态
                            iAiCheckView.onToggled(false)
                        }

                        // The client's failure message is shown as is, after loading is turned
                        // off.
                        override fun onFailure(msg: String) {
                            iAiCheckView.onToggled(false)
                            ToastHelper.showToast(msg)
                        }
                    })
            }
        })
    }

}
