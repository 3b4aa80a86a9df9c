/*
 * Builds a full-screen popup in which the user taps keys on an on-screen keyboard to compose a
 * shortcut, then names it and saves it as a menu item. onCreate picks one of two layouts. Portrait
 * on a non-square device fills three key sections; any other case fills two. Each key is an
 * RTextView whose click toggles its selected state and adds or removes its KeyboardKey in
 * selectKeyboardItemList. setShortText then rewrites the preview in tvContent. Save asks for a
 * name through DialogHelper, and saveShortCutKey turns the selection into key codes, stores the
 * item through EditMenuItemFactory, posts it to MenuItemEvents and closes the popup.
 */
package com.prinono.cloud.view.preview.menu

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.ld.cloud.core.LdMessage
import com.ld.playstream.R
import com.ld.playstream.databinding.DialogAddShortKeyboardBinding
import com.prinono.cloud.view.dialog.DialogHelper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.util.KeyboardUtils
import com.ruffian.library.widget.RTextView
import app.core.EnvironmentHelper
import device.DisplayUtils as DisplayUtil
import app.config2.EditMenuItemFactory
import app.preview.KeyboardKey
import liveevents.MenuItemEvents
import app.util.AppContextHolder
import app.util.DensityUtil
import app.util.TabletUtil
import app.util.ToastUtils

