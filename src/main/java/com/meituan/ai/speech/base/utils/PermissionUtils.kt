/*
 * Answers whether the app may record audio and use external storage. On one device brand, picked
 * by isSpecialDevice, both checks probe the real resource, either by starting an AudioRecord or by
 * creating a temp folder through CIPStorageCenter. On other devices they read the runtime
 * permission state through hasPermissions. Any exception makes the check return false.
 */
package com.meituan.ai.speech.base.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder.AudioSource
import android.os.Build
import android.support.annotation.Keep
import android.support.annotation.Size
import android.support.v4.content.ContextCompat
import com.meituan.android.cipstorage.CIPStorageCenter
import com.meituan.android.cipstorage.CIPStorageConfig
import java.io.File

/*
 * @param context context
 * @param permissions permissions list
 * @return check for all permissions is granted or not
 */

@Keep
fun hasPermissions(context: Context, @Size vararg permissions: String): Boolean {
  // Below Android 6.0 permissions are granted at install time, so there is nothing to check at
  // runtime.
  if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
    return true
  }
  // Stops at the first permission that is not granted. If no permissions are passed, the loop is
  // skipped and the result is true.
  for (permission in permissions) {
    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
      return false
    }
  }
  return true
}

/**
 * 特定机型的权限申请调整（魅族）
 */
@Keep
private fun isSpecialDevice(): Boolean {
  // The brand string is lowercased first, so the match ignores case.
  return Build.BRAND.lowercase() == "meizu"
}

// 判断麦克风权限
@Keep
fun checkAudioPermission(context: Context): Boolean {
  var audioAvailable = false
  try {
    if (isSpecialDevice()) {
      //特定机型需要实际创建录音并调用startRecording来判断录音权限
      val minBufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT)
      // Opens the mic at 16 kHz stereo 16-bit PCM with the minimum buffer size, only to see
      // whether recording can actually start.
      val recorder = AudioRecord(AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize)
      try {
        recorder.startRecording()
      } catch (e: IllegalStateException) {
        e.printStackTrace()
      } finally {
        // The state is read even if startRecording threw. Only a recorder really in
        // RECORDSTATE_RECORDING counts as granted, and the recorder is released before returning.
        audioAvailable = recorder.recordingState == AudioRecord.RECORDSTATE_RECORDING
        if (audioAvailable) recorder.stop()
        recorder.release()
        return audioAvailable
      }
    } else {
      audioAvailable = hasPermissions(context, Manifest.permission.RECORD_AUDIO)
    }
  } catch (e: Exception) {
    e.printStackTrace()
  }
  return audioAvailable
}

// 检查sd卡权限
@Keep
fun checkStoragePermission(context: Context): Boolean {
  var audioAvailable = false
  try {
    if (isSpecialDevice()) {
      //尝试创建文件夹是否成功，创建不成功则代表没有权限
      val testFolder: File = CIPStorageCenter.requestExternalStorageDir(context, SdcardUtil.CIP_STORAGE_CHANNEL_NAME, "/temp/", CIPStorageConfig.CONFIG_NON_USER_STORAGE)
      if (!testFolder.exists()) {
        testFolder.mkdirs()
      }
      // Access is judged by whether the folder exists after the mkdirs attempt.
      audioAvailable = testFolder.exists()
    } else {
      // Both read and write must be granted for a true result.
      val hasRead = hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
      audioAvailable = hasRead
    }
  } catch (e: Exception) {
    e.printStackTrace()
  }
  return audioAvailable
}
