/*
 * Shows a centered popup that offers a VIP membership. create returns the popup from chained calls
 * and hooks its dismissal to the caller's DismissListener. show logs an event and then displays
 * the popup. onCreate binds the layout, sends the pay button to navigation with a bundle and makes
 * the close button just dismiss.
 */
package com.prinono.cloud.core.aircontrol.mobilehub.view

import ab.DismissListener
import ad.Navigator
import android.content.Context
import android.os.Bundle
import com.ld.playstream.R
import com.ld.playstream.databinding.DialogP2pVipBinding
import com.ld.projectcore.base.LDActivity
import com.prinono.cloud.core.log.LogManager
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import f4.n1
import gd.k5_2
import j9.DeviceMode
import re.b_2

class PayVipDialog(context: Context) : CenterPopupView(context) {

    private lateinit var binding: DialogP2pVipBinding

    companion object {
        fun create(context: Context, listener: DismissListener): BasePopupView {

            return b_2.b_3(context)
                .N(false)
                .M(false)
                // Forwards the popup's dismissal to the listener
                .t0(object : k5_2() {
                    override fun h(popupView: BasePopupView) {
                        super.h(popupView)
                        listener.dismiss()
                    }
                })
                .r(PayVipDialog(context))
        }
    }

    override fun show(): BasePopupView {
        // Event 101 is also sent as eventId in the pay button's bundle.
        LogManager.reportEvent(101, 1)
        return super.show()
    }

    override fun onCreate() {
        super.onCreate()
        // binding is set only here, so using it before onCreate throws an uninitialized lateinit
        // error.
        binding = DialogP2pVipBinding.bind(popupImplView)
        binding.pay.setOnClickListener {
            LogManager.reportEvent(101, 5)
            dismiss()
            val bundle = Bundle()
            bundle.putInt("scene", 1)
            bundle.putInt("index", 0)
            bundle.putInt("eventId", 101)
            // The cast fails with ClassCastException unless the popup's context is an LDActivity.
            Navigator.navigate(context as LDActivity<*>, bundle)
        }
        binding.close.setOnClickListener {
            dismiss()
        }
        // The message text depends on the device mode.
        if (DeviceMode.isOldVersion()){
            binding.text.text = n1.d(R.string.ac_open_membership_old)
        }else{
            binding.text.text = n1.d(R.string.ac_open_membership)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_p2p_vip
    }

}
