/*
 * Shows connection and lock status for a phone-to-phone session inside a FrameLayout. Each
 * constructor inflates a fixed layout and wires its clicks. setData fills in the player name and
 * top padding, and setState chooses which views show. updateRemoteTitle builds the title from
 * playerNameForTitle, so setData should run before setState or the title shows no name. One line
 * of text opens a web tutorial chosen by device brand, and another view finishes the hosting
 * activity.
 */
package com.prinono.cloud.core.aircontrol.mobilehub.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.core.EnvironmentHelper
import com.blankj.utilcode.util.RomUtils
import com.ld.playstream.R
import com.ld.playstream.databinding.ViewPhone2phoneStateBinding
import com.ld.projectcore.base.LDActivity
import com.ld.projectcore.base.LDWebViewFragment
import device.DisplayUtils
import device.ResourceUtils
import locale.LocaleUtils
import app.util.StringUtils

class Phone2PhoneStateView: FrameLayout {

    private lateinit var binding: ViewPhone2phoneStateBinding
    /**
     * Holds the full player name, never shortened. It stays empty until setData runs, and
     * updateRemoteTitle reads it every time it rebuilds the title.
     */
    private var playerNameForTitle: String = ""

    /**
     * Every constructor ends in initView, so binding is assigned before any public method can
     * reach it.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // With a null root, the layout_ attributes on the XML root are dropped, so the inflated
        // view takes the FrameLayout's default params when it is added below.
        val inflate: View =
            LayoutInflater.from(getContext()).inflate(R.layout.view_phone2phone_state, null)
        addView(inflate)
        binding = ViewPhone2phoneStateBinding.bind(inflate)
        binding.b.setOnClickListener { }
        // The cast requires the view's context to be an AppCompatActivity; any other context makes
        // this click throw.
        binding.j.setOnClickListener { (context as AppCompatActivity).finish() }
        // Debug builds use the global image for both k and n, and other builds use the plain one.
        if (EnvironmentHelper.isDebugMode()) {
            binding.k.setImageResource(R.drawable.phone_open_global)
            binding.n.setImageResource(R.drawable.phone_open_global)
        } else {
            binding.k.setImageResource(R.drawable.phone_open)
            binding.n.setImageResource(R.drawable.phone_open)
        }

        var text = "频繁掉线？一键设置24小时不掉线！\n查看设置教程>>"
        val spannableString = SpannableString(text)
        // start is where the tutorial phrase begins. The text before it, including the line break,
        // gets the first color, and the phrase plus its trailing arrows get the second color and
        // an underline. The whole K view takes the click, not only the underlined part.
        val start = text.indexOf("查看设置教程")
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#717A85")),
            0,
            start,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#0068FF")),
            start,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            UnderlineSpan(),
            start,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.K.text = spannableString
        binding.K.setOnClickListener { startStudyWebView() }
    }

    /**
     * Lets callers reach views directly, but setState still overrides the visibility of the eight
     * views it resets.
     */
    fun getBind(): ViewPhone2phoneStateBinding {
        return binding
    }

    fun showPowerOnBtn(show:Boolean){
        // GONE, unlike the INVISIBLE used in setState, frees I's layout space. E's text switches
        // between the full and short unlock prompts to match.
        binding.I.visibility = if (show) VISIBLE else GONE
        if(show){
            binding.E.text = ResourceUtils.getString(R.string.ac_unlock_manually)
        }else{
            binding.E.text = ResourceUtils.getString(R.string.ac_please_unlock_manually_short)
        }
    }

    private fun startStudyWebView() {
        val bundle = Bundle()
        bundle.putString("title", StringUtils.getString(R.string.ac_power_whitelist_app_lock))
        // The tutorial page depends on the device's ROM
        if(RomUtils.isHuawei() || Build.BRAND.equals("honor", true)){
            bundle.putString("url", "https://help.example/commonProblem/problem/4/1079.html")
        }else if(RomUtils.isXiaomi()){
            bundle.putString("url", "https://help.example/commonProblem/problem/4/1080.html")
        }else if(RomUtils.isVivo()){
            bundle.putString("url", "https://help.example/commonProblem/problem/4/1081.html")
        }else if(RomUtils.isOppo()){
            bundle.putString("url", "https://help.example/commonProblem/problem/4/1082.html")
        }else{
            bundle.putString("url", "https://help.example/commonProblem/problem/4/1041.html")
        }
        // as? gives null when the context is not an LDActivity, and then no page opens.
        val activity = context as? LDActivity<*>
        activity?.startFragment(LDWebViewFragment::class.java, bundle){requestCode, data->
        }
    }

