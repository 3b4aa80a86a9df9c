/*
 * Shows a bottom sheet with a follow-the-system entry first, then the languages from RegionUtil.
 * Tapping an entry applies that locale through LocaleUtils and relaunches the app. The cancel
 * button only dismisses the sheet. onCreate builds the item list and hands it to the adapter set
 * up by the companion's extensions, which show each item's desc as its label and read the item's
 * id and name on click.
 */
package com.prinono.cloud.view.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.drake.brv.BindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.ld.playstream.R
import com.ld.projectcore.entity.BaseItem
import com.lxj.xpopup.core.BottomPopupView
import java.util.Locale
import locale.LocaleUtils
import app.log.Logger2
import app.util.RegionUtil
import app.util.StringUtils

class DialogLangSelectView(context: Context) : BottomPopupView(context) {
    private var recyclerView: RecyclerView? = null

    companion object {
        /**
         * Registers one item layout for BaseItem models and makes the whole row (root) the click
         * target.
         */
        private fun BindingAdapter.setupAdapter(recyclerView: RecyclerView) {
            addType<BaseItem>(R.layout.dialog_lang_select_item)
            onClick(R.id.root) { onItemClick() }
            onBind { onBindItem() }
        }


        val TAG = "Language--DialogLangSelectView:"

        private fun BindingAdapter.BindingViewHolder.onItemClick() {
            val item = getModel<BaseItem>()
            // The item's name holds a BCP 47 language tag. It is parsed here even for the system
            // entry, where it goes unused.
            val lang = Locale.forLanguageTag(item.name)
            // id -1 is the "follow the system" entry
            if (item.id == -1) {
                LocaleUtils.applyLocale(context, LocaleUtils.getSystemLocale())
                AppUtils.relaunchApp(false)
            } else {
                LocaleUtils.applyLocale(context, lang)
                AppUtils.relaunchApp(false)
            }

        }

        private fun BindingAdapter.BindingViewHolder.onBindItem() {
            val item = getModel<BaseItem>()
            findView<TextView>(R.id.langItem).text = item.desc
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_lang_select
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.cancel)?.setOnClickListener { this.onCancelClick() }
        // This is read once when the sheet is created, so the first entry carries the system
        // locale of that moment as its tag.
        val locale = LocaleUtils.getSystemLocale()
        Logger2.log(TAG, "system: %s locale: %s", locale, LocaleUtils.getAppLocale())
        val list = ArrayList<BaseItem>()
        list.add(
            BaseItem(
                -1,
                locale.toLanguageTag(),
                "",
                StringUtils.getString(R.string.follow_the_system)
            )
        )
        list.addAll(RegionUtil.getLanguages().values)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView!!.linear().setup {
            setupAdapter(it)
        }.models = list
    }

    private fun onCancelClick() {
        dismiss()
    }
}
