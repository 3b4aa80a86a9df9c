/*
 * Runs a start script on a device over wireless ADB and reports the result to a listener. On an IO
 * coroutine it loads an ADB key from preferences, connects an AdbClient to the given host and
 * port, and streams the output of the ShellPaths primary script into a shared log buffer. The
 * listener is then called on the main thread. If the output shows that access to the script was
 * denied, it prepares the fallback path and repeats the attempt with a new client.
 */
package com.prinono.cloud.view.aircontrol.utils

import android.util.Log

import com.blankj.utilcode.util.Utils

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import bralavan.adb.AdbClient
import bralavan.adb.AdbKey
import bralavan.adb.AdbKeyException
import bralavan.adb.PreferenceAdbKeyStore
import bralavan.adb.utils.SystemSpSettings

import app.log.Logger2

import shell.ShellPaths

object StartAdbUtils{
    private val TAG = "StartAdbUtils"
    /**
     * Cleared at the start of each call and filled from the background coroutine; listeners
     * receive this same instance.
     */
    private val logBuffer = StringBuilder()

    /**
     * Called on the main thread; when the fallback runs, the listener is called twice, once per
     * attempt.
     */
    interface StartAdbListener {
        fun onSuccess(logBuffer: StringBuilder)
        fun onError(logBuffer: StringBuilder, e: Throwable?)
    }

    fun startAdb(host: String,port: Int,listener: StartAdbListener) {
        logBuffer.clear()
        logBuffer.append("Starting with wireless adb...").append('\n').append('\n')
        Logger2.log(TAG,"startAdb -> Start")
        GlobalScope.launch(Dispatchers.IO){
            val adbKey: AdbKey
            try {
                // If the key can't be built, the error is wrapped in AdbKeyException and the
                // coroutine returns before any connection is made.
                adbKey = AdbKey(PreferenceAdbKeyStore(SystemSpSettings.getPreferences()), "ExampleSystemApi")
            } catch (adbKeyException: Throwable) {
                adbKeyException.printStackTrace()
                logBuffer.append('\n').append(Log.getStackTraceString(adbKeyException))
                withContext(Dispatchers.Main) {
                    listener.onError(logBuffer, AdbKeyException(adbKeyException))
                }
                return@launch
            }
            val adbClient = AdbClient(host, port, adbKey)
            runCatching {
                adbClient.connect()
                adbClient.shellCommand(ShellPaths.primaryPath()) {
                    // Each output chunk is decoded as UTF-8 on its own and appended as it arrives.
                    logBuffer.append(String(it, Charsets.UTF_8))
                }
                adbClient.close()
                withContext(Dispatchers.Main) {
                    listener.onSuccess(logBuffer)
                }
            }.onFailure {
                // Wrapped in runCatching so that a failing close can't replace the original error
                // passed to onError.
                runCatching { adbClient.close() }
                it.printStackTrace()
                logBuffer.append('\n').append(Log.getStackTraceString(it))
                withContext(Dispatchers.Main) {
                    listener.onError(logBuffer, it)
                }
            }

            // Checked against the whole buffer, so the match can come from script output or from
            // appended stack traces.
            val permissionDenied =
                logBuffer.contains("/Android/data/com.bralavan.osconnect/start.sh: Permission denied")
            if (!permissionDenied) {
                Logger2.log("AIR_CONTROL   ",logBuffer.toString())
                return@launch
            }
            logBuffer.apply {
                append('\n')
                    .append("adb have no permission to access Android/data, how could this possible ?!")
                    .append('\n')
                    .append("try /data/user_de instead...")
                    .append('\n')
                    .append('\n')
            }
            // Must run before fallbackPath is used, so the secondary script is in place.
            ShellPaths.prepare(Utils.getApp(), true)
            //start with secondary method
            val adbClient2 = AdbClient(host, port, adbKey)
            runCatching {
                adbClient2.connect()
                adbClient2.shellCommand(ShellPaths.fallbackPath()) {
                    logBuffer.append(String(it, Charsets.UTF_8))
                }
                adbClient2.close()
                withContext(Dispatchers.Main) {
                    listener.onSuccess(logBuffer)
                }
            }.onFailure {
                runCatching { adbClient2.close() }
                it.printStackTrace()
                logBuffer.append('\n').append(Log.getStackTraceString(it))
                withContext(Dispatchers.Main) {
                    listener.onError(logBuffer, it)
                }
            }
            Logger2.log("AIR_CONTROL   ", logBuffer.toString())
        }
    }
}
