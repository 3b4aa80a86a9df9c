/*
 * Bottom popup that asks the user to confirm letting a connecting device control this one. The
 * companion's show() keeps one live instance in currentDialog, and onDismiss clears it. onCreate
 * binds the inflated layout, wires the three buttons and fills in the device label and help link.
 * Agree opens AudioPairActivity when riskBean reports a risk, and otherwise a USB or network
 * permission activity chosen by mode. Cancel drops the device session unless the
 * ScreenCaptureEncoder service is running, and a refresh event from VideoEvents also dismisses the
 * popup.
 */
package com.prinono.cloud.view.aircontrol.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.Utils
import com.ld.cloud.core.LdMessage
import com.ld.playstream.R
import com.ld.playstream.databinding.ActConfirmcontrolBinding
import com.ld.projectcore.base.LDActivity
import com.ld.projectcore.base.LDWebViewFragment
import com.prinono.cloud.core.aircontrol.mobileagent.ConnectPhoneInfo
import com.prinono.cloud.core.aircontrol.mobileagent.bean.AudioMirrorRiskBean
import com.prinono.cloud.core.aircontrol.mobileagent.screencapture.ScreenCaptureEncoder
import com.prinono.cloud.view.aircontrol.view.ApplyNetWorkPermissionActivity
import com.prinono.cloud.view.aircontrol.view.ApplyUsbPermissionActivity
import com.prinono.cloud.view.aircontrol.view.AudioPairActivity
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.XPopup
import app.container.AppContainer
import device.ResourceUtils
import com.blankj.utilcode.util.ServiceUtils
import com.blankj.utilcode.util.SizeUtils
import liveevents.VideoEvents

