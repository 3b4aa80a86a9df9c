/*
 * Shows a once-a-second refresh of a string from native code and the battery temperature. A
 * coroutine on the activity's lifecycle scope loops until the activity is destroyed, and on each
 * pass calls the native getSnapshot and getTemperature.
 */
package com.prinono.cloud.core.aircontrol.mobilehub.view

import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import com.ld.playstream.databinding.ActWjnetSnapshotBinding
import com.ld.projectcore.base.LDActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WjNetSnapshotActivity : LDActivity<ActWjnetSnapshotBinding>() {
    override fun onCreateViewBinding(layoutInflater: LayoutInflater): ActWjnetSnapshotBinding {
        return ActWjnetSnapshotBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // The loop ends on isDestroyed, and lifecycleScope is also cancelled on destroy, which
            // stops it at the delay.
            while (!isDestroyed) {
                binding.content.text = getSnapshot()
                binding.temperature.text = "电池温度: ${getTemperature()}"
                delay(1000)
            }
        }
    }

    private fun getTemperature(): Int {
        // Registering a null receiver registers nothing and only returns the sticky battery
        // intent, or null.
        val batteryStatus: Intent? =
            registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // 电池温度以 0.1℃ 为单位
        val temperature = batteryStatus?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
        // Integer division truncates the reading, so 357 becomes 35. A missing intent or extra
        // gives 0.
        return (temperature ?: 0) / 10
    }

    private external fun getSnapshot(): String
}
