/*
 * Shows a full-screen QR code screen that turns a string into a QR image and highlights the
 * player's name in its prompt. initView runs from each constructor and wires the back button to
 * finish the host activity. setQrCodeImgData encodes the string with ZXing and passes the matrix
 * to QrCodeBitmapEncoder for display. setTitle sets the same toolbar title as the audio pairing
 * screen and fills the description from a formatted string resource. addLogoToQRCode stamps a
 * scaled logo onto the center of a QR bitmap.
 */
package com.prinono.cloud.core.aircontrol.mobilehub.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.ld.playstream.R
import com.ld.playstream.databinding.ViewAcQrCodeBinding
import camera.preview.QrCodeBitmapEncoder
import app.util.DensityUtil
import device.DisplayUtils
import device.ResourceUtils
import locale.LocaleUtils
import java.util.HashMap
import java.util.Locale

class AcQrCodeView : FrameLayout {
    private lateinit var binding: ViewAcQrCodeBinding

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
        val view = inflater.inflate(R.layout.view_ac_qr_code, null)
        addView(view)

        binding = ViewAcQrCodeBinding.bind(view)

        binding.backButton.setOnClickListener { (context as AppCompatActivity).finish() }
        // Swallow clicks on the background
        binding.mainLayout.setOnClickListener { }
    }

    fun setQrCodeImgData(qrcode: String) {
        try {
            val logoBitmap = BitmapFactory.decodeResource(
                resources,
                R.drawable.qr_wj_logo
            )
            val qrCodeWriter = MultiFormatWriter()
            val hintsMap: MutableMap<EncodeHintType, Any> = HashMap()
            // For QR codes ZXing counts this margin in modules, so the quiet zone is one module
            // wide rather than the default four.
            hintsMap[EncodeHintType.MARGIN] = 1 // Set the desired margin size
            // The requested size is 188dp turned into pixels for both sides. ZXing scales the
            // modules into that square, and long content needs more modules, so each module gets
            // smaller.
            val bitMatrix = qrCodeWriter.encode(
                qrcode,
                BarcodeFormat.QR_CODE,
                DensityUtil.dpToPx(188f).toInt(),
                DensityUtil.dpToPx(188f).toInt(),
                hintsMap, // Pass the hints map
            )
            val codeBitmap = QrCodeBitmapEncoder().encode(matrix = bitMatrix)
            binding.qrCodeImage.setImageBitmap(codeBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The scale factor makes the logo a quarter of the QR width and keeps its aspect ratio. For a
     * 400px QR and a 200x100 logo, the factor is 0.5, the logo becomes 100x50 and lands at x=150,
     * y=175. The result has the QR bitmap's size and config and leaves the input bitmaps
     * unchanged.
     */
    private fun addLogoToQRCode(qrCodeBitmap: Bitmap, logoBitmap: Bitmap): Bitmap {
        val qrCodeWidth = qrCodeBitmap.width
        val qrCodeHeight = qrCodeBitmap.height

        val logoWidth = logoBitmap.width
        val logoHeight = logoBitmap.height

        // Calculate the scaling factor for the logo
        val scaleFactor = qrCodeWidth.toFloat() / (logoWidth * 4)

        val scaledLogoWidth = (logoWidth * scaleFactor).toInt()
        val scaledLogoHeight = (logoHeight * scaleFactor).toInt()

        // Resize the logo bitmap
        val resizedLogoBitmap =
            Bitmap.createScaledBitmap(logoBitmap, scaledLogoWidth, scaledLogoHeight, true)

        // Calculate the center position for the logo
        val logoX = (qrCodeWidth - resizedLogoBitmap.width) / 2
        val logoY = (qrCodeHeight - resizedLogoBitmap.height) / 2

        // Create a new bitmap with the combined QR code and logo
        val combinedBitmap = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, qrCodeBitmap.config)
        // The QR code is drawn first and the logo second, so the logo covers the code's center.
        // Reversing the order would hide the logo.
        val canvas = Canvas(combinedBitmap)

        // Draw the QR code bitmap
        canvas.drawBitmap(qrCodeBitmap, 0f, 0f, null)

        // Draw the logo bitmap at the center
        canvas.drawBitmap(resizedLogoBitmap, logoX.toFloat(), logoY.toFloat(), null)

        return combinedBitmap
    }

    fun setTitle(playerName: String) {
        var playerName = playerName
        val statusBarHeight = DisplayUtils.getStatusBarHeight()
        binding.toolbar.setPadding(0, statusBarHeight, 0, statusBarHeight / 2)
        val locale: Locale? = LocaleUtils.getLocale()
        val country = locale?.country
        val defaultTitle = (country == "KR" || country == "US")
        if (defaultTitle) {
            binding.guideTitle.text = playerName
        } else {
            binding.guideTitle.text = ResourceUtils.getString(R.string.ac_remote_active) + playerName
        }

        if (playerName.length > 15) {
            playerName = playerName.substring(0, 15) + "..."
        }
        // The truncated name is passed as the format argument. The `!!` throws
        // NullPointerException if ResourceUtils returns null.
        val content = ResourceUtils.getString(R.string.ac_remote_qrcode_dec, playerName)!!
        // If a translation's format string does not contain the name, start is -1 and the
        // description is not updated.
        val start = content.indexOf(playerName)
        val end = start + playerName.length
        val spanColor = resources.getColor(R.color.color_0068FF)

        val spannableContent = SpannableString(content)

        // A match covers the characters start through end-1. Flag 0 is passed, where the audio
        // pairing screen uses SPAN_EXCLUSIVE_EXCLUSIVE.
        if (start >= 0 && end >= 0 && start <= end) {
            spannableContent.setSpan(
                ForegroundColorSpan(spanColor),
                start,
                end,
                0
            )
            binding.qrCodeDesc.text = spannableContent
        }
    }
}