@SuppressLint("ViewConstructor")
class ConfirmControlDialog(
    context: Context, private val connectReqData: ConnectPhoneInfo?, private val mode: Int,
    private        val riskBean: AudioMirrorRiskBean?
) :
    BottomPopupView(context) {
    /**
     * Bound from popupImplView in initBinding, so it is usable only from onCreate on.
     */
    private lateinit var mBinding: ActConfirmcontrolBinding
    override fun getImplLayoutId(): Int {
        return R.layout.act_confirmcontrol
    }
    override fun onCreate() {
        super.onCreate()
        // Binding must come first because the listener and view setup both read mBinding.
        initBinding()
        initListener()
        initView()
    }

    private fun initListener() {
        mBinding.agreeButton.setOnClickListener(this::onPermissionClick)
        mBinding.cancelButton.setOnClickListener(this::onStopClick)
        // helpText is nullable in the binding, so when the layout lacks it no handler is set.
        mBinding.helpText?.setOnClickListener(this::onHelpClick)
    }

    private fun onHelpClick(view: View){
        helpAct()
    }

    private fun onStopClick(view:View){
        // While the encoder service runs, the session is kept and the popup only closes.
        if (!ServiceUtils.isServiceRunning(ScreenCaptureEncoder::class.java)) {
            connectReqData?.deviceID?.let {
                AppContainer.getInstance().getDeviceManager().getSession(it)?.disconnect(true, null)
            }
        }
        dismiss()
    }

    private fun helpAct(){
        val bundle = Bundle()
        bundle.putString("title", "操控权限教程")
        // When RomUtils.isHuawei() is false and the SDK is 30 or above, no url is set. initView hides the help
        // link in exactly that case, and in every mode but 2.
        if (RomUtils.isHuawei()) {
            bundle.putString(
                "url",
                "https://docs.example/commonProblem/problem/4/1064.html"
            )
        } else if (Build.VERSION.SDK_INT < 30) {
            bundle.putString(
                "url",
                "https://docs.example/commonProblem/problem/4/1023.html"
            )
        }
        // Only an LDActivity context can host the web fragment. With any other context the click
        // does nothing.
        val activity = context
        if (activity is LDActivity<*>) {
            activity.startFragment(
                LDWebViewFragment::class.java, bundle, this::ignoreResult
            )
        }
    }

    /**
     * No-op callback, because the web fragment's result is not used.
     */
    private fun ignoreResult(resultCode: Int, data: Intent?) {}

    private fun initBinding() {
        mBinding = ActConfirmcontrolBinding.bind(popupImplView)
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The cast throws if the popup's context is not a LifecycleOwner. Any refresh event closes
        // the popup.
        VideoEvents.getRefreshEvent()
            .observeFromCurrentVersion(context as LifecycleOwner, Observer<Void?> { ref ->
                onDismissEvent(ref)
            })

        lateinit var spannableText:SpannableString

        val color2 = ContextCompat.getColor(context, R.color.color_0068FF)

        // With no connectReqData or devicesType, the whole label step is skipped and pcNameText
        // keeps its layout text.
        connectReqData?.devicesType?.let {
            // Windows devices get the computer icon and label, and every other type gets the phone
            // ones.
            if ( it == LdMessage.DevicesType.TYPE_WINDOWS){
                val text = "${ResourceUtils.getString(R.string.ac_computer)}："
                mBinding.receiveDesIcon.setImageResource(R.drawable.request_screen_title)
                spannableText = SpannableString(    "$text${connectReqData?.deviceName ?: ""}")
                if (connectReqData?.deviceName?.isNotEmpty() == true) {
                    // The colour covers only the name after the label. For example, a label of
                    // length 3 and a name of length 4 give a span from 3 to 7.
                    spannableText.setSpan(
                        ForegroundColorSpan(color2), text.length,
                        text.length + connectReqData?.deviceName?.length!!,
                        0
                    )
                }
            }else{
                val text = "${ResourceUtils.getString(R.string.ac_phone)}："
                mBinding.receiveDesIcon.setImageResource(R.drawable.phone_req_screen_title)
                spannableText = SpannableString("$text${connectReqData?.deviceName ?: ""}")
                if (connectReqData?.deviceName?.isNotEmpty() == true) {
                    spannableText.setSpan(
                        ForegroundColorSpan(color2), text.length,
                        text.length + connectReqData?.deviceName?.length!!,
                        0
                    )
                }
            }
            mBinding.pcNameText.text=spannableText
        }

        mBinding.helpText?.apply{
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            if(mode == 2){
                if (!RomUtils.isHuawei() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    this.visibility=View.GONE
                }else{
                    this.visibility=View.VISIBLE
                }
            }else{
                this.visibility=View.GONE
            }
        }
    }

    private fun onPermissionClick(view:View)
    {
        // A null riskBean counts as no risk.
        if (riskBean?.hasRisk() == true) {
            // With no connectReqData, nothing starts and the popup stays open.
            connectReqData?.let {
                val intent = Intent(Utils.getApp(), AudioPairActivity::class.java)
                intent.putExtra("REQDATA", it)
                intent.putExtra("RISKBEAN", riskBean)
                ActivityUtils.startActivity(intent)
                // Only this branch dismisses. After the permission branch the popup stays until
                // cancel, back or a refresh event.
                dismiss()
            }
        } else {
            var intent :Intent
            // Mode 1 picks USB, and any other value, including 2, picks network.
            if (mode == 1) {
                intent= Intent(context, ApplyUsbPermissionActivity::class.java)
            }else{
                intent= Intent(context, ApplyNetWorkPermissionActivity::class.java)
            }
            intent.putExtra("MODE", mode)
            intent.putExtra("CONNECT_PHONE_REQ",connectReqData)
            intent.putExtra("AirControlOneKey",false)
            ActivityUtils.startActivity(intent)
        }
    }

    private fun onDismissEvent(refresh: Void?) {
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        // The identity check matters because show() sets currentDialog to the new popup while the
        // old one may still be closing. The old popup's onDismiss must not clear the new one.
        if (currentDialog === this) {
            currentDialog = null
        }
    }

    companion object {
        private var currentDialog: ConfirmControlDialog? = null

        @JvmStatic
        fun show(context:Context, connectReqData: ConnectPhoneInfo?, mode:Int,riskBean:AudioMirrorRiskBean?) {
            // Any popup already showing is closed first, so at most one is tracked.
            currentDialog?.dismiss()
            currentDialog = ConfirmControlDialog(context, connectReqData,mode,riskBean)
            XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .borderRadius(SizeUtils.dp2px(16f).toFloat())
                .hasShadowBg(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(false)
                .asCustom(currentDialog)
                .show()
        }
    }
}
