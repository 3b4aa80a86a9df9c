/*
 * Shows a full-screen audio-pairing screen that plays an SVGA animation while visible and
 * highlights the target player's name in its prompt. Each constructor runs initView, which
 * inflates the layout, creates the binding, makes the back button finish the hosting activity and
 * swallows background clicks. onVisibilityChanged starts the animation on VISIBLE and stops it on
 * INVISIBLE or GONE. setTitle fills the toolbar title and the colored description.
 */
package com.prinono.cloud.core.aircontrol.mobilehub.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ld.playstream.R
import com.ld.playstream.databinding.ViewAcAudioPairBinding
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import device.DisplayUtils
import device.ResourceUtils
import locale.LocaleUtils
import java.util.Locale

class AcAudioPairView : FrameLayout {
    private lateinit var binding: ViewAcAudioPairBinding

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
        val inflater = LayoutInflater.from(context)
        // With a null parent, the inflated root gets FrameLayout's default layout params from
        // addView, so it fills this view.
        val view = inflater.inflate(R.layout.view_ac_audio_pair, null)
        addView(view)

        binding = ViewAcAudioPairBinding.bind(view)

        // The cast throws ClassCastException if the view was built with a context that is not an
        // AppCompatActivity.
        binding.backButton.setOnClickListener { (context as AppCompatActivity).finish() }
        // Swallow clicks on the background
        binding.emptyView.setOnClickListener { }
    }

    private fun playSvga() {
        // Each switch to VISIBLE decodes the asset again. A failed decode does nothing, so the
        // image stays empty.
        SVGAParser(context).decodeFromAssets("svga/audio_pair_recive.svga",
            object : SVGAParser.ParseCompletion {
                override fun onError() {
                }

                override fun onComplete(videoItem: SVGAVideoEntity) {
                    val drawable = SVGADrawable(videoItem)
                    binding.svgaImage.setImageDrawable(drawable)
                    binding.svgaImage.startAnimation()
                }
            })
    }


    /**
     * This also runs when an ancestor changes visibility, so it reacts to the effective visibility
     * whatever changedView is.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {
            View.VISIBLE -> {
                playSvga()
            }

            View.INVISIBLE, View.GONE -> {
                binding.svgaImage.stopAnimation()
            }
        }
    }

    fun setTitle(playerName: String) {
        var playerName = playerName
        val statusBarHeight = DisplayUtils.getStatusBarHeight()
        // Top padding clears the status bar and bottom padding is half of it, so a 48px bar gives
        // 48 on top and 24 below.
        binding.toolbar.setPadding(0, statusBarHeight, 0, statusBarHeight / 2)
        val locale: Locale? = LocaleUtils.getLocale()
        val country = locale?.country
        // A null locale gives a null country, so it takes the prefixed title.
        val defaultTitle = (country == "KR" || country == "US")
        if (defaultTitle) {
            binding.guideTitle.text = playerName
        } else {
            binding.guideTitle.text = ResourceUtils.getString(R.string.ac_remote_active) + playerName
        }

        // The title above already holds the full name. Only the description uses the truncated
        // form: a 20-character name becomes its first 15 characters plus "...".
        if (playerName.length > 15) {
            playerName = playerName.substring(0, 15) + "..."
        }
        val content = "请将手机靠近被控手机：$playerName\n且被控端已打开验证界面"
        val spannableString = SpannableString(content)
        // This highlights the first match in the content. An empty name matches at 0 and gives a
        // zero-length span.
        val nameStart = content.indexOf(playerName)
        val nameEnd = nameStart + playerName.length
        if (nameStart != -1 && nameEnd != -1) {
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.color_0068FF
                    )
                ),
                nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The description is only set inside this branch, so it keeps its old text when the
            // name is not found.
            binding.qrCodeDesc.text = spannableString
        }
    }
}