class AddShortcutKeyBoardDialog(
    context: Context,
    var isGameMode: Boolean,
    var isPort: Boolean,
    var isMac: Boolean,
    var isSquareDevice: Boolean
) : FullScreenPopupView(context) {

    /**
     * Entry point that configures the popup host and creates a new instance per call.
     */
    companion object {

        @JvmStatic
        fun show(context: Context, isGameMode: Boolean, isPort: Boolean, isMac: Boolean, isSquareDevice: Boolean) {
            // Touching outside does not dismiss, so only the close icon, the title and a finished
            // save close the popup. Destroy-on-dismiss means every show starts with an empty
            // selection.
            XPopup.Builder(context)
                .hasShadowBg(true)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .hasBlurBg(true)
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .asCustom(
                    AddShortcutKeyBoardDialog(context, isGameMode, isPort, isMac, isSquareDevice)
                )
                .show()
        }

    }

    private lateinit var binding: DialogAddShortKeyboardBinding
    /**
     * Built from the constructor flags at construction time; changing isGameMode or isMac later
     * does not rebuild it, though saveShortCutKey reads the current isGameMode again.
     */
    private val editMenuItemFactory: EditMenuItemFactory = EditMenuItemFactory(context, isGameMode, isMac)

    /**
     * Holds the selected keys in tap order, which sets both the preview text and the key-code
     * order saved.
     */
    private val selectKeyboardItemList = mutableListOf<KeyboardKey>()

    override fun onCreate() {
        super.onCreate()
        binding = DialogAddShortKeyboardBinding.bind(contentView)
        // On tablets, newKeyLayoutParams gives keys stroke-sized outer margins, and clipping is
        // turned off so content drawn at the row edges stays visible.
        if (isTabletKeyboard()) {
            binding.keyboardContentContainer.clipChildren = false
            binding.keyboardContentContainer.clipToPadding = false
            binding.keyboardLeft.clipChildren = false
            binding.keyboardLeft.clipToPadding = false
        }
        // The two branches fill different binding rows. Portrait uses line1-5, rightLine1-5 and
        // rightLine7-11; otherwise the code uses line1-6 and rightLine1-6.
        if (isPort && !isSquareDevice) {
            initDownRightKeyboard()
            initLeftKeyboard()
            initRightKeyboard()
        } else {
            initUpKeyboard()
            initDownLeftKeyboard()
        }
        // Hides any soft keyboard so it does not cover the on-screen key grid.
        KeyboardUtils.hideSoftInput(this)

        binding.tvSave.setOnClickListener {
            createShortcutKey()
        }

        binding.ivClose.setOnClickListener {
            dismiss()
        }

        binding.tvTitleEdit?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * 给 Win 键（91、92）和 App 键（93）设置图标
     */
    private fun applySpecialKeyIcon(textView: RTextView, code: Int) {
        // Mac mode keeps the plain text label for these codes.
        if (isMac) return
        val isWin = (code == 91 || code == 92)
        val isApple = (code == 93)
        if (!isWin && !isApple) return
        // Shrinks the label to 1sp and then makes it transparent, so the key shows only the icon
        // while keeping its text for the tag and preview.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1f)
        textView.setPadding(0, DensityUtil.dp2px(context, 4f).toInt(), 0, 0)
        val size = DensityUtil.dp2px(context, 18f).toInt()
        textView.helper.setIconSize(size, size)

        val icon = if (isWin) R.drawable.ic_key_win else R.drawable.ic_key_app
        val iconWhite = if (isWin) R.drawable.ic_key_win_white else R.drawable.ic_key_app_white

        // Pressed and selected states switch to the white variant of the same icon.
        textView.helper.setIconNormal(ContextCompat.getDrawable(context, icon))
        textView.helper.setIconPressed(ContextCompat.getDrawable(context, iconWhite))
        textView.helper.setIconSelected(ContextCompat.getDrawable(context, iconWhite))

        val transparentColor = ContextCompat.getColor(context, R.color.transparent)
        textView.helper.setTextColorNormal(transparentColor)
        textView.helper.setTextColorPressed(transparentColor)
        textView.helper.setTextColorSelected(transparentColor)
    }

    /**
     * 创建快捷键
     */
    private fun createShortcutKey() {
        // An empty selection returns without opening the name dialog; the toast is shown only
        // outside debug mode.
        if (selectKeyboardItemList.isEmpty()) {
            if (!EnvironmentHelper.isDebugMode()) {
                ToastUtils.showShortText("请选择快捷键")
            }
            return
        }

        // The name dialog decides the label: cancelling still saves the shortcut with an empty
        // name, while confirming saves with the typed text and then dismisses the name dialog.
        DialogHelper.showShortcutKeyDialog(context, object : DialogHelper.DialogCallback() {
            override fun onCancel() {
                saveShortCutKey("")
                super.onCancel()
            }

            override fun onInput(view: BasePopupView?, text: String) {
                super.onInput(view, text)
                saveShortCutKey(text)
                view!!.dismiss()
            }

        })

    }

    /**
     * Fills rightLine1-5 from KeyboardKey.smallKeyRows; the row list must have at least five
     * entries or indexing throws.
     */
    private fun initLeftKeyboard() {
        val linearLayouts = ArrayList<LinearLayout>()
        linearLayouts.add(binding.rightLine1)
        linearLayouts.add(binding.rightLine2)
        linearLayouts.add(binding.rightLine3)
        linearLayouts.add(binding.rightLine4)
        linearLayouts.add(binding.rightLine5)

        val margin = DensityUtil.dp2px(context, 3f)
        val radius = DensityUtil.dp2px(context, 2f)
        val buttonHeight = DensityUtil.dp2px(context, 36f)

        linearLayouts.forEachIndexed { index, linearLayout ->
            linearLayout.removeAllViews()
            KeyboardKey.smallKeyRows[index].forEach { keyboardKey ->
                if (keyboardKey.keyCode == -1000) return@forEach // 占位符
                // Sets widthUnits on the KeyboardKey object itself before it is used as the layout
                // weight.
                if (keyboardKey.keyCode == LdMessage.KeyEvent.LD_RCONTROL.number) {
                    keyboardKey.widthUnits = 1.91f
                }
                if (keyboardKey.keyCode == LdMessage.KeyEvent.LD_RMENU.number) {
                    keyboardKey.widthUnits = 1.91f
                }
                // Width 0 with widthUnits as weight splits the row in proportion, so a 1.91 key is
                // 1.91 times a 1.0 key.
                val layoutParams =
                    LinearLayout.LayoutParams(0, buttonHeight.toInt(), keyboardKey.widthUnits)

                // heightUnits acts as a multiplier on the 3dp gap. For example, 1.0 at density 2
                // gives a 6px start margin.
                layoutParams.marginStart = (keyboardKey.heightUnits * margin).toInt()

                val textView = RTextView(context)
                textView.text = keyboardKey.label
                // The tag holds the key code as a string.
                textView.tag = keyboardKey.keyCode.toString()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyboardKey.textSize)
                textView.gravity = Gravity.CENTER
                if (!keyboardKey.visible) {
                    textView.visibility = View.INVISIBLE
                }

                initTextStyle(textView)
                applySpecialKeyIcon(textView, keyboardKey.keyCode)
                // Same toggle as every other section: the view's selected flag and list membership
                // are flipped together, then the preview is rebuilt.
                textView.setOnClickListener {
                    it.isSelected = !it.isSelected
                    if (it.isSelected) {
                        selectKeyboardItemList.add(keyboardKey)
                    } else {
                        selectKeyboardItemList.remove(keyboardKey)
                    }
                    setShortText()
                }
                linearLayout.addView(textView, layoutParams)
            }
        }

    }

    /**
     * Fills rightLine7-11 from KeyboardKey.tinyKeyRows. Unlike the other portrait sections it
     * skips no placeholder codes and does not use the tablet-aware params.
     */
    private fun initRightKeyboard() {
        val linearLayouts = ArrayList<LinearLayout>()
        linearLayouts.add(binding.rightLine7)
        linearLayouts.add(binding.rightLine8)
        linearLayouts.add(binding.rightLine9)
        linearLayouts.add(binding.rightLine10)
        linearLayouts.add(binding.rightLine11)

        val margin = DensityUtil.dp2px(context, 3f)
        val radius = DensityUtil.dp2px(context, 2f)
        val buttonHeight = DensityUtil.dp2px(context, 36f)

        linearLayouts.forEachIndexed { index, linearLayout ->
            linearLayout.removeAllViews()
            KeyboardKey.tinyKeyRows[index].forEach { keyboardKey ->
                val layoutParams =
                    LinearLayout.LayoutParams(0, buttonHeight.toInt(), keyboardKey.widthUnits)

                layoutParams.marginStart = (keyboardKey.heightUnits * margin).toInt()

                val textView = RTextView(context)
                textView.text = keyboardKey.label
                textView.tag = keyboardKey.keyCode.toString()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyboardKey.textSize)
                textView.gravity = Gravity.CENTER
                if (!keyboardKey.visible) {
                    textView.visibility = View.INVISIBLE
                }

                initTextStyle(textView)
                applySpecialKeyIcon(textView, keyboardKey.keyCode)
                textView.setOnClickListener {
                    it.isSelected = !it.isSelected
                    if (it.isSelected) {
                        selectKeyboardItemList.add(keyboardKey)
                    } else {
                        selectKeyboardItemList.remove(keyboardKey)
                    }
                    setShortText()
                }
                linearLayout.addView(textView, layoutParams)
            }
        }

    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    private fun initUpKeyboard() {
        val linearLayouts = ArrayList<LinearLayout>()
        linearLayouts.add(binding.line1)
        linearLayouts.add(binding.line2)
        linearLayouts.add(binding.line3)
        linearLayouts.add(binding.line4)
        linearLayouts.add(binding.line5)
        linearLayouts.add(binding.line6)

        val margin = DensityUtil.dp2px(context, 3f)
        val radius = DensityUtil.dp2px(context, 2f)
        val buttonHeight = DensityUtil.dp2px(context, 28f)

        linearLayouts.forEachIndexed { index, linearLayout ->
            prepareKeyLine(linearLayout)
            linearLayout.removeAllViews()
            val row = KeyboardKey.fullKeyRows[index]
            row.forEachIndexed { position, keyboardKey ->
                val layoutParams = newKeyLayoutParams(
                    line = linearLayout,
                    keyHeight = buttonHeight,
                    widthRatio = keyboardKey.widthUnits,
                    gapRatio = keyboardKey.heightUnits,
                    gap = margin,
                    isLast = position == row.lastIndex
                )

                val textView = RTextView(context)
                textView.text = keyboardKey.label
                textView.tag = keyboardKey.keyCode.toString()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyboardKey.textSize)
                textView.gravity = Gravity.CENTER

                initTextStyle(textView)
                applySpecialKeyIcon(textView, keyboardKey.keyCode)
                textView.setOnClickListener {
                    it.isSelected = !it.isSelected
                    if (it.isSelected) {
                        selectKeyboardItemList.add(keyboardKey)
                    } else {
                        selectKeyboardItemList.remove(keyboardKey)
                    }
                    setShortText()
                }
                linearLayout.addView(textView, layoutParams)
            }
        }
    }

    /**
     * Fills rightLine1-6 from navKeyRows. Invisible keys still take their weighted space, which
     * keeps the columns aligned.
     */
    private fun initDownLeftKeyboard() {
        val linearLayouts = ArrayList<LinearLayout>()
        linearLayouts.add(binding.rightLine1)
        linearLayouts.add(binding.rightLine2)
        linearLayouts.add(binding.rightLine3)
        linearLayouts.add(binding.rightLine4)
        linearLayouts.add(binding.rightLine5)
        linearLayouts.add(binding.rightLine6)

        val margin = DensityUtil.dp2px(context, 3f)
        val radius = DensityUtil.dp2px(context, 2f)
        val buttonHeight = DensityUtil.dp2px(context, 28f)

        linearLayouts.forEachIndexed { index, linearLayout ->
            prepareKeyLine(linearLayout)
            linearLayout.removeAllViews()
            val row = KeyboardKey.navKeyRows[index]
            row.forEachIndexed { position, keyboardKey ->

                val layoutParams = newKeyLayoutParams(
                    line = linearLayout,
                    keyHeight = buttonHeight,
                    widthRatio = keyboardKey.widthUnits,
                    gapRatio = keyboardKey.heightUnits,
                    gap = margin,
                    isLast = position == row.lastIndex
                )

                val textView = RTextView(context)
                textView.text = keyboardKey.label
                textView.tag = keyboardKey.keyCode.toString()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyboardKey.textSize)
                textView.gravity = Gravity.CENTER
                if (!keyboardKey.visible) {
                    textView.visibility = View.INVISIBLE
                }

                initTextStyle(textView)
                applySpecialKeyIcon(textView, keyboardKey.keyCode)
                textView.setOnClickListener {
                    it.isSelected = !it.isSelected
                    if (it.isSelected) {
                        selectKeyboardItemList.add(keyboardKey)
                    } else {
                        selectKeyboardItemList.remove(keyboardKey)
                    }
                    setShortText()
                }
                linearLayout.addView(textView, layoutParams)
            }
        }

    }

    /**
     * Normal and pressed states look the same; only selected changes the background and adds a 1dp
     * white border. This is the visual cue that a key is part of the shortcut.
     */
    private fun initTextStyle(textView: RTextView) {
        textView.helper.setTextColorNormal(ContextCompat.getColor(context, R.color.color_E9EAEB))
        textView.helper.setTextColorPressed(ContextCompat.getColor(context, R.color.color_E9EAEB))
        textView.helper.setTextColorSelected(ContextCompat.getColor(context, R.color.color_E9EAEB))

        textView.helper.setBackgroundColorNormal(ContextCompat.getColor(context, R.color.color_3C434D))
        textView.helper.setBackgroundColorPressed(ContextCompat.getColor(context, R.color.color_3C434D))
        textView.helper.setBackgroundColorSelected(ContextCompat.getColor(context, R.color.color_2A303B))

        textView.helper.setBorderColorSelected(ContextCompat.getColor(context, R.color.white))

        val radius = DisplayUtil.dp2px(3f).toFloat()
        textView.helper.setBorderWidthSelected(DisplayUtil.dp2px(1f))
        textView.helper.setCornerRadius(radius, radius, radius, radius)
    }

    /**
     * Portrait main block: rows line1-5 from compactKeyRows. Space and Enter get fixed widths
     * before layout.
     */
    private fun initDownRightKeyboard() {
        val linearLayouts = ArrayList<LinearLayout>()
        linearLayouts.add(binding.line1)
        linearLayouts.add(binding.line2)
        linearLayouts.add(binding.line3)
        linearLayouts.add(binding.line4)
        linearLayouts.add(binding.line5)

        val margin = DensityUtil.dp2px(context, 3f)
        val radius = DensityUtil.dp2px(context, 2f)
        val buttonHeight = DensityUtil.dp2px(context, 36f)

        linearLayouts.forEachIndexed { index, linearLayout ->
            prepareKeyLine(linearLayout)
            linearLayout.removeAllViews()
            val keys = KeyboardKey.compactKeyRows[index]
            // Placeholders are skipped below, so the last real key is found here. The matching key
            // then receives the tablet end margin.
            val visibleKeys = keys.filter { it.keyCode != -1000 }
            keys.forEach { keyboardKey ->

                if (keyboardKey.keyCode == -1000) return@forEach // 占位符

                if (keyboardKey.keyCode == LdMessage.KeyEvent.LD_SPACE.number) {
                    keyboardKey.widthUnits = 4.14f
                }
                if (keyboardKey.keyCode == LdMessage.KeyEvent.LD_ENTER.number) {
                    keyboardKey.widthUnits = 1.38f
                }

                val layoutParams = newKeyLayoutParams(
                    line = linearLayout,
                    keyHeight = buttonHeight,
                    widthRatio = keyboardKey.widthUnits,
                    gapRatio = keyboardKey.heightUnits,
                    gap = margin,
                    isLast = keyboardKey == visibleKeys.last()
                )

                val textView = RTextView(context)
                textView.text = keyboardKey.label
                textView.tag = keyboardKey.keyCode.toString()
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, keyboardKey.textSize)
                textView.gravity = Gravity.CENTER

                initTextStyle(textView)
                applySpecialKeyIcon(textView, keyboardKey.keyCode)
                textView.setOnClickListener {
                    it.isSelected = !it.isSelected
                    if (it.isSelected) {
                        selectKeyboardItemList.add(keyboardKey)
                    } else {
                        selectKeyboardItemList.remove(keyboardKey)
                    }
                    setShortText()
                }
                linearLayout.addView(textView, layoutParams)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_short_keyboard
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Asked fresh on each call rather than cached, so every row in one build gets the same answer
     * only as long as TabletUtil returns the same result.
     */
    private fun isTabletKeyboard(): Boolean {
        return TabletUtil.isTablet(context)
    }

    private fun prepareKeyLine(line: LinearLayout) {
        if (!isTabletKeyboard()) return
        line.clipChildren = false
        line.clipToPadding = false
        (line.parent as? ViewGroup)?.apply {
            clipChildren = false
            clipToPadding = false
        }
    }

    /**
     * Non-tablet path: zero width, weight widthRatio, height keyHeight, start margin gapRatio
     * times gap. Tablet path: the key shrinks by one stroke at top and bottom, and its gaps are at
     * least one stroke, so borders never touch.
     */
    private fun newKeyLayoutParams(
        line: LinearLayout,
        keyHeight: Float,
        widthRatio: Float,
        gapRatio: Float,
        gap: Float,
        isLast: Boolean
    ): LinearLayout.LayoutParams {
        if (!isTabletKeyboard()) {
            return LinearLayout.LayoutParams(0, keyHeight.toInt(), widthRatio).apply {
                marginStart = (gapRatio * gap).toInt()
            }
        }

        // At density 2, dp2px(1) gives 2px. The floor of 1 keeps a visible gap on low-density
        // screens where the rounding could reach 0.
        val stroke = DisplayUtil.dp2px(1f).coerceAtLeast(1)
        // A fixed positive row height wins. WRAP_CONTENT and MATCH_PARENT are negative, so they
        // and a missing params object fall back to keyHeight. Example: a 60px row with a 2px
        // stroke gives 56px keys.
        val lineHeight = line.layoutParams?.height.takeIf { it != null && it > 0 } ?: keyHeight.toInt()
        val tabletButtonHeight = (lineHeight - stroke * 2).coerceAtLeast(1)
        // Example: gapRatio 1 and a gap of 6px give 6px; gapRatio 0 gives 0, raised to the 2px
        // stroke.
        val tabletMargin = (gapRatio * gap).toInt().coerceAtLeast(stroke)

        return LinearLayout.LayoutParams(0, tabletButtonHeight, widthRatio).apply {
            marginStart = tabletMargin
            topMargin = stroke
            bottomMargin = stroke
            if (isLast) {
                marginEnd = stroke
            }
        }
    }

    /**
     * Called only from the name dialog callbacks with the chosen name, which may be empty.
     */
    fun saveShortCutKey(shortcutKeyName: String) {
        val keyCodeArr = IntArray(selectKeyboardItemList.size)
        // Codes are written in selection order. Left/right modifier codes fold to the generic
        // codes, so a selection of 162 then 67 is saved as [17, 67].
        selectKeyboardItemList.forEachIndexed { keyIndex, item ->
            keyCodeArr[keyIndex] = when (item.keyCode) {
                160, 161 -> 16 // 左右shift
                162, 163 -> 17 // 左右ctrl
                164, 165 -> 18 // 左右alt
                else -> item.keyCode
            }
        }
        val id = EditMenuItem.createRandomId()
        // The visible preview text from tvContent is stored alongside the name and the code array.
        val menuItem = editMenuItemFactory.createMenuItem(id, shortcutKeyName, binding.tvContent.text.toString(), keyCodeArr, 1)
        editMenuItemFactory.addUserShortcut(isGameMode, menuItem)

        // Publishes the new item so other observers of the shared item event can react to it.
        MenuItemEvents.getShareItem().setValue(menuItem)
        
        if (EnvironmentHelper.isDebugMode()) {
            ToastUtils.showShortText(AppContextHolder.appContext.getString(R.string.save_success))
        } else {
            ToastUtils.showShortText("保存快捷键成功")
        }
        // Closes the keyboard popup after saving; with destroy-on-dismiss the selection is
        // discarded.
        dismiss()
    }

    /**
     * Rebuilds the whole preview from the list on each toggle, so removal or reordering needs no
     * special handling. Example: selecting Ctrl then C shows "Ctrl + C".
     */
    fun setShortText() {
        val stringBuilder = StringBuilder()
        selectKeyboardItemList.forEachIndexed { index, keyboardKey ->
            val code = keyboardKey.keyCode
            var label = keyboardKey.label

            // 处理特殊键的标签显示
            // 0-9 48-57, 符号键 219-222, 分号等 186-191
            if ((code in 48..57) ||
                (code in 219..222) ||
                (code in 186..191)
            ) {
                // 对于这些键，只取换行后面的部分
                val index = label.indexOf("\n")
                // For a two-part label in these ranges, such as "A\nB", only "B" is shown; a label
                // with no newline is kept whole.
                if (index != -1) {
                    // 取索引之后的部分
                    label = label.substring(index + 1)
                }
            } else {
                // 其他键，直接去掉换行符
                label = label.replace("\n", "")
            }

            stringBuilder.append(label)
            // The separator goes between entries only, so a single key shows just its label and an
            // empty list shows nothing.
            if (index != selectKeyboardItemList.size - 1) {
                stringBuilder.append(" + ")
            }
        }
        binding.tvContent.setText(stringBuilder)
    }

}