    private fun updateRemoteTitle() {
        val l = LocaleUtils.getLocale()
        // A null locale takes the else branch. For KR or US only the name shows. Elsewhere the
        // active-remote string is followed by the name in curly quotes, so a name Bob gives the
        // prefix then “Bob”.
        if (l != null && (l.country == "KR" || l.country == "US")) {
            binding.C.text = "$playerNameForTitle"
        } else {
            binding.C.text =
                "${ResourceUtils.getString(R.string.ac_remote_active)}\u201c" + playerNameForTitle + "\u201d"
        }
    }

    fun setData(playerName: String) {

        val height = DisplayUtils.getStatusBarHeight()
        // Integer division: a status bar height of 101 gives heightStatus 50, top padding 151 and bottom padding
        // 50.
        val heightStatus = height / 2

        binding.u.setPadding(0, height + heightStatus, 0, heightStatus)

        playerNameForTitle = playerName
        updateRemoteTitle()

        // The body texts use a capped copy of the name. A 20-character name becomes its first 15
        // characters plus "...", 18 in all, while the title keeps the full name.
        var playName = playerName
        if (playName.length > 15) {
            playName = playName.substring(0, 15) + "..."
        }
        val color: Int = ContextCompat.getColor(context, R.color.color_0068FF)
        val sb = ResourceUtils.getString(R.string.ac_locked_screen, playName)
        val ss = SpannableString(sb)
        // Colors the first place the capped name occurs in the formatted string. If it is not
        // found, start is -1, the check fails and F keeps its previous text.
        val start = sb.indexOf(playName)
        val end = start + playName.length
        if(start>=0&& end>=0 && start<=end){
            ss.setSpan(ForegroundColorSpan(color), start, end, 0)
            binding.F.text = ss
        }

        val noLock =
            "${ResourceUtils.getString(R.string.ac_please_on_controlled_phone)}$playName"
        val ssNoLock = SpannableString(noLock)
        // The name is appended last, so the span covers the final playName.length characters. An
        // empty name gives an empty span.
        ssNoLock.setSpan(
            ForegroundColorSpan(color),
            noLock.length - playName.length,
            noLock.length,
            0
        )

        binding.y.text = ssNoLock
        binding.z.text = ResourceUtils.getString(R.string.ac_open_app_enable_permission)
    }

    companion object {
        /**
         * In setState, unLock and connected reveal nothing, and every other value reveals u, b and
         * one view of its own.
         */
        enum class ViewState {
            connected, connecting, disConnected, lock, unLock, choosemode, autoPermission, minit
        }
    }

    fun setState(state: ViewState) {
        // All eight views are reset to INVISIBLE, which keeps their layout space, so each state
        // starts from the same hidden set.
        binding.u.visibility = INVISIBLE
        binding.b.visibility = INVISIBLE
        binding.e.visibility = INVISIBLE
        binding.h.visibility = INVISIBLE
        binding.g.visibility = INVISIBLE
        binding.d.visibility = INVISIBLE
        binding.c.visibility = INVISIBLE
        binding.f.visibility = INVISIBLE

        when (state) {
            ViewState.unLock -> {
            }
            ViewState.lock -> {
                binding.u.visibility = VISIBLE
                binding.b.visibility = VISIBLE
                binding.g.visibility = VISIBLE
                updateRemoteTitle()
            }
            ViewState.connecting -> {
                binding.u.visibility = VISIBLE
                binding.b.visibility = VISIBLE
                binding.e.visibility = VISIBLE
                updateRemoteTitle()
            }
            ViewState.disConnected -> {
                binding.u.visibility = VISIBLE
                binding.b.visibility = VISIBLE
                binding.h.visibility = VISIBLE
                updateRemoteTitle()
            }
            ViewState.connected -> {
            }
            ViewState.choosemode -> {
                binding.u.visibility = VISIBLE
                binding.b.visibility = VISIBLE
                binding.d.visibility = VISIBLE
                // This replaces the title instead of rebuilding it. The player-name title comes
                // back on the next state that calls updateRemoteTitle.
                binding.C.text = ResourceUtils.getString(R.string.ac_choose_cast_mode)
            }
            ViewState.autoPermission -> {
                binding.u.visibility = VISIBLE
                binding.b.visibility = VISIBLE
                binding.c.visibility = VISIBLE
                updateRemoteTitle()
            }
            ViewState.minit ->{
                binding.u.visibility = VISIBLE
                binding.b.visibility = VISIBLE
                binding.f.visibility = VISIBLE
                updateRemoteTitle()
            }
        }
    }
}
